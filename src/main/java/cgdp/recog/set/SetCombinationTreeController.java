/*
 * Fills a tree with one leaf for each combination condition of one set type in the current cluster
 * table, and maps selected tree paths back to conditions or to element-set groups. Double-clicking
 * a condition leaf asks the mediator to open the filter and color dialog for it. setClusterTbl
 * must be called first; until then createTree adds nothing.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *集合組み合わせのコントローラ
 *
 */
public abstract class SetCombinationTreeController extends AbstractSetTreeController {
	
	/**
	 * Fixed at construction, it chooses which of the table's condition lists is read.
	 */
	private int setType;
    private ClusterTbl clusterTbl;
    
    public SetCombinationTreeController(Frame parent , MediatorImpl  mediator , int setType){
    	super(parent, mediator);
        this.setType = setType;
    }
    
	public void createTree(DefaultMutableTreeNode topNode){
        if(this.clusterTbl == null) return;
        // Returns before asking for the list when the table reports no conditions of this type.
        if(!clusterTbl.isExistSetCondition(getSetType())) return;
        Iterator itr = clusterTbl.getSetConditionList(getSetType()).iterator();
        while(itr.hasNext()) {
            SetCondition setCondition = (SetCondition)itr.next();
            
            // Only combination conditions get a node; other conditions in the same list are
            // skipped.
            if (!setCondition.isCombination())
            	continue;
            
            topNode.add(new SetCombinationTreeNode(setCondition));
        }
        
	}
	
	protected List getSetConditionList(TreePath[] treePaths){
        List list = new ArrayList();
        for(int i = 0;i < treePaths.length; i++){
            // Paths that end in any other kind of node are ignored, so the result may be shorter
            // than the input or empty.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treePaths[i].getLastPathComponent();
            if(selectedNode instanceof SetCombinationTreeNode)
                list.add(((SetCombinationTreeNode)selectedNode).getSetCondition());
        }
        return list;
    }
	
    protected List getElementSetGroupList(SetCondition setCondition, TreePath[] treePaths){
        List list = new ArrayList();
        for(int i = 0;i < treePaths.length; i++){
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treePaths[i].getLastPathComponent();
            if(selectedNode instanceof ElementSetGroupTreeNode){
                ElementSetGroup elementSetGroup = ((ElementSetGroupTreeNode)selectedNode).getElementSetGroup();
                // Only groups whose own condition equals the given one are kept, so selections
                // under other conditions drop out.
                if(setCondition.equalsSetCondition(elementSetGroup.getSetCondition()))
                    list.add(elementSetGroup);
            }
        }
        return list;
    }

    public void actionAfterDoubleClick(DefaultMutableTreeNode node){
        if(!(node instanceof SetCombinationTreeNode)) return;
        SetCondition setCondition = ((SetCombinationTreeNode)node).getSetCondition();
        mediator.showSetFilterColorDialog(setCondition);
    }
    
    public void setClusterTbl(ClusterTbl clusterTbl){
        this.clusterTbl = clusterTbl;
    }
    
    protected ClusterTbl getClusterTbl(){
        return this.clusterTbl;
    }
    
    protected int getSetType(){
        return this.setType;
    }
}
