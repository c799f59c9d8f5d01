/*
 * Menu item that opens the gene list window for one organism. The organism string given at
 * construction is passed unchanged to the mediator each time execute runs.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 遺伝子一覧画面を開く
 */
public class GeneFrameItem extends JMenuItem
    implements CommandImpl {

  MediatorImpl m_mediatorImpl;

  String m_organism;
  
  public GeneFrameItem(ActionListener actionListener, MediatorImpl mediatorImpl,String organism) {
    super("Gene List...");
    this.addActionListener(actionListener);
    m_mediatorImpl = mediatorImpl;
    m_organism = organism;
  }

  public void execute() {
    // Gene画面を開く
  	m_mediatorImpl.openGeneFrame(m_organism);
  }
}
