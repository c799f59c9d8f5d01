/*
 * Orders Genome objects by species code and then by species id, both compared as strings; a null
 * code or id, or a non-Genome argument, makes compare throw.
 */
package cgdp.recog.data;

import java.util.Comparator;

public class GenomeComparator implements Comparator {

    public int compare(Object obj1, Object obj2) {
        Genome genome1 = (Genome)obj1;
        Genome genome2 = (Genome)obj2;

        int ret = genome1.getSpeciesCode().compareTo(genome2.getSpeciesCode());
        if (ret != 0)
            return ret;

        return genome1.getSpeciesID().compareTo(genome2.getSpeciesID());
    }
}
