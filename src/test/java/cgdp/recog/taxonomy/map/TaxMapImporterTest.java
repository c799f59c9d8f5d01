/*
 * Writes two TaxMapInfo records with TaxMapExporter into a temporary folder and reads them back
 * with TaxMapImporter, checking each field after the round trip. The first record has cluster 12,
 * subcluster 3 and both taxa; the second has cluster -1 and no upper taxon. A final reverse and
 * sort checks that TaxMapInfoComapartor restores the gene table order.
 */
package cgdp.recog.taxonomy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A taxonomy-mapping result file written by TaxMapExporter is read back by TaxMapImporter.
 */
public class TaxMapImporterTest {

	/**
	 * Gives each test a new directory and removes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheResultFileTheExporterWrites() throws Exception {
		TaxMapInfo hit = new TaxMapInfo();
		hit.setOrganismCode("eco");
		// The parentheses in the locus tag must come back unchanged.
		hit.setLocusTag("b0001(2)");
		hit.setClusterId(12);
		hit.setSubClusterId(3);
		hit.setLowerName("Escherichia");
		hit.setLowerScore(85.5);
		hit.setLowerDist(12.25);
		hit.setUpperName("Enterobacteriaceae (family)");
		hit.setUpperScore(40);
		hit.setUpperDist(30);
		TaxMapInfo noCluster = new TaxMapInfo();
		noCluster.setOrganismCode("eco");
		noCluster.setLocusTag("b0002");
		noCluster.setClusterId(-1);
		noCluster.setLowerName("Bacteria");
		noCluster.setLowerScore(1);
		noCluster.setLowerDist(2);
		List list = new ArrayList();
		list.add(hit);
		list.add(noCluster);
		String path = new File(folder.getRoot(), "eco.dat").getPath();
		new TaxMapExporter(path, list).execute();

		TaxMapImporter importer = new TaxMapImporter(path);
		importer.execute();
		List read = importer.getTaxMapInfoList();
		assertEquals(2, read.size());
		TaxMapInfo first = (TaxMapInfo) read.get(0);
		// The key joins the cluster and subcluster with a dot, so 12 and 3 give "12.3".
		assertEquals("12.3", first.getKey());
		assertEquals("eco", first.getOrganismCode());
		assertEquals("b0001(2)", first.getLocusTag());
		assertEquals("Escherichia", first.getLowerName());
		assertEquals(85.5, first.getLowerScore(), 1e-9);
		assertEquals(12.25, first.getLowerDist(), 1e-9);
		assertEquals("Enterobacteriaceae (family)", first.getUpperName());
		assertEquals(40, first.getUpperScore(), 1e-9);
		TaxMapInfo second = (TaxMapInfo) read.get(1);
		// Cluster -1 reads back as a key that isNoValue recognises.
		assertTrue(TaxMapInfo.isNoValue(second.getKey()));
		// The upper name was never set, so it reads back as null.
		assertNull(second.getUpperName());

		// the gene table order: organism, then locus tag
		Collections.reverse(read);
		// Reversing puts b0002 first, so only the comparator can restore the order. Both genes are
		// eco, so the locus tags decide: "b0001(2)" and "b0002" first differ at '1' versus '2'.
		Collections.sort(read, new TaxMapInfoComapartor());
		assertEquals("b0001(2)", ((TaxMapInfo) read.get(0)).getLocusTag());
	}
}
