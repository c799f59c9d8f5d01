/*
 * Read-only Swing table model that shows a list of Gene objects as two string columns, organism
 * then locus tag, with one row per list element. The list passed to the constructor is kept by
 * reference, not copied, and the model fires no change events of its own. The lookups by organism
 * or by locus tag scan the list in order and return the first match. They give -1, or null from
 * the gene getters, when nothing matches or when StringTool.isNull accepts the key.
 */
package cgdp.recog.table;

import cgdp.recog.data.Gene;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GeneNameTableModel extends AbstractTableModel {
    private static String[] COLUMN_NAMES = {"Organism", "Locus Tag"};
    /**
     * The constructor replaces this list. Every element must be a Gene, because each accessor
     * casts to it.
     */
    private List geneList = new ArrayList();

    public GeneNameTableModel(List geneList) {
        this.geneList = geneList;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public int getRowCount() {
        return geneList.size();
    }

    /**
     * Column 0 gives the organism, column 1 the locus tag, and any other index an empty string. A
     * row outside the list throws from List.get.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Gene gene = (Gene) geneList.get(rowIndex);

        if (columnIndex == 0) {
            return gene.getOrganism();
        } else if (columnIndex == 1) {
            return gene.getLocusTag();
        } else {
            return "";
        }
    }

    public Gene getGene(int row) {
        return (Gene) geneList.get(row);
    }

    public Gene getGeneByOrganism(String organism) {
        int row = getRowIndexByOrganism(organism);
        if(-1==row) {
            return null;
        } else {
            return (Gene) geneList.get(row);
        }
    }

    /**
     * Linear scan for the index of the first gene whose organism equals the argument. For example,
     * organisms [A, B, B] with key B give 1. Genes whose organism StringTool.isNull accepts are
     * skipped, so equals is never called on them.
     */
    public int getRowIndexByOrganism(String organism) {
        int oldRow = -1;
        if(StringTool.isNull(organism)) {
            return oldRow;
        }

        int row = 0;
        for(Iterator geneIt = geneList.iterator();geneIt.hasNext();) {
            Gene gene = (Gene) geneIt.next();
            if(!StringTool.isNull(gene.getOrganism()) && gene.getOrganism().equals(organism)) {
                oldRow = row;
                break;
            }

            ++row;
        }
        return oldRow;
    }

    public Gene getGeneByGeneName(String locusTag) {
        int row = getRowIndexByGeneName(locusTag);
        if(-1==row) {
            return null;
        } else {
            return (Gene)geneList.get(row);
        }
    }

    /**
     * The same first-match scan as getRowIndexByOrganism, keyed on locus tag instead.
     */
    public int getRowIndexByGeneName(String locusTag) {
        int oldRow = -1;
        if(StringTool.isNull(locusTag)) {
            return oldRow;
        }

        int row = 0;
        for(Iterator geneIt = geneList.iterator();geneIt.hasNext();) {
            Gene gene = (Gene) geneIt.next();
            if(!StringTool.isNull(gene.getLocusTag()) && gene.getLocusTag().equals(locusTag)) {
                oldRow = row;
                break;
            }

            ++row;
        }
        return oldRow;
    }
}
