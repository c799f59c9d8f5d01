/*
 * Base for control trees. The constructor wires in a mediator, lets the subclass build its
 * controllers, then builds the model from createTreeStructure and installs rendering, drag and
 * transfer handling. Popup menus are chosen from the top-level title above the selection, and
 * title nodes are found by a depth-first search.
 */
package cgdp.recog.controltree;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.system.OS;
import cgdp.recog.util.AbstractTree;

import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * コントロールツリーコンポーネントの基底クラス<br>
 * 
 *
 */
abstract class AbstractControlTree extends AbstractTree {
	/** 自身の親(オーナーフレーム) */
	protected Frame parent;
	
	/** マネージャ間協調のためのMediator */
	protected MediatorImpl mediator;

	/** ツリービューのモデル */
	protected DefaultTreeModel treeModel;

	/**
	 * createComponents must run before createTreeStructure, because the structure is filled by the
	 * controllers it creates. It runs inside this constructor, before any subclass field
	 * initializers, so a field with an initializer would overwrite what createComponents assigned
	 * to it.
	 */
	public AbstractControlTree(Frame parent, MediatorImpl mediator) {
		super(OS.isWindows());

		this.parent = parent;
		this.mediator = mediator;
		this.mediator.register(this);

		createComponents();

        treeModel = new DefaultTreeModel(createTreeStructure());
        setModel(treeModel);

        setVisibleRoot();

		setCellRenderer(new ControlTreeRenderer());

		addMouseListener(this);
        setDragEnabled(true);

        setTransferHandler(new ControlTreeTransferHandler(this.mediator));
	}

    /**
     * TreeController等の各コンポーネントの生成・初期化。<br>
     * このメソッド内でcreateTreeStructureにて生成する樹構造にcreateTree時に追加する枝を構成するTreeControllerが生成される。<br>
     * createTreeがコールされるとコンポーネントの持つデータに基づきツリーを生成。
     */
    protected abstract void createComponents();

	protected void setVisibleRoot() {
		setRootVisible(false);
	}

	/**
	 * Does nothing when there is no selection or when the subclass returns no menu for the
	 * selected type.
	 */
	protected void showPopup(Point point) {
		if (getSelectionPaths() == null) {
			return;
		}

        JPopupMenu popup = createPopupMenu(getControlTitleType());
		if (popup != null) {
			popup.show(this, point.x, point.y);
		}
	}

	/**
	 * Path component 1 is the title directly under the hidden root, so a node at any depth reports
	 * its section's type. The cast assumes the root's children are ControlTitleNodes.
	 */
	protected int getControlTitleType() {
		TreePath path = getSelectionPath();
		if (path != null && path.getPathCount() > 1) {
			return ((ControlTitleNode)path.getPathComponent(1)).getControlTitleType();
		} else {
			return ControlTitleType.NO_SELECT;
		}

	}

	protected abstract JPopupMenu createPopupMenu(int type);

    ControlTitleNode getTitleNode(int type) {
        return findTitleNode((DefaultMutableTreeNode)getModel().getRoot(), type);
    }

    /**
     * Depth-first, pre-order search that only descends into ControlTitleNode children. The first
     * match wins, and null means no title of that type exists.
     */
    private ControlTitleNode findTitleNode(DefaultMutableTreeNode currentNode, int type) {
        for (int i = 0; i < currentNode.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)currentNode.getChildAt(i);
            if (child instanceof ControlTitleNode) {
                ControlTitleNode titleNode = (ControlTitleNode)child;
                if (titleNode.equalsControlTitleType(type)) {
                    return titleNode;
                }

                ControlTitleNode returnNode = findTitleNode(titleNode, type);
                if (returnNode != null) {
                    return returnNode;
                }
            }
        }

        return null;
    }
}
