/*
 * Checks that organism sets written by OrganismSetExporter come back from OrganismSetImporter with
 * the same names, set order and code order, and that OrganismSetGroup drops a set once its last
 * organism is removed. Both tests build their sets through createSet.
 */
package cgdp.recog.organism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Organism sets saved by the first-commit OrganismSetExporter and read back by
 * OrganismSetImporter, and the removal rule of OrganismSetGroup.
 */
public class OrganismSetFileTest {

	/**
	 * Wraps each code in a bare Organism, in array order, so the code list read back can be
	 * compared with an ordered list of the same codes.
	 */
	private static OrganismSet createSet(String name, String[] codes) {
		List organisms = new ArrayList();
		for (int i = 0; i < codes.length; i++) {
			Organism organism = new Organism();
			organism.setOrganismCode(codes[i]);
			organisms.add(organism);
		}
		return OrganismSetGroup.createOrgansmSet(name, organisms);
	}

	@Test
	public void organismSetsAreSavedAndReadBack() throws Exception {
		File file = File.createTempFile("organism_set", "");
		// The file is deleted when the JVM exits, so repeated runs leave no files behind.
		file.deleteOnExit();

		List sets = new ArrayList();
		sets.add(createSet("enterics", new String[]{"eco", "sty"}));
		sets.add(createSet("bacilli", new String[]{"bsu"}));
		new OrganismSetExporter(sets, file.getPath()).execute();

		OrganismSetImporter importer = new OrganismSetImporter(file.getPath());
		importer.execute();
		List read = importer.getOrganismSetList();

		assertEquals(2, read.size());
		OrganismSet first = (OrganismSet) read.get(0);
		assertEquals("enterics", first.getName());
		assertEquals(Arrays.asList(new String[]{"eco", "sty"}), first.getOrganismCodeList());
		OrganismSet second = (OrganismSet) read.get(1);
		assertEquals("bacilli", second.getName());
		assertEquals(Arrays.asList(new String[]{"bsu"}), second.getOrganismCodeList());
	}

	@Test
	public void removingTheLastOrganismsRemovesTheSet() {
		OrganismSetGroup group = OrganismSetGroup.getInstance();
		// The group is a shared instance, so its list is replaced first and sets left from earlier
		// use cannot affect the lookups by name.
		group.setOrganismSetList(new ArrayList());
		OrganismSet set = createSet("pair", new String[]{"eco", "bsu"});
		group.addOrganismSet(set);

		// The tree's delete item passes Organism objects.
		Organism eco = new Organism();
		eco.setOrganismCode("eco");
		group.removeOrganismFromOrganismSet(set, Arrays.asList(new Object[]{eco}));
		assertEquals(Arrays.asList(new String[]{"bsu"}), group.getOrganismSet("pair").getOrganismCodeList());

		// This call passes a bare code string instead of an Organism, and the test expects both
		// forms to work. Removing the last code makes the lookup by name return null.
		group.removeOrganismFromOrganismSet(set, Arrays.asList(new Object[]{"bsu"}));
		assertNull(group.getOrganismSet("pair"));
	}
}
