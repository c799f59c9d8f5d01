/*
 * Defines the integer type codes and display labels for control tree titles, plus one equality
 * predicate per code. ControlTree tags its five top-level sections with FILTER, SORT, COLOR,
 * PATTERN and ORGANISM_COLUMN. It routes popups and double clicks by testing the selected
 * section's code with these predicates. isColorAll is the only predicate that accepts several
 * codes.
 */
package cgdp.recog.controltree;

/**
 * コントロールタイトルの種別値と表示名の定数、および種別の判定。
 *
 */
public class ControlTitleType {
    /**
     * The trees' getControlTitleType returns this when the selection path has no node below the
     * hidden root; of the predicates, only isNoSelect matches it.
     */
    public static final int NO_SELECT = -1;

    /**
     * FILTER alone tags the top-level filter section in ControlTree. The codes 11 to 17 differ
     * from it, so isFilter is false for them.
     */
    public static final int FILTER = 10;
    public static final int FILTER_TAXONOMY = 11;
    public static final int FILTER_COUNT = 12;
    public static final int FILTER_SEARCH = 13;
    public static final int FILTER_GENE_SET = 14;
    public static final int FILTER_CLUSTER_SET = 15;
    public static final int FILTER_TAXMAP = 16;
    public static final int FILTER_FUNCCAT = 17;

    /**
     * ORGANISM_COLUMN and PATTERN tag two more of the top-level sections that ControlTree builds.
     */
    public static final int ORGANISM_COLUMN = 80;
    public static final int ORGANISM_SET = 82;
    public static final int PATTERN = 100;

    /**
     * SORT tags the sort section, which ControlTree places second among its top-level titles.
     */
    public static final int SORT = 20;

    /**
     * As with filters, COLOR alone is the top-level section code. ControlTree dispatches popups
     * and double clicks with isColor, which matches only 30.
     */
    public static final int COLOR = 30;
    public static final int COLOR_GENE_COUNT = 31;
    public static final int COLOR_GENE_INFO = 32;
    public static final int COLOR_SEARCH = 34;
    public static final int COLOR_NEIGHBOR = 35;
    public static final int COLOR_GENE_SET = 36;
    public static final int COLOR_CLUSTER_SET = 37;
    public static final int COLOR_FUNCCAT = 38;
    public static final int COLOR_HOMCLUST = 39;
    public static final int COLOR_DEFAULT = 930;
    public static final int COLOR_BLANK = 931;

    public static final int GENE_SET = 50;
    public static final int CLUSTER_SET = 60;

    public static final int GENE_SET_COMBINATION = 70;
    public static final int CLUSTER_SET_COMBINATION = 80;

    /**
     * Labels for title nodes. NAME_COLOR_GENE_SET equals NAME_GENE_SET, and NAME_COLOR_CLUSTER_SET
     * equals NAME_CLUSTER_SET, so the type, not the label, tells such titles apart;
     * ControlTitleNode.equals compares both.
     */
    public static final String NAME_FILTER = "Filter";
    public static final String NAME_FILTER_TAXONOMY = "Taxonomy Filter";
    public static final String NAME_FILTER_COUNT = "Gene/Organism Count Filter";
    public static final String NAME_FILTER_SEARCH = "Keyword Search";
    public static final String NAME_FILTER_GENE_SET = "Gene Set Filter";
    public static final String NAME_FILTER_CLUSTER_SET = "Cluster Set Filter";
    public static final String NAME_FILTER_TAXMAP = "Taxonomy Mapping Filter";
    public static final String NAME_FILTER_FUNCCAT = "Function Category Filter";
    public static final String NAME_ORGANISM_COLUMN = "Organism Column";
    public static final String NAME_SORT = "Sort";

    public static final String NAME_COLOR = "Color";
    public static final String NAME_COLOR_GENE_COUNT = "Gene Count";
    public static final String NAME_COLOR_GENE_SET = "Gene Set";
    public static final String NAME_COLOR_CLUSTER_SET = "Cluster Set";

    public static final String NAME_GENE_SET = "Gene Set";
    public static final String NAME_GENE_SET_COMBINATION = "Gene Set Combination";
    public static final String NAME_CLUSTER_SET = "Cluster Set";
    public static final String NAME_CLUSTER_SET_COMBINATION = "Cluster Set Combination";
    public static final String NAME_ORGANISM_SET = "Organism Set";
    public static final String NAME_PATTERN = "Phylogenetic Pattern";

    /**
     * Private so the class is used only through its static members.
     */
    private ControlTitleType() {
    }

    public static boolean isNoSelect(int type) {
        return type == NO_SELECT;
    }

    public static boolean isFilter(int type) {
        return type == FILTER;
    }

    public static boolean isFilterTaxonomy(int type) {
        return type == FILTER_TAXONOMY;
    }

    public static boolean isFilterCount(int type) {
        return type == FILTER_COUNT;
    }

    public static boolean isFilterSearch(int type) {
        return type == FILTER_SEARCH;
    }

    public static boolean isFilterGeneSet(int type) {
        return type == FILTER_GENE_SET;
    }

    public static boolean isFilterClusterSet(int type) {
        return type == FILTER_CLUSTER_SET;
    }

    public static boolean isFilterTaxMap(int type) {
        return type == FILTER_TAXMAP;
    }

    public static boolean isFilterFuncCat(int type) {
        return type == FILTER_FUNCCAT;
    }

    public static boolean isOrganismColumn(int type) {
        return type == ORGANISM_COLUMN;
    }

    public static boolean isOrganismSet(int type) {
        return type == ORGANISM_SET;
    }

    public static boolean isPattern(int type) {
        return type == PATTERN;
    }

    public static boolean isSort(int type) {
        return type == SORT;
    }

    public static boolean isColor(int type) {
        return type == COLOR;
    }

    /**
     * True for COLOR and for the cluster set, gene set, gene count, gene info, neighbor, search
     * and default color codes. For example, 30, 32 or 930 give true, and 20 gives false.
     */
    public static boolean isColorAll(int type) {
        return ControlTitleType.isColor(type) || ControlTitleType.isColorClusterSet(type) ||
                ControlTitleType.isColorGeneSet(type) || ControlTitleType.isColorGeneCount(type) ||
                ControlTitleType.isColorGeneInfo(type) || ControlTitleType.isColorNeighbor(type) ||
                ControlTitleType.isColorSearch(type) || ControlTitleType.isColorDefault(type);
    }

    public static boolean isColorGeneCount(int type) {
        return type == COLOR_GENE_COUNT;
    }
    public static boolean isColorGeneInfo(int type) {
        return type == COLOR_GENE_INFO;
    }
    public static boolean isColorSearch(int type) {
        return type == COLOR_SEARCH;        
    }
    public static boolean isColorNeighbor(int type) {
        return type == COLOR_NEIGHBOR;
    }
    public static boolean isColorGeneSet(int type) {
        return type == COLOR_GENE_SET;
    }
    public static boolean isColorClusterSet(int type) {
        return type == COLOR_CLUSTER_SET;
    }
    public static boolean isColorDefault(int type) {
        return type == COLOR_DEFAULT;
    }

    public static boolean isGeneSet(int type) {
        return type == GENE_SET;
    }

    public static boolean isClusterSet(int type) {
        return type == CLUSTER_SET;
    }

    public static boolean isGeneSetCombination(int type) {
        return type == GENE_SET_COMBINATION;
    }

    public static boolean isClusterSetCombination(int type) {
        return type == CLUSTER_SET_COMBINATION;
    }
}
