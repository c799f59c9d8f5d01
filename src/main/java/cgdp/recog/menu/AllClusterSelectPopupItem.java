/*
 * Popup-menu form of the select-all command. Unlike the menu-bar item, it is enabled from the
 * start, is not registered with the mediator, and fixes its text once at construction.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * PPM上のクラスタをすべて選択する
 */
public class AllClusterSelectPopupItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public AllClusterSelectPopupItem(ActionListener listener, MediatorImpl mediatorImpl) {
		super();
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource(
					"cgdp.recog.startup.Startup", "images/select_all_cluster.png")));
		} catch(Exception e) {}
		addActionListener(listener);
		mediator = mediatorImpl;
		// The text is set only here, so a later mode change does not relabel this item.
		setText(getLabelText());			
	}
	
	private String getLabelText() {
		String text;
		if(OptionTbl.getInstance().getOptionValues().isIntensive()) {
			text = "Select all patterns on PPM";
		} else {
			text = "Select all clusters on PPM";
		}
		return text;
	}

	public void execute() {
		mediator.updateSelectedAllCluster();
	}
	
}
