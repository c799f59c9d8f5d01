/*
 * Drives gene property import from tab-separated files written to a temporary folder. The header
 * line declares columns with optional type suffixes, lines starting with ## are skipped, and each
 * value is checked against its column's type. The tests also round-trip a gene title through the
 * gene_info conf exporter and importer. Finally they merge project and global gene properties so
 * that, per title, the project value wins.
 */
package cgdp.recog.info.gene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.info.InfoType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Gene property file import (GeneInfoListImporter with the type validation), the gene_info conf
 * round trip and the project/global merge.
 */
public class GeneInfoImportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 into a new file of the temporary folder and returns its path.
	 * newFile fails if the name already exists, so each call needs a distinct name.
	 */
	private String write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		w.write(text);
		w.close();
		return file.getPath();
	}

	@Test
	public void importsGenePropertyFile() throws Exception {
		// Besides the organism and locus tag columns, the header declares two user columns. The
		// empty length cell of b0002 must leave that property unset instead of failing the import.
		String path = write("prop.tab",
				""
				+ "Organism\tlocustag\tlength(Num)\tcat(Enum(a,b))\n"
				+ "## comment\n" + "eco\tb0001\t10\ta\n"
				+ "eco\tb0002\t\tb\n"
				+ "bsu\tBSU0001\t2.5\ta\n");
		// The location Global is given to each user title created from the header.
		GeneInfoListImporter importer =
			GeneInfoListImporter.createRegisterGeneInfoImporter(path, "Global");
		importer.execute();
		// The error message is passed as the assertion text, so a failed import shows why it
		// failed.
		assertFalse(importer.getErrorMessage(), importer.isError());

		// system titles first, then user titles by key
		List titles = importer.getInfoTitleList();
		// The two system columns come first, then the user titles sorted by key. This puts cat
		// before length even though the file lists length first.
		assertEquals(GeneInfoTitle.TITLE_ORGANISM_CODE, titles.get(0));
		assertEquals(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, titles.get(1));
		GeneInfoTitle cat = (GeneInfoTitle) titles.get(2);
		GeneInfoTitle length = (GeneInfoTitle) titles.get(3);
		assertEquals("cat", cat.getKey());
		assertTrue(cat.isEnum());
		assertEquals(Arrays.asList(new String[]{"a", "b"}), cat.getElementList());
		assertEquals(InfoType.NUMERIC, length.getType());
		assertEquals("Global", length.getLocationName());
		// Each user title records the organisms whose rows supplied it, here eco and bsu.
		assertEquals(new HashSet(Arrays.asList(new String[]{"eco", "bsu"})), length.getOrganismCodeSet());

		// Gene infos are grouped into one list per organism code, in file order within each
		// organism.
		Map map = importer.getGeneInfoMap();
		List eco = (List) map.get("eco");
		assertEquals(2, eco.size());
		GeneInfo first = (GeneInfo) eco.get(0);
		assertEquals("b0001", first.getLocusTag());
		// Numeric cells are stored as Float, so the cell 10 compares equal to new Float(10) and
		// not to the string.
		assertEquals(new Float(10), first.getInfo(length));
		assertEquals("a", first.getInfo(cat));
		// The empty cell leaves b0002 without the length title at all.
		assertFalse(((GeneInfo) eco.get(1)).containsTitle(length));
	}

	@Test
	public void rejectsValuesThatDoNotFitTheType() throws Exception {
		// Each text must be rejected: c is not an enum element, long is not a number, the dir
		// column is given 2, and the last row has fewer cells than the header.
		String[] bad = {
			"Organism\tlocustag\tcat(Enum(a,b))\neco\tb0001\tc\n",
			"Organism\tlocustag\tlength(Num)\neco\tb0001\tlong\n",
			"Organism\tlocustag\tdir\neco\tb0001\t2\n",
			"Organism\tlocustag\tlength(Num)\neco\tb0001\n",
		};
		for (int i = 0; i < bad.length; i++) {
			GeneInfoListImporter importer = GeneInfoListImporter.createRegisterGeneInfoImporter(
					write("bad" + i + ".tab", bad[i]), "Global");
			importer.execute();
			// The input text serves as the failure message, so a case that was wrongly accepted is
			// named.
			assertTrue(bad[i], importer.isError());
		}
		GeneInfoTitle strand = GeneInfoTitle.TITLE_STRAND;
		// For strand values, -1 and the empty string pass, while + fails.
		assertTrue(GeneInfoTypeValidater.validateStrandValue(strand, "-1"));
		assertTrue(GeneInfoTypeValidater.validateStrandValue(strand, ""));
		assertFalse(GeneInfoTypeValidater.validateStrandValue(strand, "+"));
		// The Multi suffix lets a cell hold several enum elements separated by semicolons. Every
		// element must be in the list, so x;z fails because of z.
		GeneInfoTitle multi = GeneInfoTitle.createGeneInfoTitle("m(Enum(x,y),Multi)", "Global");
		assertTrue(GeneInfoTypeValidater.validateValue(multi, "x;y"));
		assertFalse(GeneInfoTypeValidater.validateValue(multi, "x;z"));
	}

	@Test
	public void geneInfoConfRoundTrip() throws Exception {
		// The round trip covers the key, name, numeric type, multi flag, location, NA settings and
		// organism set.
		GeneInfoTitle title = GeneInfoTitle.createGeneInfoTitle("Score name", "score", 1, "Global");
		title.setMulti(true);
		title.addOrganismCode("eco");
		title.addOrganismCode("bsu");
		title.setNaInfoType(3);
		title.setNaInfoSpecValue(1.5);
		List list = new ArrayList();
		list.add(title);
		String path = new File(folder.getRoot(), "gene_info").getPath();
		new GeneInfoConfExporter(list, path).execute();

		GeneInfoConfImporter importer = new GeneInfoConfImporter(path);
		importer.execute();
		List read = importer.getInfoTitleList();
		assertEquals(1, read.size());
		GeneInfoTitle back = (GeneInfoTitle) read.get(0);
		assertEquals("score", back.getKey());
		assertEquals("Score name", back.getName());
		assertTrue(back.isNumeric());
		assertTrue(back.isMulti());
		assertEquals("Global", back.getLocationName());
		assertEquals(3, back.getNaInfoType());
		// The double passes through a text file, so it is compared with a tolerance.
		assertEquals(1.5, back.getNaInfoSpecValue(), 1e-9);
		assertEquals(title.getOrganismCodeSet(), back.getOrganismCodeSet());

		// clone keeps its own organism set
		GeneInfoTitle copy = (GeneInfoTitle) back.clone();
		// Removing eco from the clone's set must leave the original's set untouched.
		copy.getOrganismCodeSet().remove("eco");
		assertTrue(back.containsOrganismCode("eco"));
		// The collection overload is expected to be true when any listed code is present: xyz is
		// absent, but bsu is present.
		assertTrue(back.containsOrganismCode(Arrays.asList(new String[]{"xyz", "bsu"})));
	}

	@Test
	public void projectValuesOverrideGlobalOnes() {
		GeneInfoTitle a = GeneInfoTitle.createGeneInfoTitle("a", "a", 2, "Global");
		GeneInfoTitle b = GeneInfoTitle.createGeneInfoTitle("b", "b", 2, "Global");
		GeneInfo global = new GeneInfo("eco", "b0001");
		global.putInfo(a, "global-a");
		global.putInfo(b, "global-b");
		GeneInfo project = new GeneInfo("eco", "b0001");
		project.putInfo(a, "project-a");
		GeneInfo other = new GeneInfo("eco", "b0002");
		other.putInfo(b, "only");
		// Global holds b0001 with a and b, plus b0002 with b only. The project holds b0001 with a
		// only.
		Set globalSet = new HashSet(Arrays.asList(new Object[]{global, other}));
		Set projectSet = new HashSet(Arrays.asList(new Object[]{project}));

		// The project set is passed first. The joined result, indexed by locus tag, must keep one
		// entry per gene.
		Map joined = GeneInfoUtil.createLocusTagGeneInfoMap(
				GeneInfoUniter.joinGeneInfo(projectSet, globalSet));
		assertEquals(2, joined.size());
		GeneInfo gene = (GeneInfo) joined.get("b0001");
		// For b0001 the project value of a replaces the global one, while b, which the project
		// lacks, comes from the global gene.
		assertEquals("project-a", gene.getInfo(a));
		assertEquals("global-b", gene.getInfo(b));
		// A gene present only in the global set passes through unchanged.
		assertEquals("only", ((GeneInfo) joined.get("b0002")).getInfo(b));
	}
}
