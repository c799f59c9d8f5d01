/*
 * Check box menu item for the Taxonomy Tree Pane, first checked according to the stored
 * taxonomy-view option. It registers itself with the mediator, and execute asks the mediator to
 * handle the view; the item never writes the option itself.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * 系統樹表示メニュー
 *
 */
public class TaxonomyItem extends JCheckBoxMenuItem
    implements CommandImpl {

  MediatorImpl m_mediatorImpl;

  /**
   * コンストラクタ
   */
  public TaxonomyItem(ActionListener actionListener, MediatorImpl mediatorImpl) {
    super(
        "Taxonomy Tree Pane",
        OptionTbl.getInstance().getOptionValues().isTaxonomyView());
    this.addActionListener(actionListener);
    m_mediatorImpl = mediatorImpl;
    m_mediatorImpl.register(this);
  }

  /**
   * 表示処理
   */
  public void execute() {
    m_mediatorImpl.taxonomyView();
  }

}
