/*
 * Menu item that, when run as a command, asks the mediator to show the dialog listing the server's
 * cluster sets, passing the parent component it captured at construction.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that shows the server cluster set list dialog.
 */
public class ClusterSetDownloadItem
extends JMenuItem
implements CommandImpl
{
	private Component parent;
	private MediatorImpl mediator;

	public ClusterSetDownloadItem(ActionListener listener, Component parent,
			MediatorImpl mediator) {
		super("Download cluster set from server...");
		this.parent = parent;
		this.mediator = mediator;
		addActionListener(listener);
	}

	public void execute() {
		mediator.showServerClusterSetListDialog(parent);
	}
}
