/*
 * Tree node that keeps its pattern and shows the pattern's name, taken at construction, as its
 * label.
 */
package cgdp.recog.pattern;

import javax.swing.tree.DefaultMutableTreeNode;

class PatternTreeNode extends DefaultMutableTreeNode {
	private Pattern pattern;
	
	PatternTreeNode(Pattern pattern) {
		this.pattern = pattern;
		
		setUserObject(pattern.getName());
	}
	
	public Pattern getPattern() {
		return pattern;
	}
}
