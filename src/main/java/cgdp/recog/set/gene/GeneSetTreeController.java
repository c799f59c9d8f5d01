/*
 * createTree hangs one SetTreeNode under the title node for each set in the facade's list of
 * global and current-project sets, and under it one GeneInfoTreeNode per gene read from that set's
 * list file. createPopupMenu chooses menu items by the depth of the first selected path and by
 * whether that path runs through the gene-set title, then gathers the selected sets or genes for
 * those items. A double-click on a gene-set node hands the set to GeneSetFacade.editGeneSet.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractSetTreeController;
import cgdp.recog.set.SetElementAddItem;
import cgdp.recog.set.SetExportItem;
import cgdp.recog.set.SetTreeNode;
import cgdp.recog.set.cluster.ClusterSetConvertItem;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds and handles the gene-set part of the control tree: the global gene sets and those of
 * the selected project, each with its genes.
 */
public class GeneSetTreeController extends AbstractSetTreeController {

	private static final ApplicationLogger logger = new ApplicationLogger(GeneSetTreeController.class);

	public GeneSetTreeController(Frame parent, MediatorImpl mediator) {
		super(parent, mediator);
	}

	public void createTree(DefaultMutableTreeNode titleNode) {
		List geneSetList = GeneSetFacade.getInstance().getGeneSetListGlobalCurrectProject();
		for (Iterator it = geneSetList.iterator(); it.hasNext();) {
			GeneSet geneSet = (GeneSet) it.next();
			SetTreeNode setNode = new SetTreeNode(geneSet);
			// Each set's list is imported while the tree is built, so building the tree reads the
			// genes of every listed set.
			for (Iterator it2 = GeneSetFacade.getInstance().importElementList(geneSet).iterator(); it2.hasNext();) {
				setNode.add(new GeneInfoTreeNode((GeneInfo) it2.next()));
			}
			titleNode.add(setNode);
		}
	}

	/**
	 * Depth 2 is the gene-set title, depth 3 a set, and depth 4 a gene under a set; only the first
	 * selected path decides.
	 */
	public JPopupMenu createPopupMenu(JTree tree, ActionListener l) {
		TreePath[] paths = tree.getSelectionPaths();
		// With nothing selected no menu is returned.
		if (paths == null || paths.length == 0) {
			return null;
		}

		JPopupMenu menu = new JPopupMenu();

		// A two-component path ends at the gene-set title itself, so it gets the create and
		// download items.
		if (isShowSetMenu(paths)) {
			menu.add(new GeneSetRegisterItem(l, mediator));
			menu.add(new GeneSetDownloadItem(l, parent, mediator));
		}
		if (isShowSetTitleMenu(paths)) {
			if (isShowFilterColorMenu(paths)) {
				// The filter-color and convert items appear only when every selected path ends at
				// a GeneSet node. The 1 is passed as it stands.
				menu.add(new SetFilerColorItem(l, mediator, 1, getGeneSetList(paths)));
				menu.add(new ClusterSetConvertItem(l, mediator, getGeneSetList(paths)));
			}
			// The single-set items use what getElementSet gives for the paths, while the delete
			// item gets the collection from getElementSetSet.
			GeneSet geneSet = (GeneSet) getElementSet(paths);
			Set geneSetC = getElementSetSet(paths);
			menu.addSeparator();
			menu.add(new SetExportItem(l, mediator, geneSet));
			menu.add(new GeneSetDownloadItem(l, parent, mediator));
			menu.addSeparator();
			menu.add(new SetElementAddItem(l, mediator, geneSet));
			menu.add(new GeneSetEditItem(l, parent, mediator, geneSet));
			menu.add(new GeneSetDeleteItem(l, mediator, geneSetC));
		}
		if (isShowElementMenu(paths)) {
			GeneSet geneSet = (GeneSet) getElementSet(paths);
			Set geneSetC = getElementSetSet(paths);
			// The gene delete item appears only when every selected path ends at a gene. For
			// example, one gene and one set selected together give no delete item.
			if (isShowDeleteElementMenu(paths)) {
				menu.add(new GeneInfoDeleteItem(l, parent, mediator, geneSet, getGeneInfoC(paths)));
				menu.addSeparator();
			}
			menu.add(new GeneSetEditItem(l, parent, mediator, geneSet));
			menu.add(new GeneSetDeleteItem(l, mediator, geneSetC));
		}
		return menu;
	}

	private List getGeneSetList(TreePath[] paths) {
		List ret = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			if (node instanceof SetTreeNode) {
				AbstractElementSet set = ((SetTreeNode) node).getElementSet();
				// Nodes that are not gene-set nodes are skipped, so a mixed selection yields only
				// its gene sets.
				if (set.isGeneSet()) {
					ret.add(set);
				}
			}
		}
		return ret;
	}

	private Set getGeneInfoC(TreePath[] paths) {
		Set set = new HashSet();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			if (node instanceof GeneInfoTreeNode) {
				// A HashSet is used, so the same GeneInfo selected twice is kept once, by GeneInfo
				// equality.
				set.add(((GeneInfoTreeNode) node).getGeneInfo());
			}
		}
		return set;
	}

	private boolean isGeneSetTitle(DefaultMutableTreeNode node) {
		if (!(node instanceof ControlTitleNode)) {
			return false;
		}
		return ControlTitleType.isGeneSet(((ControlTitleNode) node).getControlTitleType());
	}

	private boolean isShowSetMenu(TreePath[] paths) {
		// Only root and title are on a two-component path; deeper paths never show these items.
		if (paths[0].getPathCount() != 2) {
			return false;
		}
		return isGeneSetTitle((DefaultMutableTreeNode) paths[0].getPathComponent(1));
	}

	private boolean isShowSetTitleMenu(TreePath[] paths) {
		return isSetPath(paths[0], 3);
	}

	private boolean isShowElementMenu(TreePath[] paths) {
		return isSetPath(paths[0], 4);
	}

	/**
	 * Checks that component 1 is the gene-set title and component 2 is a gene-set node. For depth
	 * 4, the last component is not checked here.
	 */
	private boolean isSetPath(TreePath treePath, int pathCount) {
		if (treePath.getPathCount() != pathCount) {
			return false;
		}
		if (!isGeneSetTitle((DefaultMutableTreeNode) treePath.getPathComponent(1))) {
			return false;
		}
		Object node2 = treePath.getPathComponent(2);
		if (!(node2 instanceof SetTreeNode)) {
			return false;
		}
		return ((SetTreeNode) node2).getElementSet().isGeneSet();
	}

	private boolean isShowFilterColorMenu(TreePath[] paths) {
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			if (!(node instanceof SetTreeNode)) {
				return false;
			}
			// Tested with instanceof GeneSet, while getGeneSetList and isSetPath test isGeneSet.
			if (!(((SetTreeNode) node).getElementSet() instanceof GeneSet)) {
				return false;
			}
		}
		return true;
	}

	private boolean isShowDeleteElementMenu(TreePath[] paths) {
		for (int i = 0; i < paths.length; i++) {
			// One path that does not end at a gene turns the result false.
			if (!(paths[i].getLastPathComponent() instanceof GeneInfoTreeNode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A double-click on a gene-set node opens the editor; errors are logged and shown.
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode node) {
		if (!(node instanceof SetTreeNode)) {
			return;
		}
		AbstractElementSet elementSet = ((SetTreeNode) node).getElementSet();
		if (!elementSet.isGeneSet()) {
			return;
		}
		try {
			GeneSetFacade.getInstance().editGeneSet(mediator, (GeneSet) elementSet);
		} catch (Exception e) {
			String message = "Fail to edit gene set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		}
	}
}
