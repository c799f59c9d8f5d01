/*
 * Menu item whose execute asks the mediator to open the conversion dialog. The listener passed in
 * receives the clicks.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 遺伝子系・セル系属性をクラスタ系属性に変換するダイアログを開くメニューアイテムです。
 */
public class ClusterInfoConvertItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public ClusterInfoConvertItem(ActionListener listener, MediatorImpl mediator) {
		super("Convert to Cluster Property...");
		this.mediator = mediator;
		addActionListener(listener);
	}

	public void execute() {
		mediator.showClusterInfoConvertDialog();
	}
}
