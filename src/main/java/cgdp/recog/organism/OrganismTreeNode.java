package cgdp.recog.organism;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one organism of an organism set, shown by its display name.
 */
public class OrganismTreeNode extends DefaultMutableTreeNode {

	private Organism organism;

	public OrganismTreeNode(Organism organism) {
		// The node's text is the display name as it stands now; later name changes do not update
		// the node.
		super(organism.getDisplayOrganismName());
		this.organism = organism;
	}

	public Organism getOrganism() {
		return organism;
	}
}
