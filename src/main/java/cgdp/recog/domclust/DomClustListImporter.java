package cgdp.recog.domclust;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads a domclust list file into clusterList, one line at a time, tracking the homcluster,
 * cluster and subcluster currently open so that each terminator line closes the right level.
 */
public class DomClustListImporter extends AbstractDomClustImporter {
  private static final ApplicationLogger logger = new ApplicationLogger(DomClustListImporter.class);
  /**
   * The terminators are compared with equals, so "//", "////" and "//////" only match as whole
   * lines and cannot be confused with each other.
   */
  private static final String SUBCLUTER_TERMINATER = "//";
  private static final String CLUTER_TERMINATER = "////";
  private static final String HOMCLUTER_TERMINATER = "//////";    
  private static final String CLUSTER_INFO_DELIMITER = "\t";
  private static final String GENE_INFO_DELIMITER = "\t";
  private static final String ORGANIAM_DELIMITER = ":";
  
  private static final  String KEY_HOMCLUSTER = "HomCluster";
  private static final  String KEY_CLUSTER = "Cluster";
  private static final  String KEY_SUBCLUSTER = "SubCluster";
  private static final  String KEY_OUTGROUP = "OutGroup";
  /**
   * "OuterGroup" is checked after "OutGroup"; neither is a prefix of the other, so the order of
   * the two tests does not matter.
   */
  private static final  String KEY_OUTERGROUP = "OuterGroup";
  
  /**
   * Whether or not start reading domain cluster data.
   */
  private boolean startDataFlag = false;
  
  /**
   * Constructor for importing domain cluster data file.
   * @param filepath file to import.
   */
  DomClustListImporter(String filepath) {
    this.filepath = filepath;
  }
  
  /**
   * Read a domain cluster data file.
   * @throws IOException if any error occurs.
   */
  public void execute() throws IOException {
    FileInputStream fis = null;
    BufferedReader br = null;
    try {
      fis = new FileInputStream(filepath);
      br = new BufferedReader(new InputStreamReader(fis));
      String line = null;
      Cluster rootHomCluster = null;    // Homcluster.
      Cluster cluster = null;           // Cluster
      Cluster subCluster = null;        // Subcluster.
      Cluster targetCluster = null;
      ClusterInfo rootHomClusterInfo = null;  // Homcluster info.
      ClusterInfo clusterInfo = null;         // Cluster info
      ClusterInfo subClusterInfo = null;       // Subcluster info.
      ClusterInfo targetClusterInfo = null;
      List homClusterMemberList = new ArrayList();  // Clusters of the current homcluster.
      List subClusterList = new ArrayList();
      
      boolean isReadingHomCluster = false;
      boolean isReadingOutgroup = false;
      boolean isOutGroup2 = false;
      // These flags start true so that a terminator seen before any cluster or subcluster header
      // adds nothing.
      boolean clusterDomClosed = true;
      boolean subclusterDomClosed = true;
      
      while ((line = br.readLine()) != null) {
    	  if(progressImpl.isCanceled()){
    		  break;
    	  }
    	  
        // A parameter line before the data starts is consumed here; once data has started it still
        // falls through, so the same line can also be handled below.
        if (setParameter(line)) {
          if (!isStartDataFlag()) {
            continue;
          }
        }
        // In parameter-only mode the method returns at the first line that is not a parameter,
        // before any cluster is built.
        if (parameterOnly) {
          return;
        }
        
        if (!isStartDataFlag()) {
        	// The total is 1.2 times the cluster count, which leaves room for the final steps
        	// after the loop; for example 100 clusters give a total of 120.
        	progressImpl.setTotal((int)(getNClusters()*1.2));
          	progressImpl.setCount(0);
          setStartDataFlag(true);
          // The first data line sets the start flag; if it is not a header, it is skipped rather
          // than read as a gene line.
          if (isHomCluster(line) || isSubCluster(line) || isCluster(line)) {
            // OK
          } else {
            continue;
          }
        }
         
        // Header tests run before the parameter and gene tests, so a gene line that happens to
        // start with a header keyword is taken as a header.
        if (isHomCluster(line)) {
          rootHomCluster = new Cluster();
          rootHomClusterInfo = new ClusterInfo();
          rootHomClusterInfo.putInfo(ClusterInfoTitle.getHomClusterIdTitle(), getHomClusterId(line));
          rootHomCluster.setHomClusterInfo(rootHomClusterInfo);
          targetCluster = rootHomCluster;
          targetClusterInfo = rootHomClusterInfo;
          isReadingHomCluster = true;
          existHomCluster = true;
          continue;
        } else if (isCluster(line)) {
          cluster = new Cluster();
          clusterInfo = new ClusterInfo();
          clusterInfo.putInfo(ClusterInfoTitle.getClusterIdTitle(), getClusterId(line));
          cluster.setClusterInfo(clusterInfo);
          targetCluster = cluster;
          targetClusterInfo = clusterInfo;
          clusterDomClosed = false;
          continue;
        } else if (isSubCluster(line)) {
          subCluster = new Cluster();
          subClusterInfo = new ClusterInfo();
          subClusterInfo.putInfo(ClusterInfoTitle.getSubClusterIdTitle(), getSubClusterId(line));
          subCluster.setSubClusterInfo(subClusterInfo);
          targetCluster = subCluster;
          targetClusterInfo = subClusterInfo;
          subclusterDomClosed = false;
          continue;
        } else if (isOutgroup(line)) {
          isReadingOutgroup = true;
          isOutGroup2 = false;
          continue;
        } else if (isOutergroup(line)) {
          isReadingOutgroup = true;
          isOutGroup2 = true;
          continue;
        } else if (isReadingOutgroup && !line.equals(CLUTER_TERMINATER) && !line.equals(HOMCLUTER_TERMINATER)) {
          // Because In the cluster, the subclsuter are sometimes not existed,
          // we have to make SubCluster,
          // and add all data to that subcluster.
          if (subCluster == null) {
            subCluster = new Cluster();
            subClusterInfo = new ClusterInfo();
            subCluster.setSubClusterId(0);
            subclusterDomClosed = false;
          }
          // outgroup data has various formats.
          setGeneInformation(cluster, line, false, isOutGroup2);
        } else if(line.equals(HOMCLUTER_TERMINATER)) {
          if (!subclusterDomClosed) {
            // Set size info to sub cluster info.
            adjustSubClusterScoreDist(subCluster, subClusterInfo);
            // Add current subcluster.
            subClusterList.add(subCluster);
            subclusterDomClosed = true;
          }
          
          if (!clusterDomClosed) {
            // The no-argument isOutgroup() is inherited; when it is true, the subclusters are
            // emitted as members in place of the cluster.
            if (isOutgroup()) {
              adjustClusterScoreDist(subClusterList, clusterInfo);
              setClusterInfoToSubCluster(cluster, subClusterList);
              homClusterMemberList.addAll(subClusterList);
              subClusterList.clear();
            } else {
              adjustClusterScoreDist(cluster, clusterInfo);
              homClusterMemberList.add(cluster);
            }
            
            clusterDomClosed = true;
          }
          
          // Hand the clusters of this homcluster over to the result list.
          adjustHomClusterScoreDist(homClusterMemberList, rootHomClusterInfo);
          setHomClusterInfoToSubCluster(rootHomCluster, homClusterMemberList);
          // Members are only copied to clusterList when the homcluster closes, after its info has
          // been set on each member.
          clusterList.addAll(homClusterMemberList);
          homClusterMemberList.clear();
          // Clearing subCluster makes the next outgroup section create a fresh subcluster.
          subCluster = null;
          isReadingOutgroup = false;
        } else if (line.equals(CLUTER_TERMINATER)) {
          if (!subclusterDomClosed) {
            // Set size info to sub cluster info.
            adjustSubClusterScoreDist(subCluster, subClusterInfo);
            // Add current subcluster.
            subClusterList.add(subCluster);
            subclusterDomClosed = true;
          }
          
          if (isOutgroup()) {
            setClusterInfoToSubCluster(cluster, subClusterList);
          }
          
          // Clusters inside a homcluster wait until the homcluster is closed.
          List tmp = null;
          // Outside a homcluster a closed cluster goes straight into the result list.
          // isReadingHomCluster is never reset, so after the first homcluster every later cluster
          // waits for a homcluster terminator.
          if(isReadingHomCluster){
            tmp = homClusterMemberList;
          }else{
            tmp = clusterList;
          }
          if (isOutgroup()) {
            adjustClusterScoreDist(subClusterList, clusterInfo);
            tmp.addAll(subClusterList);
            subClusterList.clear();
          } else {
            adjustClusterScoreDist(cluster, clusterInfo);
            tmp.add(cluster);
          }
          
          subCluster = null;
          clusterDomClosed = true;
          isReadingOutgroup = false;
          // The progress count advances once per closed cluster, which matches the nClusters basis
          // of the total.
          progressImpl.increment();
        } else if (line.equals(SUBCLUTER_TERMINATER)) {
          // Set size info to sub cluster info.
          adjustSubClusterScoreDist(subCluster, subClusterInfo);
          // Add current subcluster.
          subClusterList.add(subCluster);
          subclusterDomClosed = true;
          isReadingOutgroup = false;
        } else if (setClusterParameter(targetClusterInfo, line)) {
          // No operation.
        } else {
          setGeneInformation(targetCluster, line, true, false);
        }
      }
      // Last estimate.
      progressImpl.increment();
    	CluserInfoAdjuster.addDomainInfo(clusterList);
    	// The count is forced to total minus one, so the increment after it lands on exactly the
    	// total whatever the loop counted.
    	progressImpl.setCount((int)(nClusters*1.2)-1);
    	progressImpl.increment();
    } finally {
      // The reader is closed before the stream; fis is closed again separately in case the reader
      // was never created.
      if (br != null) {
        br.close();
      }
      if (fis != null) {
        fis.close();
      }
    }
  }
  
  /**
   * Adjust subcluster score nad distance information.
   * @param subCluster subcluster.
   * @param subClusterInfo cluster information.
   */
  private void adjustSubClusterScoreDist(Cluster subCluster, ClusterInfo subClusterInfo) {
    // Remove score and distance info from cluster information
    // when only one gene is existed.
    if (subCluster.getGeneCount() <= 1) {
      subClusterInfo.removeInfo(ClusterInfoFacade.getInfoTitle("SCScore"));
      subClusterInfo.removeInfo(ClusterInfoFacade.getInfoTitle("SCDist"));
    }
  }
  
  /**
   * Adjust cluster score and distance information.
   * @param cluster cluster.
   * @param clusterInfo cluster information.
   */
  private void adjustClusterScoreDist(Cluster cluster, ClusterInfo clusterInfo) {
    // Remove score and distance info from cluster information
    // when only one gene is existed.
    if (cluster.getGeneCount() <= 1) {
      clusterInfo.removeInfo(ClusterInfoFacade.getInfoTitle("CScore"));
      clusterInfo.removeInfo(ClusterInfoFacade.getInfoTitle("CDist"));
    }
  }
  
  /**
   * Adjust cluster score and distance information.
   * @param subClusterList subcluster list.
   * @param clusterInfo cluster information.
   */
  private void adjustClusterScoreDist(List subClusterList, ClusterInfo clusterInfo) {
    // Remove score and distance info from cluster information
    // when only one gene is existed.
    if (subClusterList.size() == 1) {
      adjustClusterScoreDist((Cluster)subClusterList.get(0), clusterInfo);
    }
  }
  
  /**
   * Adjust homcluster score and distance information.
   * @param clusterList cluster list.
   * @param homClusterInfo homcluster information.
   */
  private void adjustHomClusterScoreDist(List clusterList, ClusterInfo homClusterInfo) {
    // Remove score and distance info from cluster information
    // when only one gene is existed.
    if (CollectionUtil.isNull(clusterList)) {
      return;
    }
      
    // Homcluster score and distance are dropped only when there is a single member and it has at
    // most one gene.
    if (clusterList.size() == 1 && ((Cluster)clusterList.get(0)).getGeneCount() <= 1) {
      homClusterInfo.removeInfo(ClusterInfoFacade.getInfoTitle("HCScore"));
      homClusterInfo.removeInfo(ClusterInfoFacade.getInfoTitle("HCDist"));
    }
  }
  
  /**
   * set homcluster information to subcluster.
   * @param cluster cluster to copy.
   * @param subClusterList sub cluster list.
   */
  private void setHomClusterInfoToSubCluster(Cluster cluster, List subClusterList) {
    Iterator itr = subClusterList.iterator();
    while (itr.hasNext()) {
      Cluster subCluster = (Cluster)itr.next();
      subCluster.setHomClusterInfo(cluster.getHomClusterInfo());
    }
  }
  
  /**
   * set cluster information to subcluster.
   * @param cluster cluster to copy.
   * @param subClusterList sub cluster list.
   */
  private void setClusterInfoToSubCluster(Cluster cluster, List subClusterList) {
    Iterator itr = subClusterList.iterator();
    while (itr.hasNext()) {
      Cluster subCluster = (Cluster)itr.next();
      subCluster.setClusterInfo(cluster.getClusterInfo());
      // Set outgroup gene information to subcluster.
      List codeList = getOutgroupOrganismCodeList();
      Iterator itr2 = codeList.iterator();
      while (itr2.hasNext()) {
        String code = (String)itr2.next();
        // An organism with no outgroup genes in this cluster returns null here and is skipped.
        List outgroupInfoList = cluster.getGeneInformationList(code);
        if (outgroupInfoList == null) {
          continue;
        }
        Iterator itr3 = outgroupInfoList.iterator();
        while (itr3.hasNext()) {
          GeneInformation outgroupInfo = (GeneInformation)itr3.next();
          subCluster.addGeneInfo(code, outgroupInfo);
        }
      }
    }
  }
  
  /**
   * Return whether or not data read is started in data file.
   * @return whether or not data read is started in data file.
   */
  private boolean isStartDataFlag() {
    return startDataFlag;
  }
  
  /**
   * Set whether or not data read is started in data file.
   * @param startDataFlag whether or not data read is started in data file.
   */
  private void setStartDataFlag(boolean startDataFlag) {
    this.startDataFlag = startDataFlag;
  }
  
  /**
   * Return whether or not homcluster is being read.
   * @param line line being read.
   * @return true if domain homcluster is being read.
   */
  private boolean isHomCluster(String line) {
    return line.startsWith(KEY_HOMCLUSTER);
  }
  
  /**
   * Return homcluster ID.
   * @param line line being read.
   * @return homcluster ID.
   */
  private Object getHomClusterId(String line) {
    String id = line.substring(KEY_HOMCLUSTER.length(), line.length()).trim();
    return ClusterInfoTitle.getHomClusterIdTitle().getValueAsType(id);
  }
  
  /**
   * Return whether or not cluster is being read.
   * @param line line being read.
   * @return true if domain cluster is being read.
   */
  private boolean isCluster(String line) {
    return line.startsWith(KEY_CLUSTER);
  }
  
  /**
   * Return cluster ID.
   * @param line line being read.
   * @return cluster ID.
   */
  private Object getClusterId(String line) {
    String id = line.substring(KEY_CLUSTER.length(), line.length()).trim();
    return ClusterInfoTitle.getClusterIdTitle().getValueAsType(id);
  }
  
  /**
   * Return whether or not subcluster is being read.
   * @param line line being read.
   * @return true if domain subcluster is being read.
   */
  private boolean isSubCluster(String line) {
    return line.startsWith(KEY_SUBCLUSTER);
  }
  
  /**
   * Return subcluster ID.
   * @param line line being read.
   * @return subcluster ID.
   */
  private Object getSubClusterId(String line) {
    String id = line.substring(KEY_SUBCLUSTER.length(), line.length()).trim();
    return ClusterInfoTitle.getSubClusterIdTitle().getValueAsType(id);
  }
  
  /**
   * Return whether or not outgroup is being read.
   * @param line line being read.
   * @return true if outgroup is being read.
   */
  private boolean isOutgroup(String line) {
    return line.startsWith(KEY_OUTGROUP);
  }
  
  /**
   * Return whether or not outer group is being read.
   * @param line line being read.
   * @return true if out group is being read.
   */
  private boolean isOutergroup(String line) {
    return line.startsWith(KEY_OUTERGROUP);
  }
  
  /**
   * Read cluster parameter.
   * @param clusterInfo cluster information.
   * @param line line being read.
   * @return true if input line is a cluster parameter line.
   */
  private boolean setClusterParameter(ClusterInfo clusterInfo, String line) {
    if (!DomClustListStatus.isParameter(line)) {
      return false;
    }  
    Vector list = StringTool.splitString(line, CLUSTER_INFO_DELIMITER);
    // Only known parameters are set.
    ClusterInfoTitle clusterInfoTitle = ClusterInfoFacade.getInfoTitle(((String)list.get(0)).substring(1));
    if (clusterInfoTitle == null) {
      return true;
    }
    String paramValue = null;
    // Fields after the key are joined back with tabs, so a value may itself contain tabs. With
    // only a key, the value passed on is null.
    if (list.size() >= 2) {
      StringBuffer sb = new StringBuffer();
      for (int i = 1; i < list.size(); i++) {
        sb.append((String)list.get(i));
        if (i != list.size() - 1) {
          sb.append(CLUSTER_INFO_DELIMITER);
        }
      }
      paramValue = sb.toString();
    }
    clusterInfo.putInfo(clusterInfoTitle, clusterInfoTitle.getValueAsType(paramValue));
    return true;
  }
  
  /**
   * Extract gene information from line and set to cluster.
   * @param cluster cluster to be set gene information.
   * @param line cluster information line.
   * @param checkOutgroup whether or not check the gene is outgroup organism.
   * @param isDistantOutgroup true if outgroup is distant organism.
   */
  private void setGeneInformation(Cluster cluster, String line, boolean checkOutgroup, boolean isDistantOutgroup) {
    String geneId;
    String organismCode;
    int start;
    int end;
    int strand;
    boolean isOutgroup = false;
    
    Vector list = StringTool.splitString(line, GENE_INFO_DELIMITER);
      
    Vector list2 = StringTool.splitString((String)list.get(0), ORGANIAM_DELIMITER);
    organismCode = (String)list2.get(0);
    geneId = (String)list2.get(1);
    strand = Integer.parseInt((String)list.get(1));
    start = Integer.parseInt((String)list.get(2));
    // The file's start and end are converted by GeneUtil before they are stored.
    start = GeneUtil.convertDNAFrom(start);
    end = Integer.parseInt((String)list.get(3));
    end = GeneUtil.convertDNATo(end);
    if (checkOutgroup) {
      isOutgroup = containsOutgroup(organismCode);
    }
    if (list.size() >= 5) {
      // A fifth column overrides the caller's distant-outgroup flag; any nonzero value means
      // distant.
      isDistantOutgroup = (Integer.parseInt((String)list.get(4)) != 0);
      if (isDistantOutgroup) {
        System.out.println("outgroupFlag=" + isDistantOutgroup + " " + organismCode + ":" + geneId);
      }
    }
    cluster.addGeneInfo(organismCode, geneId, strand, start, end, isOutgroup, isDistantOutgroup);
  }
}
