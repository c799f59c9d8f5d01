package cgdp.recog.hcluster;

import java.io.IOException;
import java.util.List;

/**
 * Interface for hierarchical clustering result importer.
 */
interface HClustImporter {
	/**
	 * Import result.
	 * @throws IOException A cause of I/O Exception.
	 */
	void execute() throws IOException;
	
	/**
	 * Retrieve node which is root of result.
	 * @return List of root nodes. Element type is {@link  cgdp.recog.hcluster.tree.ClusterNode}.
	 */
	List getRootNodeList();

	/**
	 * Retrieve list of leaf nodes. An order of a list is order of dendrogram.
	 * @return List of leaf nodes. Element type is {@link java.util.Map}.
	 */
	List getLeafNodeList();
}
