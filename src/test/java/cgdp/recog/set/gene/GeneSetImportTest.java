/*
 * Imports gene set text files of several layouts through GeneSetImporter and compares the genes as
 * "organism:locusTag" strings. The layouts differ in content only, all written to ".txt" temp
 * files: a tab-separated list with a header, bare tokens, and a clusttab table. The last test
 * registers a set with GeneSetRegister, reads it back from GeneSetFacade, adds to it, and finally
 * deletes it from the facade.
 */
package cgdp.recog.set.gene;

import static org.junit.Assert.assertEquals;

import cgdp.recog.bean.Const;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Gene set files in the formats of SetFileType are imported, and a gene set registered with
 * GeneSetRegister is read back through the first-commit conf importer and GeneSet.
 */
public class GeneSetImportTest {

	/**
	 * Writes the text to a temp file that is deleted at JVM exit and returns its path.
	 */
	private static String write(String contents) throws Exception {
		File file = File.createTempFile("geneset", ".txt");
		file.deleteOnExit();
		FileUtil.outputFile(contents, file.getPath());
		return file.getPath();
	}

	private static List keys(List geneInfoList) {
		List keys = new ArrayList();
		for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
			GeneInfo geneInfo = (GeneInfo) it.next();
			keys.add(geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE) + ":" + geneInfo.getLocusTag());
		}
		return keys;
	}

	private static List importFile(String contents) throws Exception {
		GeneSetImporter importer = new GeneSetImporter(write(contents));
		importer.execute();
		return keys(importer.getGeneInfoList());
	}

	@Test
	public void geneListFileGivesOneGenePerRowWithoutDomainsOrDuplicates() throws Exception {
		// Three rows after the header: the third repeats the first and is dropped, and the "(2)"
		// suffix is cut from BSU0001.
		List genes = importFile("Organism\tDescription\tLocusTag\neco\tx\tb0001\nbsu\ty\tBSU0001(2)\neco\tx\tb0001\n");
		assertEquals("[eco:b0001, bsu:BSU0001]", genes.toString());
	}

	@Test
	public void dclustTokensAndClusttabOrganismColumnsAreRead() throws Exception {
		// Tokens may be separated by spaces or by commas.
		assertEquals("[eco:b0002, eco:b0003, sty:STM1]", importFile("eco:b0002 eco:b0003,sty:STM1\n").toString());

		// The clusttab has an INGROUP line, a blank line, and a header whose columns after CID and
		// CGene are organism codes; the empty eco cell of cluster 2 adds nothing, and the expected
		// order goes column by column, all eco genes before the bsu ones.
		String clusttab = "#INGROUP=eco,bsu\n\nCID\tCGene\teco\tbsu\n1\tthrA\tb0002 b0003(1)\tBSU1\n2\tdnaA\t\tBSU2\n";
		assertEquals("[eco:b0002, eco:b0003, bsu:BSU1, bsu:BSU2]", importFile(clusttab).toString());
	}

	@Test
	public void registeredGeneSetIsReadBack() throws Exception {
		// made by ApplicationInitializer at start-up
		new File(Const.USER_CONF_DIR).mkdirs();
		GeneSet geneSet = new GeneSet();
		// nanoTime keeps the name unique so the set never matches one left by an earlier run.
		geneSet.setName("registered " + System.nanoTime());
		geneSet.setLocation(LocationType.NAME_GLOBAL);
		geneSet.setNew();
		new GeneSetRegister(null, geneSet, write("sty:STM1 eco:b0001\n")).execute(new DummyProgressComponent());

		GeneSet stored = (GeneSet) GeneSetFacade.getInstance().getSameElementSet(geneSet);
		// The size is checked before updateElementList loads the elements for getElementList.
		assertEquals(2, stored.getElementSize());
		stored.updateElementList();
		// The file gave sty before eco, so the stored list comes back sorted.
		assertEquals("[eco:b0001, sty:STM1]", keys(stored.getElementList()).toString());
		assertEquals(true, stored.contains("sty", "STM1"));

		// add mode keeps the registered genes
		geneSet.addAddList();
		new GeneSetRegister(null, geneSet, write("eco:b0009\n")).execute(new DummyProgressComponent());
		stored = (GeneSet) GeneSetFacade.getInstance().getSameElementSet(geneSet);
		stored.updateElementList();
		// The new gene is placed in sorted order between the two earlier ones.
		assertEquals("[eco:b0001, eco:b0009, sty:STM1]", keys(stored.getElementList()).toString());

		// Removes the test set from the shared facade.
		GeneSetFacade.getInstance().deleteElementSet(java.util.Collections.singletonList(stored));
	}
}
