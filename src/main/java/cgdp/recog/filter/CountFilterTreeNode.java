/*
 * Tree node that displays a count filter condition as "Gene[...]" or "Organism[...]", with the
 * threshold text from FilterUtil inside the brackets.
 */
package cgdp.recog.filter;

public class CountFilterTreeNode extends AbstractFilterNode {
    public CountFilterTreeNode(CountFilterCondition countFilterCondition){
        super(countFilterCondition);
        // The label is computed once, here, so later changes to the condition's flags or
        // thresholds do not update the displayed text.
        setUserObject(getLabel());
    }
    
    private boolean isTargetGene(){
        return getFilterActivation() instanceof GeneCountFilterCondition;
    }    
    
    private boolean isTargetOrganism(){
        return getFilterActivation() instanceof OrganismCountFilterCondition;
    }
    
    /**
     * Any activation that is not a GeneCountFilterCondition is labelled "Organism".
     */
    private String getPrefix(){
        String prefix = "";
        if (isTargetGene()){
            prefix = "Gene";
        } else {
            prefix = "Organism";
        }
        return prefix;
    }
    
    private String getLabel(){
        return getPrefix() + "[" + 
               FilterUtil.createThresholdString(
                       getCountFilterCondition().isLessFilter(),
                       getCountFilterCondition().isMoreFilter(),
                       getCountFilterCondition().getLessThreshold(),                       
                       getCountFilterCondition().getMoreThreshold()) 
                       + "]";
    }
    
    public CountFilterCondition getCountFilterCondition(){
        return (CountFilterCondition) getFilterActivation();
    }
    
    /**
     * Always true, so the tree draws this node as a leaf even if children are added.
     */
    public boolean isLeaf() {
        return true;
    }
}
