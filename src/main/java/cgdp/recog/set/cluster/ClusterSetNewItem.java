/*
 * A menu item labelled "File..." whose execute opens the cluster set registration flow through
 * ClusterSetFacade.createClusterSet. GeneSetIOException messages are shown to the user as they
 * are; any other failure is logged and shown with a generic message.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.gene.GeneSetIOException;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * クラスターセット登録処理。
 * <pre>
 * 登録処理を行う画面を開く。
 * </pre>
 */
class ClusterSetNewItem extends JMenuItem implements CommandImpl {

	private static final ApplicationLogger logger = new ApplicationLogger(ClusterSetNewItem.class);

	private Frame parent;
	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;

	ClusterSetNewItem(ActionListener listener, Frame parent, MediatorImpl mediator, ClusterTbl clusterTbl) {
		super("File...");
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		// The shared listener is attached here; this item does not call its own execute.
		addActionListener(listener);
	}

	public void execute() {
		try {
			// クラスターセット登録画面表示
			ClusterSetFacade.createClusterSet(parent, mediator, clusterTbl);
		} catch (GeneSetIOException e) {
			logger.warn(e.getMessage(), e);
			MessageManager.showErrorMessage(parent, e.getMessage());
		} catch (Exception e) {
			final String message = "Fail to register cluster set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		}
	}
}
