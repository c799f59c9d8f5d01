/*
 * Builds drag-and-drop data from a JTree: the abbreviations of the selected leaves, one per line,
 * after a marker tag. Only copy is offered as a source action.
 */
package cgdp.recog.taxonomy;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * ツリー内の複数ノードをドラッグ&ドロップするためのTransferHandler。<br/>
 * 選択されたリーフノードの略称を文字列として転送する。<br/>
 * 転送する文字列の先頭にタグを付加する。
 *
 */
public class TreeExTransferHandler extends TransferHandler {
    
	/**
	 * 転送する文字列にタグを付加する。
	 */
    protected Transferable createTransferable(JComponent comp) {
    	
    	JTree tree = (JTree) comp;
    	// getSelectionPaths returns null when nothing is selected; the transfer is then cancelled.
    	TreePath[] paths = tree.getSelectionPaths();
    	if (paths == null) {
    		return null;
    	}
    	
    	StringBuffer buf = new StringBuffer();
		
        for (int i = 0; i < paths.length; i ++) {
        	// Every selected node must be a TaxonomyTreeNode, or this cast fails.
        	TaxonomyTreeNode node = (TaxonomyTreeNode) paths[i].getLastPathComponent();
        	// 略称が"nd"でないリーフノードのみ対象とする。
        	if (node.isLeaf() && !node.getAbbreviation().equals("nd")) {
        		// Newlines go only between entries, so two leaves "a" and "b" give "{{RECOG}}a\nb"
        		// with no trailing newline.
        		if (buf.length() > 0) {
        			buf.append("\n");
        		}
        		buf.append(node.getAbbreviation());
        	}
        }

        if (buf.length() > 0) {
        	// 先頭にタグを付加する
            buf.insert(0, "{{RECOG}}");
        }

        // When no selected leaf qualifies, null is returned and no drag takes place.
        return buf.length() == 0 ? null : new StringSelection(buf.toString());
    }

    public int getSourceActions(JComponent comp) {
        return TransferHandler.COPY;
    }
}
