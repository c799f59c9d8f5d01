/*
 * Check box menu item for the Information Pane, first checked according to the stored
 * function-view option. It registers itself with the mediator, and execute asks the mediator to
 * handle the view; the item never writes the option itself.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 機能別情報表示メニュー
 * 
 */
public class FunctionItem extends JCheckBoxMenuItem
    implements CommandImpl {

  MediatorImpl m_mediatorImpl;

  /**
   * コンストラクタ
   */
  public FunctionItem(ActionListener actionListener, MediatorImpl mediatorImpl) {
    super(
        "Information Pane",
        OptionTbl.getInstance().getOptionValues().isFunctionView());
    this.addActionListener(actionListener);
    m_mediatorImpl = mediatorImpl;
    m_mediatorImpl.register(this);
  }

  /**
   * 表示処理
   */
  public void execute() {
    m_mediatorImpl.functionView();
  }

}
