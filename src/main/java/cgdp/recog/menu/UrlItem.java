/*
 * Menu item with a caller-given label that passes its stored URL string to the mediator's viewUrl
 * each time execute runs.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class UrlItem extends JMenuItem
    implements CommandImpl {

  MediatorImpl m_mediatorImpl;

  String m_url;

  public UrlItem(ActionListener listener, MediatorImpl mediatorImpl, String item, String url) {
    super(item);
    m_mediatorImpl = mediatorImpl;
    m_url = url;
    this.addActionListener(listener);
  }

  public void execute() {
    m_mediatorImpl.viewUrl(m_url);
  }

}
