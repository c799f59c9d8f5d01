/*
 * Menu item that asks the mediator to select every cluster on the PPM. Its text is computed on
 * each getText call from the isIntensive option, so the wording switches between patterns and
 * clusters without an explicit refresh. It starts disabled and registers with the mediator.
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
public class AllClusterSelectItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	
	public AllClusterSelectItem(ActionListener listener, MediatorImpl mediatorImpl) {
		super();
		try {
			setIcon(new ImageIcon(JLicenserTool.getResource(
					"cgdp.recog.startup.Startup", "images/select_all_cluster.png")));
		} catch(Exception e) {}
		setEnabled(false);
		addActionListener(listener);
		mediator = mediatorImpl;
		mediator.register(this);				
	}
	
	/**
	 * Overriding getText instead of calling setText keeps the label current whenever Swing paints
	 * or measures the item.
	 */
	public String getText() {
		return getLabelText();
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
