package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for a species code.
 */
class SpCodeTreeNode extends DefaultMutableTreeNode
	implements FilterActivationHolder {
	
	/** filter condition */
	private TaxFilterCondition filterCondition;
	
	/** Species code */
	private String sp;
	
	/**
	 * @param filterCondition filter condition
	 * @param sp Species code
	 */
	SpCodeTreeNode(TaxFilterCondition filterCondition, String sp) {
		// The species code is also the displayed text.
		super(sp);
		this.filterCondition = filterCondition;
		this.sp = sp;
	}
	
	/**
	 * @param filterCondition filter condition
	 * @param sp Species code
	 * @param userObject displayed text
	 */
	SpCodeTreeNode(
		TaxFilterCondition filterCondition, String sp, String  userObject) {
		// Display text may differ from the code; equalsSp always compares the code.
		super(userObject);
		this.filterCondition = filterCondition;
		this.sp = sp;
	}

	/**
	 * @return filter condition
	 */
	TaxFilterCondition getFilterCondition() {
		return filterCondition;
	}
	
	/**
	 * @return Species code
	 */
	String getSp() {
		return sp;
	}

	/**
	 * Returns whether the filter condition has the given id.
	 * 
	 * @param id filter id
	 * @return true if the ids are equal
	 */
	boolean equalsFilterId(long id) {
		return filterCondition.equalsId(id);
	}

	/**
	 * Returns whether this node's species code equals the given one.
	 * 
	 * @param sp Species code
	 * @return true if equal, false otherwise or if sp is null
	 */
	boolean equalsSp(String sp) {
		if (sp == null) {
			return false;
		}
		// A null sp given at construction throws here unless the argument is null.
		return this.sp.equals(sp);
	}
	
	/**
	 * Returns the FilterActivation.
	 * 
	 * @return FilterActivation
	 */
	@Override
	public FilterActivation getFilterActivation() {
		// Activation is the whole condition, so toggling one code node affects the condition
		// shared by its siblings.
		return getFilterCondition();
	}
}
