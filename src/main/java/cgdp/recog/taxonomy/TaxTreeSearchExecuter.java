/*
 * Runs a taxonomy tree search as an AbstractThreadProcess. execute walks the tree in preorder and
 * collects nodes whose label matches the condition; done then reports the outcome to the user or
 * to the mediator. Organism-code searches test only genome nodes, against their abbreviation;
 * other searches test each node's name. resultNodeSet is replaced only at the end of execute.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public class TaxTreeSearchExecuter extends AbstractThreadProcess {
  
  private MediatorImpl mediator;
  
  private Component parent;
  
  private TaxSearchCondition condition;
  
  private TaxonomyTreeNode rootNode;
  
  private Set resultNodeSet = new HashSet();
  
  public TaxTreeSearchExecuter(MediatorImpl mediator,Component parent,
      TaxSearchCondition condition,
      TaxonomyTreeNode rootNode){
    this.mediator = mediator;
    this.condition = condition;
    this.rootNode = rootNode;
  }
  
  public void execute(ProgressImpl progress) {
	Set nodeSet = new HashSet();
	int count = 0;
	for (Enumeration e=rootNode.preorderEnumeration();e.hasMoreElements();){
	  TaxonomyTreeNode node = (TaxonomyTreeNode)e.nextElement();
	  // OrganismCode 検索なのに、ある分子種じゃない
	  if( condition.isOrganismCode() ){
		if( !node.isGenome() ){
		  continue;
	    }
	  }
	  String label = null;
	  if( condition.isOrganismCode() ){
	    label = node.getAbbreviation();
	  } else {
	    label = node.getName();
	  }
	  
	  if( isMatch(label) ){
		nodeSet.add(node);
	  }
	  // 複数ではなくて、最初。
	  if(condition.isResultFirst() && !nodeSet.isEmpty()){
	    break;
	  }
	  count++;
	}

	resultNodeSet = nodeSet;
  }
  
  private boolean isMatch(String label){
    // The label and plain keywords are both lowercased, so equal and prefix matches ignore case,
    // and one matching keyword is enough. Example: the label "Escherichia" with keyword "esch"
    // matches in prefix mode but not in equal mode.
    label = label.toLowerCase();

    for(Iterator it=condition.getKeywordSet().iterator();it.hasNext();){
      String keyword = null;
      Pattern pattern = null; 
      // The element type follows the mode, Pattern for regexp and String otherwise, as the panel
      // filled the set.
      if( condition.isEqualTypeRegexp() ){
        pattern = (Pattern)it.next();
      } else {
		keyword = (String)it.next();
		keyword = keyword.toLowerCase();
      }
      
      if( condition.isEqualTypeEqual() ){
        if( label.equals(keyword) ){
          return true;
        }
      } else if( condition.isEqualTypeFirst() ){
        if( label.startsWith(keyword.toLowerCase()) ){
          return true;
        }
      } else if( condition.isEqualTypeRegexp()){
        // find accepts a match anywhere in the label, not only across the whole label.
        if( pattern.matcher(label).find() ){
	      return true;
        }
      }
    }
    return false;
  }
  
  public Set getResultNodeSet(){
    return resultNodeSet;
  }
  
  public void done(){
    // A cancelled run shows nothing, an error is shown as a message, and an empty result leaves
    // the tree selection as it was.
    if( isCancel() ){
      return;
    }
    if( isError() ){
      MessageManager.showErrorMessage(parent,
      	  getErrorMessages());
      return;
    }
    if( resultNodeSet.isEmpty() ){
      return;
    }

	mediator.selectTaxonomyTreePathBoth(resultNodeSet);
  }
}
