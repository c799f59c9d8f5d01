package cgdp.recog.util;

import static org.junit.Assert.assertEquals;

import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The sorted file tables of OpenDialog/DeleteDialog: a TableSorter with the size column compared
 * by FileSizeComparator, and the model/view row mapping GeneList.saveGeneList relies on.
 */
public class TableSorterTest {

	/**
	 * Sizes are text with units: "10,000 B" is 10000 bytes, which is smaller than "12 KB" and "2
	 * MB". One size is null.
	 */
	private static DefaultTableModel fileModel() {
		return new DefaultTableModel(new Object[][] {
				{ "b.dclst", "12 KB" },
				{ "a.dclst", "10,000 B" },
				{ "c.coaln", "2 MB" },
				{ "d.dclst", null } }, new String[] { "Name", "Size" });
	}

	private static TableSorter openDialogSorter(DefaultTableModel model) {
		return new TableSorter(model) {
			// Only column 1 gets FileSizeComparator; every other column keeps the default
			// comparator.
			protected Comparator getComparator(int column) {
				if (column == 1) {
					return new FileSizeComparator();
				}
				return super.getComparator(column);
			}
		};
	}

	@Test
	public void sortsByColumnAndMapsRowsBothWays() {
		TableSorter sorter = openDialogSorter(fileModel());

		sorter.setSortingStatus(0, TableSorter.ASCENDING);
		assertEquals("a.dclst", sorter.getValueAt(0, 0));
		assertEquals("d.dclst", sorter.getValueAt(3, 0));

		// size column: overridden comparator, byte counts not text; null first
		sorter.setSortingStatus(1, TableSorter.ASCENDING);
		// The null size sorts first, then by bytes: 10000 B, 12 KB, 2 MB.
		assertEquals("d.dclst", sorter.getValueAt(0, 0));
		assertEquals("a.dclst", sorter.getValueAt(1, 0));
		assertEquals("b.dclst", sorter.getValueAt(2, 0));
		assertEquals("c.coaln", sorter.getValueAt(3, 0));

		sorter.setSortingStatus(1, TableSorter.DESCENDING);
		assertEquals("c.coaln", sorter.getValueAt(0, 0));
		for (int view = 0; view < sorter.getRowCount(); view++) {
			// modelIndex and viewIndex must be inverse mappings for every row.
			int model = sorter.modelIndex(view);
			assertEquals(view, sorter.viewIndex(model));
			assertEquals(sorter.getTableModel().getValueAt(model, 0), sorter.getValueAt(view, 0));
		}

		sorter.setSortingStatus(1, TableSorter.NOT_SORTED);
		// NOT_SORTED restores the model order.
		assertEquals("b.dclst", sorter.getValueAt(0, 0));
	}

	@Test
	public void sizesWithTheLocaleGroupingSeparatorSortByBytes() {
		// a German or French default locale groups the digits with '.' or a no-break space
		TableSorter sorter = openDialogSorter(new DefaultTableModel(new Object[][] {
				{ "b.dclst", "12 KB" }, { "a.dclst", "10.000 B" }, { "c.dclst", "9\u00a0000 B" } },
				new String[] { "Name", "Size" }));
		sorter.setSortingStatus(1, TableSorter.ASCENDING);
		assertEquals("c.dclst", sorter.getValueAt(0, 0));
		assertEquals("a.dclst", sorter.getValueAt(1, 0));
		assertEquals("b.dclst", sorter.getValueAt(2, 0));
	}

	@Test
	public void followsChangesOfTheWrappedModel() {
		DefaultTableModel model = fileModel();
		TableSorter sorter = openDialogSorter(model);
		sorter.setSortingStatus(0, TableSorter.DESCENDING);
		model.addRow(new Object[] { "z.dclst", "1 B" });
		assertEquals(5, sorter.getRowCount());
		// The sort is kept while the model changes: the new z row moves to the top under
		// descending order.
		assertEquals("z.dclst", sorter.getValueAt(0, 0));
		model.removeRow(4);
		assertEquals("d.dclst", sorter.getValueAt(0, 0));
		// an edit through the view writes the model row behind it
		sorter.setValueAt("e.dclst", 0, 0);
		assertEquals("e.dclst", model.getValueAt(3, 0));
	}
}
