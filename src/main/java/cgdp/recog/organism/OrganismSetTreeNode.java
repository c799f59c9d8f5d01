/*
 * Tree node for one organism set, labelled with the set's name; two nodes count as equal when
 * their sets match by name, and the hash is taken from that name.
 */
package cgdp.recog.organism;

import javax.swing.tree.DefaultMutableTreeNode;

class OrganismSetTreeNode extends DefaultMutableTreeNode {

	private OrganismSet organismSet;

	OrganismSetTreeNode(OrganismSet organismSet) {
		
		super(organismSet.getName());
		this.organismSet = organismSet;
	}
	
	public OrganismSet getOrganismSet() {
		return organismSet;
	}

	public boolean equals(Object o){
		if (o == null) {
			return false;
		}
		
		if (!(o instanceof OrganismSetTreeNode)) {
			return false;
		}
		
		OrganismSetTreeNode organismSetTreeNode = (OrganismSetTreeNode)o;
		return getOrganismSet().equalsName(
				organismSetTreeNode.getOrganismSet().getName());
	} 

	public int hashCode() {
		return organismSet.getName().hashCode();
	}
}
