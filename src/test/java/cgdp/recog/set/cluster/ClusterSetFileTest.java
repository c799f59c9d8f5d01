/*
 * Writes small cluster-set files to temp paths and reads them back through the cluster-set
 * importers, exporters and facade, comparing clusters as sorted IDs or as "id.subId" strings. The
 * set-operation test works only in memory. The last test writes the shared cluster-set
 * configuration, then changes it through a Project rename and a facade delete, and checks which
 * sets remain.
 */
package cgdp.recog.set.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Cluster set files: a user file of cluster IDs imported through the first-commit
 * ClusterSetImporter (on GeneSetImporter), and the stored list file written and read back; set
 * operations of ClusterSet.
 */
public class ClusterSetFileTest {

	/**
	 * Creates a temp file that is deleted at JVM exit and returns its path; callers overwrite it,
	 * and the rename test uses its folder for scratch files.
	 */
	private static String tempPath() throws Exception {
		File file = File.createTempFile("clusterset", ".txt");
		file.deleteOnExit();
		return file.getPath();
	}

	/**
	 * The subcluster ID matters: sets compare clusters by both IDs, as 3.1 against 3.2 shows
	 * below.
	 */
	private static Cluster cluster(int id, int subId) {
		Cluster cluster = new Cluster();
		cluster.setClusterId(id);
		cluster.setSubClusterId(subId);
		return cluster;
	}

	/**
	 * Renders each cluster as "id.subId" so that a whole list compares as one string.
	 */
	private static List ids(List clusters) {
		List ids = new ArrayList();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			ids.add(cluster.getClusterId() + "." + cluster.getSubClusterId());
		}
		return ids;
	}

	@Test
	public void clusterIdFileIsImported() throws Exception {
		String path = tempPath();
		// Clusters 12 and 7 on one line, then 12 again; "[7, 12]" shows the IDs come back sorted
		// with the duplicate dropped.
		FileUtil.outputFile("12 7\n12\n", path);
		List clusters = ClusterSetFacade.getClusterListFromUserFile(path, null);
		List clusterIds = new ArrayList();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			clusterIds.add(new Integer(((Cluster) it.next()).getClusterId()));
		}
		assertEquals("[7, 12]", clusterIds.toString());
	}

	@Test
	public void listFileIsWrittenAndReadBack() throws Exception {
		Cluster first = cluster(3, 1);
		// "b0002(1)" must keep its parenthesised suffix through the write and read.
		first.addLocusTagMap("eco", Arrays.asList(new String[]{"b0001", "b0002(1)"}));
		Cluster second = cluster(5, 2);
		String path = tempPath();
		new ClusterSetListExporter(path, Arrays.asList(new Object[]{first, second})).execute();

		ClusterSetListImporter importer = new ClusterSetListImporter(path);
		// Turns on loading of the locus-tag lists, which the last assertion reads.
		importer.setLoadLocusTag(true);
		importer.execute();
		List read = importer.getClusterList();
		assertEquals("[3.1, 5.2]", ids(read).toString());
		assertEquals("[b0001, b0002(1)]", ((Cluster) read.get(0)).getLocusTagList("eco").toString());
	}

	@Test
	public void setOperationsGoByClusterKey() {
		ClusterSet a = new ClusterSet();
		// Mutable copies, because addElementList later extends a's list.
		a.setElementList(new ArrayList(Arrays.asList(new Object[]{cluster(1, 1), cluster(2, 1), cluster(3, 1)})));
		ClusterSet b = new ClusterSet();
		b.setElementList(new ArrayList(Arrays.asList(new Object[]{cluster(2, 1), cluster(4, 1)})));

		// Only 2.1 is in both sets; subtract keeps a's order, 1.1 then 3.1.
		assertEquals("[2.1]", ids(a.intersect(b).getElementList()).toString());
		assertEquals("[1.1, 3.1]", ids(a.subtract(b).getElementList()).toString());
		assertTrue(a.contains(cluster(3, 1)));
		assertFalse(a.contains(cluster(3, 2)));
		// containsAtLeast needs just one of the given clusters, here 1.1.
		assertTrue(a.containsAtLeast(Arrays.asList(new Object[]{cluster(9, 1), cluster(1, 1)})));

		// The shared 2.1 is not added twice, and 4.1 joins at the end, giving four elements.
		a.addElementList(b.getElementList());
		assertEquals("[1.1, 2.1, 3.1, 4.1]", ids(a.getElementList()).toString());
		assertFalse(a.equalsClusterList(b));
	}

	@Test
	public void renamingOrDeletingATableFileKeepsOtherProjectsSets() throws Exception {
		// one configuration holds the cluster sets of all projects; both sets are on "tab"
		List stored = new ArrayList();
		// Both sets name the same table file "tab" and differ only in the project given as
		// location.
		String[] projects = {"projA", "projB"};
		for (int i = 0; i < projects.length; i++) {
			ClusterSet set = new ClusterSet();
			set.setName("cs_" + projects[i]);
			set.setLocation(projects[i]);
			set.setDomClustId("T1");
			set.setDomClustFilename("tab");
			stored.add(set);
		}
		// In a fresh home the folder of the conf file may be missing, so it is made before
		// exporting.
		new File(DataManager.getClusterSetConfFilepath()).getParentFile().mkdirs();
		new ClusterSetConfExporter(stored).execute();
		File dir = new File(tempPath()).getParentFile();
		// An empty tab.dclst gives the rename a real file to move.
		File oldFile = new File(dir, "tab.dclst");
		FileUtil.outputFile("", oldFile.getPath());
		File newFile = new File(dir, "renamed.dclst");
		// Removes any renamed.dclst left from an earlier run.
		newFile.delete();
		Project project = Project.createClientProject();
		project.setProjectName("projA");

		// Only projA's set follows the rename; projB's set keeps "tab" though it names the same
		// file name.
		project.renameDomClustFile(oldFile, newFile);
		newFile.delete();
		assertEquals("[cs_projA:renamed, cs_projB:tab]", confSets().toString());
		// Deleting by file name within projA removes only projA's set.
		ClusterSetFacade.getInstance().deleteByDomClustFileName("renamed", project);
		assertEquals("[cs_projB:tab]", confSets().toString());
	}

	/**
	 * Reads the facade's current sets as "name:tableFile" strings.
	 */
	private static List confSets() {
		List sets = new ArrayList();
		for (Iterator it = ClusterSetFacade.getInstance().getElementSetList().iterator(); it.hasNext();) {
			ClusterSet set = (ClusterSet) it.next();
			sets.add(set.getName() + ":" + set.getDomClustFilename());
		}
		return sets;
	}
}
