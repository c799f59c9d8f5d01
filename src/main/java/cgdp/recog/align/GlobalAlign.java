/*
 * Holds the data behind a global alignment view: the organisms, each organism's genome length,
 * each organism's ordered chromosome list and the alignment groups. Callers inject these through
 * the setters. setGlobalAlignGroupList also rebuilds a cluster-ID index, which the cluster queries
 * read. The chromosome order decides which chromosome counts as main and where each chromosome
 * starts on the concatenated axis. changeChromosomePosition rotates that order, so later offsets
 * are measured from the new first chromosome. The remaining queries filter the alignment groups by
 * core status, ortholog group or cluster.
 */
package cgdp.recog.align;

import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GlobalAlign {

  private List organismList = new ArrayList();

  /**
   * Organism code -> Integer genome length. Both length getters cast the values to Integer.
   */
  private Map  organismGenomeLengthMap = new HashMap();
  // Organism code -> List of Chromosome
  private Map  chromosomeOrderMap = new HashMap();

  // Global Align
  // List of GlobalAlignGroup
  private List globalAlignGroupList = new ArrayList();

  // cluster Id -> List of GlobalAlignGroup
  private Map  clusterIdGlobalAlignMap = new HashMap();

  /////////////////////////////////////////////////////////////////
  // globalAlignGroupList
  /////////////////////////////////////////////////////////////////
  List getGlobalAlignGroupList() {
    return this.globalAlignGroupList;
  }
  void setGlobalAlignGroupList(List globalAlignGroupList) {
    this.globalAlignGroupList = globalAlignGroupList;
    // update clusterIdGlobalAlignMap
    updateClusterIdGlobalAlignMap();
  }

  /**
   * Rebuilds the index from scratch, so it reflects the list only as of the last
   * setGlobalAlignGroupList call. Adding to the list returned by getGlobalAlignGroupList does not
   * update it.
   */
  private void updateClusterIdGlobalAlignMap() {
    // cluster Id -> List of GlobalAlignGroup
    Map map = new HashMap();
    for (Iterator ite = globalAlignGroupList.iterator(); ite.hasNext();) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) ite.next();
      // Groups that are neither core nor non-core, or that have no cluster, never enter the index,
      // so the cluster queries never return them.
      if (globalAlignGroup.isCore() || globalAlignGroup.isNonCore()) {
        if (globalAlignGroup.isExistCluster()) {
          String clusterId = globalAlignGroup.getConbineClusterId();
          List list = (List) map.get(clusterId);
          if (CollectionUtil.isNull(list)) {
            list = new ArrayList();
            map.put(clusterId, list);
          }
          list.add(globalAlignGroup);
        }
      }
    }
    this.clusterIdGlobalAlignMap.clear();
    // The field is swapped only after the new map is fully built.
    this.clusterIdGlobalAlignMap = map;
  }

  List getOrganismList() {
    return this.organismList;
  }
  void setOrganismList(List organismList) {
    this.organismList = organismList;
  }
  void setOrganismGenomeLengthMap(Map organismGenomeLengthMap) {
    this.organismGenomeLengthMap = organismGenomeLengthMap;
  }
  void setChromosomeOrderMap(Map chromosomeOrderMap) {
    this.chromosomeOrderMap = chromosomeOrderMap;
  }

  /**
   * Sums the lengths of the chromosomes that come before chromId in the current order. For a
   * circular main chromosome, only half of the first chromosome's length is counted. Example with
   * order lengths 1000, 200, 300 and chromId being the third: circular gives 500+200=700, linear
   * gives 1000+200=1200. An absent chromId yields the total of all entries. Expects the organism
   * to have an entry in the order map.
   */
  int getChromosomeStartPosition(String organismCode, int chromId) {
    double from = 0;
    List chromosomeList = getChromosomeList(organismCode);
    if (getMainChromosome(organismCode).isCircular()) {
      for (int i = 0; i < chromosomeList.size(); i++) {
        Chromosome chromosome = (Chromosome) chromosomeList.get(i);
        if (chromosome.getId() == chromId) {
          break;
        } else {
          if (i == 0) {
             // main chromosome: only half of it lies before the others
             from += chromosome.getLength() / 2.0;
          } else {
             from += chromosome.getLength();
          }
        }
      }
    } else {
      for (int i = 0; i < chromosomeList.size(); i++) {
        Chromosome chromosome = (Chromosome) chromosomeList.get(i);
        if (chromosome.getId() == chromId) {
          break;
        } else {
          from += chromosome.getLength();
        }
      }
    }
    // The cast truncates toward zero. A circular main chromosome of odd length 1001 contributes
    // 500.5, and the final sum is cut to an int.
    return (int) from;
  }

  List getChromosomeList(String organismCode) {
    return (List) this.chromosomeOrderMap.get(organismCode);
  }
  /**
   * Returns index 0 of the current order, so after changeChromosomePosition this is the rotated-in
   * chromosome, not necessarily the original first.
   */
  Chromosome getMainChromosome(String organismCode) {
    return (Chromosome) getChromosomeList(organismCode).get(0);
  }
  boolean isMainChromosome(String organismCode, int chromId) {
    Chromosome chr = getMainChromosome(organismCode);
    return chr.equalsChromId(chromId);
  }
  /**
   * Returns the largest value in the organism genome-length map, or -1 when that map is empty. The
   * int result is widened to double.
   */
  double getMaxChromosomeLength() {
    int max = -1;
    for (Iterator ite = this.organismGenomeLengthMap.values().iterator(); ite.hasNext();) {
      max = Math.max(max, ((Integer) ite.next()).intValue());
    }
    return max;
  }
  int getAllChromosomeLengthByOrganism(String organismCode) {
    // -1 means the organism has no recorded length.
    Integer ivalue = (Integer) this.organismGenomeLengthMap.get(organismCode);
    if (ivalue == null) return -1;
    return ivalue.intValue();
  }
  int getChromosomeLengthByChromId(String organismCode, int chromId) {
    Chromosome chromosome = getChromosome(organismCode, chromId);
    if (chromosome != null) {
      return chromosome.getLength();
    } else {
      return -1;
    }
  }
  Chromosome getChromosome(String organismCode, int chromId) {
    for (Iterator ite = getChromosomeList(organismCode).iterator(); ite.hasNext();) {
      Chromosome chr = (Chromosome) ite.next();
      if (chr.getId() == chromId) {
        return chr;
      }
    }
    return null;
  }

  /**
   * Builds, for each organism in organismList, one list that concatenates every group's align
   * elements for that organism, in group-list order. The result is keyed by organism code.
   */
  public static Map createGlobalAlignElementMap(List organismList, List globalAlignGroupList) {
    Map map = new HashMap();  // by organism code
    for (Iterator oite = organismList.iterator(); oite.hasNext();) {
      Organism organism = (Organism) oite.next();
      List list = new ArrayList();
      for (Iterator gite = globalAlignGroupList.iterator(); gite.hasNext();) {
        GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) gite.next();
        List alignList = globalAlignGroup.getAlignElementList(organism.getOrganismCode());
        list.addAll(alignList);
      }
      map.put(organism.getOrganismCode(), list);
    }
    return map;
  }

  Set getGlobalAlignGroupSet(String orthologGroupId) {
    Set globalAlignGroupSet = new HashSet();
    for (Iterator ite = this.globalAlignGroupList.iterator(); ite.hasNext();) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) ite.next();
      // Only core groups match; non-core groups with the same ortholog group ID are excluded.
      if (globalAlignGroup.isCore() && globalAlignGroup.getOrthologGroupId().equals(orthologGroupId)) {
        globalAlignGroupSet.add(globalAlignGroup);
      }
    }
    return globalAlignGroupSet;
  }

  // Rotates the chromosome order so that the given chromosome comes first.
  void changeChromosomePosition(String organismCode, int chromId) {
    boolean isStart = false;
    List chromosomeList = getChromosomeList(organismCode);
    List eve = new ArrayList();
    List odd = new ArrayList();
    for (Iterator ite = chromosomeList.iterator(); ite.hasNext();) {
      Chromosome chromosome = (Chromosome) ite.next();
      // Once the match is seen, isStart stays true, so every later chromosome goes to eve.
      // Example: A,B,C,D rotated at C gives C,D,A,B. If chromId is absent, eve stays empty and the
      // order is unchanged.
      if (chromosome.getId() == chromId || isStart) {
        eve.add(chromosome);
        isStart = true;
      } else {
        odd.add(chromosome);
      }
    }
    eve.addAll(odd);
    // Stores a new list instead of reordering the old one in place.
    this.chromosomeOrderMap.put(organismCode, eve);
  }

  void updateAlignGroupStatus(Collection cloneSet) {
    for (Iterator ogite = getGlobalAlignGroupList().iterator(); ogite.hasNext();) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) ogite.next();
      globalAlignGroup.updateStatus(cloneSet);
    }
  }
  /**
   * Unions the ortholog groups of all indexed groups across the given cluster IDs. IDs with no
   * indexed groups are skipped, and the set collapses duplicates.
   */
  Set getOrthologGroupSetByCluster(Set clusterIdSet) {
    Set orthologGroupSet = new HashSet();
    for (Iterator ite = clusterIdSet.iterator(); ite.hasNext();) {
      String clusterId = (String) ite.next();
      List list = (List) this.clusterIdGlobalAlignMap.get(clusterId);
      if (!CollectionUtil.isNull(list)) {
        for (Iterator gite = list.iterator(); gite.hasNext();) {
          GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) gite.next();
          orthologGroupSet.add(globalAlignGroup.getOrthologGroup());
        }
      }
    }
    return orthologGroupSet;
  }

  public Set getCoreOrthologGroupSet() {
    Set orthologGroupSet = new HashSet();
    List globalAlignGroupList = getGlobalAlignGroupList();
    for (Iterator itr = globalAlignGroupList.iterator(); itr.hasNext();) {
      GlobalAlignGroup globalAlignGroup = (GlobalAlignGroup) itr.next();
      if (globalAlignGroup.isCore()) {
        orthologGroupSet.add(globalAlignGroup.getOrthologGroup());
      }
    }
    return orthologGroupSet;
  }

  /**
   * Same cluster lookup as above, but it returns the alignment groups themselves.
   */
  Set getGlobalAlignGroupSetByCluster(Set clusterIdSet) {
    Set alignGroupSet = new HashSet();
    for (Iterator ite = clusterIdSet.iterator(); ite.hasNext();) {
      String clusterId = (String) ite.next();
      List list = (List) this.clusterIdGlobalAlignMap.get(clusterId);
      if (!CollectionUtil.isNull(list)) {
        alignGroupSet.addAll(list);
      }
    }
    return alignGroupSet;
  }

}
