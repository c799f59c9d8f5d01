package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenu;

/**
 * Groups two cluster set creation items under one "New cluster set" menu: one that starts from a
 * file and one that starts from a cluster list. Both share the same action listener.
 */
class ClusterSetNewMenu extends JMenu {
	ClusterSetNewMenu(ActionListener listener, Frame frame, MediatorImpl mediator, ClusterTbl clusterTbl) {
		super("New cluster set");
		add(new ClusterSetNewItem(listener, frame, mediator, clusterTbl));
		add(new ClusterSetRegisterItem(listener, mediator));
	}
}
