/*
 * Writes a genome mapping to files in a temporary directory and reads it back through the
 * importers. map_conf entries round-trip by position with their selected and default flags. A
 * mapping file of gap and contig records is rebuilt by MapFacade into one ContigGapGroup per
 * chromosome. Helpers build MapConf, Contig and MapRecode objects for organism SDR, and a record
 * without a contig becomes a gap record. The second test passes records straight to MapFacade to
 * check a chromosome that holds only an end gap.
 */
package cgdp.recog.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.Contig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The files a genome mapping is kept in, as Select reads them back: map_conf (by position, the
 * flags as true/false) and the mapping file, whose order numbers, gaps, end gap and directions
 * must give the contig order of the ContigGapGroup again.
 */
public class MappingFilesTest {

	/**
	 * Builds a map_conf entry for SDR with the given display name, file name and flags.
	 */
	static MapConf conf(String name, String file, boolean selected, boolean defaultMap) {
		MapConf c = new MapConf();
		c.setName(name);
		c.setFilename(file);
		c.setOrganismCode("SDR");
		c.setSelected(selected);
		c.setDefaultMap(defaultMap);
		return c;
	}

	/**
	 * The contig is typed contig and named ctg plus its id, so it is expected to display as, for
	 * example, contig ctg63.
	 */
	static Contig contig(int id, int length) {
		Contig c = new Contig();
		c.setId(id);
		c.setName("ctg" + id);
		c.setType("contig");
		c.setLength(length);
		return c;
	}

	/**
	 * A null contig makes a gap record through the factory. The length goes into the to
	 * coordinate, and the direction is stored as a short: 1 forward, -1 reverse and 0 for gaps.
	 */
	static MapRecode record(Chromosome chr, Contig contig, int length, int direction) {
		MapRecode r = contig == null ? MapRecode.createGapMapRecode() : new MapRecode();
		r.setOrganismCode("SDR");
		r.setChromosome(chr);
		r.setContig(contig);
		r.setSeqNo("1");
		r.setTo(length);
		r.setDirection((short) direction);
		return r;
	}

	@Test
	public void mapConfAndContigOrderAreReadBack() throws Exception {
		// MapFacade reads the selected project's map_conf when it is first used (none here)
		cgdp.recog.project.ProjectManager.getInstance().setSelectProject(cgdp.recog.project.Project.createDefaultProject());
		// This fresh directory per run holds both files and is deleted at the end of the test.
		File dir = Files.createTempDirectory("mapping").toFile();
		File confFile = new File(dir, "map_conf");
		new MapConfExporter(confFile.getPath(), Arrays.asList(new Object[] {
				conf("reordered", "SDR1", true, false), conf("Default Mapping[SDR]", "SDR", false, true) })).execute();
		MapConfImporter confs = new MapConfImporter(confFile.getPath());
		confs.execute();
		// Entries come back in written order, with reordered first and the default mapping second.
		MapConf first = (MapConf) confs.getMapConfList().get(0), second = (MapConf) confs.getMapConfList().get(1);
		assertEquals("reordered SDR1 SDR", first.getName() + " " + first.getFilename() + " " + first.getOrganismCode());
		assertTrue(first.isSelected() && !first.isDefaultMap());
		assertTrue(!second.isSelected() && second.isDefaultMap());
		// Only the default entry's organism, SDR, is collected.
		assertEquals(new java.util.HashSet(Arrays.asList(new String[] { "SDR" })),
				MappingUtil.getDefaultMapOrganismCodeSet(confs.getMapConfList()));

		// chromosome 1: gap 100, ctg63 (-), gap 50, ctg62, gap 100, ctg61, end gap 30
		Chromosome chr = new Chromosome();
		// The id -1 is also the string key of this chromosome in the chromosome map given to the
		// importer.
		chr.setId(-1);
		chr.setName("1");
		chr.setType("chromosome");
		chr.setShape("linear");
		Contig c61 = contig(61, 2400), c62 = contig(62, 1600), c63 = contig(63, 1200);
		// Records alternate gap and contig and end with a trailing gap, which must become the
		// group's end gap.
		List records = new ArrayList(Arrays.asList(new Object[] { record(chr, null, 100, 0), record(chr, c63, 1200, -1),
				record(chr, null, 50, 0), record(chr, c62, 1600, 1), record(chr, null, 100, 0), record(chr, c61, 2400, 1),
				record(chr, null, 30, 0) }));
		File mapFile = new File(dir, "SDR1.dat");
		new MapExporter(mapFile.getPath(), records).execute();
		MapImporter importer = new MapImporter("SDR", mapFile.getPath());
		Map contigs = new HashMap(), chromosomes = new HashMap();
		// The importer resolves the contig and chromosome ids read from the file through these
		// maps, which are keyed by id as a string.
		for (Contig c : new Contig[] { c61, c62, c63 }) contigs.put(String.valueOf(c.getId()), c);
		chromosomes.put("-1", chr);
		importer.setContigMap(contigs);
		importer.setChromosomeMap(chromosomes);
		importer.execute();
		// read in reverse file order: the order numbers, not the line order, place the contigs
		List read = new ArrayList(importer.getMapRecodeList());
		java.util.Collections.reverse(read);
		// Groups are keyed by chromosome name, and here there is only chromosome 1.
		Map groups = MapFacade.createContigGapGroupMap(read, "SDR");
		assertEquals(Arrays.asList(new Object[] { "1" }), new ArrayList(groups.keySet()));
		ContigGapGroup group = (ContigGapGroup) groups.get("1");
		StringBuffer order = new StringBuffer();
		for (Iterator it = group.getContigGapList().iterator(); it.hasNext();) {
			ContigGap g = (ContigGap) it.next();
			// Each ContigGap pairs the gap before a contig with that contig. The display direction
			// shows 1 as + and -1 as -.
			order.append(g.getGapLength()).append(' ').append(g.getContigName()).append(g.getDisplayDirection()).append(' ');
		}
		assertEquals("100 contig ctg63- 50 contig ctg62+ 100 contig ctg61+ ", order.toString());
		assertEquals(30, group.getEndGapLength());
		// The length sums every gap and contig, including the end gap:
		// 100+1200+50+1600+100+2400+30 = 5480.
		assertEquals(100 + 1200 + 50 + 1600 + 100 + 2400 + 30, group.getLength());
		// The end gap carries no contig.
		assertFalse(group.getEndGap().isExistContig());
		cgdp.recog.util.FileUtil.delete(dir);
	}

	@Test
	public void aChromosomeLeftWithOnlyItsEndGapKeepsItsGroup() throws Exception {
		// chromosome 2 was added in the dialog but given no contig: only its end gap is saved
		Chromosome chr1 = new Chromosome(), chr2 = new Chromosome();
		chr1.setId(-1);
		chr1.setName("1");
		chr2.setId(-2);
		chr2.setName("2");
		List records = new ArrayList(Arrays.asList(new Object[] { record(chr1, null, 100, 0),
				record(chr1, contig(61, 2400), 2400, 1), record(chr1, null, 30, 0), record(chr2, null, 40, 0) }));
		// No file round trip is done here; the records go straight to the grouping step.
		Map groups = MapFacade.createContigGapGroupMap(records, "SDR");
		assertEquals(new java.util.HashSet(Arrays.asList(new String[] { "1", "2" })), groups.keySet());
		ContigGapGroup group = (ContigGapGroup) groups.get("2");
		// Chromosome 2 keeps a group with an empty contig list, and its 40-long gap becomes the
		// end gap.
		assertTrue(group.getContigGapList().isEmpty());
		assertEquals(40, group.getEndGapLength());
	}
}
