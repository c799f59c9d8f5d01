/*
 * One search hit: the index of a matching ortholog group, which the search reads to move focus,
 * plus the set of gene information attached to it.
 */
package cgdp.recog.coregenome;

import java.util.HashSet;
import java.util.Set;

class CoreGenomeSearchResult {
    private int orthologGroupIndex; 
    private Set geneInfoSet = new HashSet();

    int getOrthologGroupIndex() {
        return orthologGroupIndex;
    }
    void setOrthologGroupIndex(int orthologGroupIndex) {
        this.orthologGroupIndex = orthologGroupIndex;
    }
    void setGeneInfoSet(Set geneInfoSet) {
        this.geneInfoSet = geneInfoSet;
    }
}
