/*
 * Menu item whose execute asks the mediator to show the server property list dialog. It passes
 * along the owner component given at construction, and clicks go to the supplied listener.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * サーバのクラスタ系属性一覧（開いている DomClust の属性）を開くメニューアイテムです。
 */
public class ServerClusterInfoListItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private Component owner;

	public ServerClusterInfoListItem(ActionListener listener, Component owner, MediatorImpl mediator) {
		super("Server Cluster Property...");
		this.mediator = mediator;
		this.owner = owner;
		addActionListener(listener);
	}

	public void execute() {
		mediator.showServerClusterInfoListDialog(owner);
	}
}
