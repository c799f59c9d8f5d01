/*
 * Writes small Newick texts to files under ~/ptree-test, reads them through the viewer mediator's
 * createTreeFromFile and walks tree.getNodes() to check tips, branch lengths and bootstrap values.
 * The Node test checks that appending "" or null leaves a name unchanged.
 */
package cgdp.recog.ptree.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.ptree.bean.interfaces.MediatorImpl;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The tree viewer reads a ClustalW tree file (Newick, .dnd/.ph) through its own mediator.
 */
public class PtreeReadTest {

	@Test
	public void treeFileIsReadThroughTheMediator() throws Exception {
		// The folder is created if missing and kept between runs; each test overwrites its own
		// file.
		File dir = new File(System.getProperty("user.home"), "ptree-test");
		dir.mkdirs();
		File file = new File(dir, "genes.ph");
		FileUtil.outputFile("(eco_b0001:0.10,(bsu_BSU0001:0.20,hin_HI0001:0.30):0.05,"
				+ "sau_SA0001:0.40);\n", file);
		// isDND must accept the .ph suffix for the mediator to read the file as a tree.
		assertTrue(CommonProcess.isDND(file));

		MediatorImpl mediator = Mediator.createInstance(null, null);
		Tree tree = mediator.createTreeFromFile(file.getAbsolutePath());

		// A TreeSet sorts the names, so the comparison does not depend on node order.
		Set tips = new TreeSet();
		NodeVector nodes = tree.getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			Node node = nodes.nodeAt(i);
			if (node.isTip()) {
				tips.add(node.getName());
				if (node.getName().equals("sau_SA0001")) {
					// 0.40 is the length written after sau_SA0001, checked within 1e-9.
					assertEquals(0.40, node.getUserLength(), 1e-9);
				}
			}
		}
		assertEquals("[bsu_BSU0001, eco_b0001, hin_HI0001, sau_SA0001]", tips.toString());
		assertEquals("genes.ph", tree.getName());
	}

	@Test
	public void appendingNothingKeepsTheNodeName() {
		Node node = new Node();
		node.setName("eco_b0001");
		node.appendName("");
		node.appendName(null);
		assertEquals("eco_b0001", node.getName());
	}

	@Test
	public void nodeCommentsAreSkippedAndBootstrapValuesKept() throws Exception {
		File dir = new File(System.getProperty("user.home"), "ptree-test");
		dir.mkdirs();
		File file = new File(dir, "genes.phb");
		// ClustalW writes bootstrap values in brackets; other bracketed text is a comment
		FileUtil.outputFile("((eco_b0001:0.10,bsu_BSU0001:0.20)[merged node]:0.05,"
				+ "(hin_HI0001:0.30,sau_SA0001:0.40):0.05[94]);\n", file);

		MediatorImpl mediator = Mediator.createInstance(null, null);
		Tree tree = mediator.createTreeFromFile(file.getAbsolutePath());

		Set tips = new TreeSet();
		Set bootstraps = new TreeSet();
		NodeVector nodes = tree.getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			Node node = nodes.nodeAt(i);
			if (node.isTip()) {
				tips.add(node.getName());
			}
			// Only the [94] value counts; the node with "[merged node]" has no bootstrap value.
			if (!Node.isNoValue(node.getBootstrapValue())) {
				bootstraps.add(new Integer(node.getBootstrapValue()));
			}
		}
		assertEquals("[bsu_BSU0001, eco_b0001, hin_HI0001, sau_SA0001]", tips.toString());
		// Four tips, so the comment did not add a node.
		assertEquals(4, tree.getNumTips());
		assertEquals("[94]", bootstraps.toString());
	}
}
