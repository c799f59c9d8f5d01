/*
 * Checks that ClusterSorter orders ortholog groups along the reference organism and reverses
 * clusters that run backwards. The `group` helper builds each group with direction 1. Each group
 * gets a "ref" node holding one locus tag at a given position, and an "oth" node holding two
 * domain tags of a single gene. Each test adds groups to a GenomeAlign, sorts in place with "ref"
 * as the reference, and reads back the order and directions. The first test also checks the
 * per-organism lookups on the sorted groups.
 */
package cgdp.recog.coregenome;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Ortholog groups are ordered by the first-commit ClusterSorter along the reference genome, and
 * a cluster that runs backwards is reversed with its group directions flipped.
 */
public class ClusterSorterTest {

	/**
	 * Every group starts with direction 1, so any -1 after sorting comes from the sorter. The
	 * "oth" tags carry "(1)" and "(2)" suffixes, which makes them two domains of one gene.
	 */
	private static OrthologGroup group(String id, int clusterNo, double refPosition) {
		OrthologGroup group = new OrthologGroup();
		group.setOrthologGroupId(id);
		group.setClusterNo(clusterNo);
		group.setDirection(1);
		OrthologSpNode node = new OrthologSpNode();
		node.setOrganism("ref");
		node.addLocusTag("tag" + id);
		node.getGeneInfo("tag" + id).setPosition(refPosition);
		group.addOrthologSpNode(node);
		OrthologSpNode other = new OrthologSpNode();
		other.setOrganism("oth");
		other.addLocusTag("x" + id + "(1)");
		other.addLocusTag("x" + id + "(2)");
		group.addOrthologSpNode(other);
		return group;
	}

	@Test
	public void clustersFollowTheReferenceGenome() {
		GenomeAlign genomeAlign = new GenomeAlign();
		genomeAlign.addOrthologGroup(group("1_1", 1, 300));
		genomeAlign.addOrthologGroup(group("2_1", 1, 303));
		genomeAlign.addOrthologGroup(group("3_1", 2, 105));
		// Cluster 2 lies before cluster 1 on the reference (about 102 against 300). Its positions
		// fall from 105 to 102, so it runs backwards and is expected to come first in reversed
		// order.
		genomeAlign.addOrthologGroup(group("4_1", 2, 102));

		new ClusterSorter(genomeAlign, "ref").sortCluster();

		List ids = new ArrayList();
		List directions = new ArrayList();
		for (Iterator it = genomeAlign.getOrthologGroupList().iterator(); it.hasNext();) {
			OrthologGroup group = (OrthologGroup) it.next();
			ids.add(group.getOrthologGroupId());
			directions.add(new Integer(group.getDirection()));
		}
		assertEquals("[4_1, 3_1, 1_1, 2_1]", ids.toString());
		// The two groups of the reversed cluster are flipped to -1, and cluster 1, which rises
		// from 300 to 303, keeps 1.
		assertEquals("[-1, -1, 1, 1]", directions.toString());
		OrthologGroup last = genomeAlign.getOrthologGroup(3);
		assertEquals(3, last.getRealOrderIndex());
		// Group 2_1 is fourth overall, so its real order index is 3, and it is the second group of
		// its cluster, so its cluster position is 1.
		assertEquals(1, last.getClusterPosition());

		// per-organism lookups the renderers use
		assertEquals(2, last.getLocusTagCount("oth"));
		// Both domain tags reduce to one tag once their suffixes are stripped.
		assertEquals("[x2_1]", last.getLocusTagWithoutDomainList("oth").toString());
		assertEquals(0, last.getLocusTagCount("none"));
		OrthologSpNode node = last.getOrthologSpNode("oth");
		assertEquals(node, node.getGeneInfo("x2_1(2)").getParent());
		assertEquals(2, node.getDomainNo("x2_1(2)"));
	}

	@Test
	public void aClusterOfOneGroupKeepsItsDirection() {
		GenomeAlign genomeAlign = new GenomeAlign();
		genomeAlign.addOrthologGroup(group("1_1", 1, 300));
		genomeAlign.addOrthologGroup(group("2_1", 2, 100));
		genomeAlign.addOrthologGroup(group("3_1", 2, 103));

		new ClusterSorter(genomeAlign, "ref").sortCluster();

		List directions = new ArrayList();
		for (Iterator it = genomeAlign.getOrthologGroupList().iterator(); it.hasNext();) {
			directions.add(new Integer(((OrthologGroup) it.next()).getDirection()));
		}
		// one group gives no vote on the cluster's direction, so it is not reversed
		assertEquals("[1, 1, 1]", directions.toString());
	}
}
