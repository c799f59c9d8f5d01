/*
 * Process-wide entry point that turns a requested file access into a FileAccessExecuter and runs
 * it. createInstance stores one facade that holds the owner frame and the mediator. getInstance
 * returns that stored object, so it yields null until createInstance has run, and a later
 * createInstance replaces it. Each execute method picks a factory method from the access type, or,
 * for element-set exports, from whether the set is a gene set or a cluster set. It passes the
 * stored frame and mediator along and calls execute on the result at once. Cluster-based imports
 * take their cluster list from the table's current selection and fall back to its visible
 * clusters.
 */
package cgdp.recog.access;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;

import java.awt.Component;
import java.awt.Frame;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FileAccessFacade {

  /**
   * Shared instance, written only by createInstance and read by getInstance; it stays null until
   * the first createInstance call.
   */
  private static FileAccessFacade FILE_ACCESS_FACADE;

  /**
   * Owner frame handed to every executer built here, except in the overload that takes its own
   * Component.
   */
  private Frame parent;

  private MediatorImpl mediator;

  private FileAccessFacade(Frame parent, MediatorImpl mediator) {
    this.parent = parent;
    this.mediator = mediator;
  }
  
  /**
   * Builds a new facade and replaces any earlier one, so callers of getInstance after this call
   * get the new frame and mediator.
   */
  public static void createInstance(Frame parent, MediatorImpl mediator) {
    FILE_ACCESS_FACADE = new FileAccessFacade(parent, mediator);
  }

  public static FileAccessFacade getInstance() {
    return FILE_ACCESS_FACADE;
  }

  public void setAfterProcess(Runnable afterProcess) {
  }

  /**
   * The executer is run without a null check, so accessType must match one of the branches in
   * createImportExecuter.
   */
  public void executeImport(int accessType, String path, ClusterTbl clusterTbl) throws Exception {
    FileAccessExecuter executer = createImportExecuter(accessType, path, clusterTbl);
    executer.execute();
  }

  /**
   * Tests the access type against each import code in turn and returns the first match, or null
   * when none matches.
   */
  private FileAccessExecuter createImportExecuter(int accessType, String path, ClusterTbl clusterTbl) {
    FileAccessExecuter executer = null;
    if (FileAccessType.isDomClustFile(accessType)) {
      executer = FileAccessExecuterFactory.createDomClustImportExecuter(parent, mediator, path);
    } else if (FileAccessType.isDomClustTabFile(accessType)) {
      executer = FileAccessExecuterFactory.createDomClustTabImportExecuter(parent, mediator, path);
    } else if (FileAccessType.isGenePropertyGlobal(accessType)) {
      executer = FileAccessExecuterFactory.createGenePropertyImportExecuterForGlobal(parent, mediator, path);
    } else if (FileAccessType.isGenePropertyProject(accessType)) {
      executer = FileAccessExecuterFactory.createGenePropertyImportExecuterForProject(parent, mediator, path);
    } else if (FileAccessType.isClusterPropertyCluster(accessType)) {
      // The cluster and sub-cluster property imports build the same executer and do not pass path
      // on; the accessType passed along is what tells them apart. Both read the cluster id from
      // clusterTbl, so the table must not be null for these types.
      executer = FileAccessExecuterFactory.createClusterPropertyImportExecuter(parent, mediator, accessType, clusterTbl.getClusterId(), -1);
    } else if (FileAccessType.isClusterPropertySubCluster(accessType)) {
      executer = FileAccessExecuterFactory.createClusterPropertyImportExecuter(parent, mediator, accessType, clusterTbl.getClusterId(), -1);
    } else if (FileAccessType.isGeneSetGlobal(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForGlobal(parent, mediator, path);
    } else if (FileAccessType.isGeneSetProject(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForProject(parent, mediator, path);
    } else if (FileAccessType.isClusterSetProject(accessType)) {
      executer = FileAccessExecuterFactory.createClusterSetImportExecuterForProject(parent, mediator, path, clusterTbl);
    } else if (FileAccessType.isTaxonomyTree(accessType)) {
      executer = FileAccessExecuterFactory.createTaxonomyTreeImportExecuter(parent, mediator, path);
    } else if (FileAccessType.isOrganismDisplaySetting(accessType)) {
      executer = FileAccessExecuterFactory.createOrganismDisplaySettingImportExecuter(parent, mediator, path);
    }
    return executer;
  }

  /**
   * Runs the executer without a null check, so only the gene set global, gene set project and
   * cluster set project-by-cluster codes are valid here.
   */
  public void executeByCluster(int accessType, String path, Collection ids, ClusterTbl clusterTbl) throws Exception {
    FileAccessExecuter executer = createImportExecuterByClusterList(accessType, path, ids, clusterTbl);
    executer.execute();
  }

  public void executeByCluster(Component parent, int accessType, String path, List clusterList, Collection ids, ClusterTbl clusterTbl) throws Exception {
    FileAccessExecuter executer = createImportExecuterByClusterList(parent, accessType, path, clusterList, ids, clusterTbl);
    executer.execute();
  }

  /**
   * The cluster list comes from getClusterList, so the selection in clusterTbl decides which
   * clusters are handed on; a null table gives a null list.
   */
  private FileAccessExecuter createImportExecuterByClusterList(int accessType, String path, Collection ids, ClusterTbl clusterTbl) {
    FileAccessExecuter executer = null;
    List clusterList = getClusterList(clusterTbl);
    if (FileAccessType.isGeneSetGlobal(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForGlobal(parent, mediator, path, clusterList, ids);
    } else if (FileAccessType.isGeneSetProject(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForProject(parent, mediator, path, clusterList, ids);
    } else if (FileAccessType.isClusterSetProjectByCluster(accessType)) {
      executer = FileAccessExecuterFactory.createClusterSetImportExecuterForProject(parent, mediator, path, clusterList, clusterTbl);
    }
    return executer;
  }

  /**
   * The parent parameter shadows the frame field, so executers built here are owned by the given
   * Component. The given clusterList is reduced to an id set, and the executer receives whatever
   * list clusterTbl returns for those ids.
   */
  private FileAccessExecuter createImportExecuterByClusterList(Component parent, int accessType, String path, List clusterList, Collection ids, ClusterTbl clusterTbl) {
    FileAccessExecuter executer = null;
    List selectedClusterList = clusterTbl.getClusterList(ClusterUtil.getClusterIdSet(clusterList));
    if (FileAccessType.isGeneSetGlobal(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForGlobal(parent, mediator, path, selectedClusterList, ids);
    } else if (FileAccessType.isGeneSetProject(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForProject(parent, mediator, path, selectedClusterList, ids);
    } else if (FileAccessType.isClusterSetProjectByCluster(accessType)) {
      executer = FileAccessExecuterFactory.createClusterSetImportExecuterForProject(parent, mediator, path, selectedClusterList, clusterTbl);
    }
    return executer;
  }

  /**
   * Builds an executer that adds to an existing set from the current cluster selection. elementSet
   * must be a GeneSet for the gene-info code and a ClusterSet for the add-cluster code, or the
   * cast fails.
   */
  public void executeByCluster(int accessType, Collection ids, ClusterTbl clusterTbl, AbstractElementSet elementSet) throws Exception {
    FileAccessExecuter executer = createImportExecuterByClusterList(accessType, ids, clusterTbl, elementSet);
    executer.execute();
  }

  private FileAccessExecuter createImportExecuterByClusterList(int accessType, Collection ids, ClusterTbl clusterTbl, AbstractElementSet elementSet) {
    FileAccessExecuter executer = null;
    if (FileAccessType.isGeneSetAddGeneInfo(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterForAddElement(parent, mediator, getClusterList(clusterTbl), ids, (GeneSet) elementSet);
    } else if (FileAccessType.isClusterSetAddCluster(accessType)) {
      executer = FileAccessExecuterFactory.createClusterSetImportExecuterForAddElement(parent, mediator, getClusterList(clusterTbl), (ClusterSet) elementSet, clusterTbl);
    }
    return executer;
  }

  /**
   * Only GENE_SET_BY_GENE_INFO yields an executer, and execute is called without a null check, so
   * accessType must be that code.
   */
  public void executeByGeneInfo(Component parent, int accessType, String path, List geneInfoList) throws Exception {
    FileAccessExecuter executer = createImportExecuterByGeneInfoList(parent, accessType, path, geneInfoList);
    executer.execute();
  }

  private FileAccessExecuter createImportExecuterByGeneInfoList(Component parent, int accessType, String path, List geneInfoList) {
    FileAccessExecuter executer = null;
    if (FileAccessType.isGeneSetByGeneInfo(accessType)) {
      executer = FileAccessExecuterFactory.createGeneSetImportExecuterByGeneInfo(parent, mediator, path, geneInfoList);
    }
    return executer;
  }

  /**
   * Unlike the import paths, an export code with no branch here leaves the executer null, and the
   * call then does nothing.
   */
  public void executeExport(int accessType, ClusterTbl clusterTbl, ClusterMap clusterMap) throws Exception {
    FileAccessExecuter executer = null;
    if (FileAccessType.isExportClustTab(accessType)) {
      executer = FileAccessExecuterFactory.createClustTabExportExecuter(parent, mediator, clusterTbl);
    } else if (FileAccessType.isExportPdf(accessType)) {
      executer = FileAccessExecuterFactory.createPpmPdfExportExexuter(parent, mediator, clusterTbl, clusterMap);
    } else if (FileAccessType.isExportOrganismDisplaySetting(accessType)) {
      executer = FileAccessExecuterFactory.createOrganismDisplaySettingExportExecuter(parent, mediator, clusterTbl);
    }
    if (executer != null) {
      executer.execute();
    }
  }
  
  /**
   * Chooses the export by the kind of set rather than by an access code; a set that is neither a
   * gene set nor a cluster set exports nothing. clusterTbl is passed on only for cluster sets.
   */
  public void executeExport(ClusterTbl clusterTbl, AbstractElementSet elementSet) throws Exception {
    
    FileAccessExecuter executer = null;
    if (elementSet.isGeneSet()) {
      executer = FileAccessExecuterFactory.createGeneSetExportExecuter(parent, mediator, (GeneSet) elementSet);

    }  else if (elementSet.isClusterSet()) {
      executer = FileAccessExecuterFactory.createClusterSetExportExecuter(parent, mediator, clusterTbl, (ClusterSet) elementSet);
    } 
    if (executer != null) {
      executer.execute();
    }
 
  }
  
  /**
   * Same choice as the two-argument export, but infoMap and parameterMap are passed on. For gene
   * sets, GeneSetExportExecuter merges infoMap entries into the written rows and hands
   * parameterMap to the writer.
   */
  public void executeExport(ClusterTbl clusterTbl, AbstractElementSet elementSet, Map infoMap, Map parameterMap) throws Exception {
    
    FileAccessExecuter executer = null;
    if (elementSet.isGeneSet()) {
      executer = FileAccessExecuterFactory.createGeneSetExportExecuter(parent, mediator, (GeneSet) elementSet, infoMap, parameterMap);
      
    }  else if (elementSet.isClusterSet()) {
      executer = FileAccessExecuterFactory.createClusterSetExportExecuter(parent, mediator, clusterTbl, (ClusterSet) elementSet, infoMap, parameterMap);
    } 
    if (executer != null) {
      executer.execute();
    }
    
  }

  /**
   * Prefers the clusters selected in the table and uses the whole visible cluster list when the
   * selection is empty. For example, no selection in a table that shows 40 clusters yields those
   * 40; a null table yields null.
   */
  private List getClusterList(ClusterTbl clusterTbl) {
    List clusterList = null;
    if (clusterTbl != null) {
      clusterList = clusterTbl.getPpmSelectionManager().getSelectedClusterList(clusterTbl);
      if (clusterList.size() == 0) {
        clusterList = clusterTbl.getViewClusterList();
      }
    }
    return clusterList;
  }
}
