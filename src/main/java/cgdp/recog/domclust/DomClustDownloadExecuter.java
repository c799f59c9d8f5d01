/*
 * Gets the domclust result file for a server analysis. It first looks for a local file and, if
 * there is none, runs the domclust job on the server through DomClustExecuter. When viewParameters
 * is set, it also imports that file, builds a temporary cluster table, registers a property
 * configuration, and downloads gene info, cluster info, gene sets and cluster sets. execute does
 * this work against a nine-step progress object and stores each download's failures in four set
 * fields. done runs afterwards: it shows the recorded error, lists what could not be downloaded,
 * or runs the after-runnable when nothing failed.
 */
package cgdp.recog.domclust;

import cgdp.recog.auth.AuthFacade;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cluster.ClusterInfoDownloadExecuter;
import cgdp.recog.info.cluster.ClusterInfoTitleListDownloader;
import cgdp.recog.info.gene.GeneInfoDownloadExecuter;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ServerAnalysis;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.set.cluster.ClusterSetDownloadExecuter;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetDownloadExecuter;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.DateUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DomClustDownloadExecuter extends AbstractThreadProcess {

  private static final ApplicationLogger logger = new ApplicationLogger(
      DomClustDownloadExecuter.class);

  /**
   * Owner for message dialogs, also handed to every download executer. It can be null, as in main.
   */
  private Component parent;

  /**
   * Used to find or name the domclust file, to give DomClustExecuter its project, to resolve the
   * conf directory and to set gene set locations. Other calls use analysis.getProject() instead.
   */
  private Project project;

  private ServerAnalysis analysis;

  /**
   * When false, execute only makes sure the domclust file exists. The four failure sets then stay
   * empty, so done goes straight to the after-runnable.
   */
  private boolean viewParameters = false;

  /**
   * Each of the four failure sets starts empty and is replaced by the result of its download step
   * in execute; done reads all four to decide between the after-runnable and the failure message.
   */
  private Set unableDownloadGeneInfoTitleSet = new HashSet();

  private Set unableDownloadClusterInfoTitleSet = new HashSet();

  private Set unableDownloadGeneSetSet = new HashSet();

  private Set unableDownloadClusterSetSet = new HashSet();

  public DomClustDownloadExecuter(Component parent, Project project,
      DomClustAnalysis domClustAnalysis, boolean viewParameters) {
    this.parent = parent;
    this.project = project;
    this.analysis = domClustAnalysis;
    this.viewParameters = viewParameters;
  }

  @Override
  public void execute(ProgressImpl progressImpl) {
    progressImpl.setTotal(9);

    try {
      // A file already saved for this domclust ID is reused as is; only when none is found is the
      // server job run.
      File domclustFile = DomClustFileUtil.findDomClustFile(analysis
          .getDomClustId(), project);
      if (domclustFile == null) {
        // The condition carries only the analysis name, which DomClustExecuter uses to name the
        // output file. The server request itself is the query string from createDomClustQuery.
        DomClustCondition domClustCond = createDomClustCondition();
        DomClustExecuter domClustExecuter = new DomClustExecuter(
            domClustCond, new DummyProgressComponent(),
            createDomClustQuery());
        // Without a project, DomClustExecuter would build the output path from the currently
        // selected project instead of this one.
        domClustExecuter.setProject(project);
        domClustExecuter.execute();
        // A failed run stops the process here, before any file path is used.
        if (domClustExecuter.isError()) {
          throw new IOException("Fail to execute domclust.");
        }
        // The path comes from DomClustExecuter.after, which sets it once it starts saving the
        // file.
        domclustFile = new File(domClustExecuter.getFilepath());
      }
      progressImpl.increment();
      if (viewParameters) {
        AbstractDomClustImporter domClustImporter = AbstractDomClustImporter
            .createDomClustImporter(domclustFile.getAbsolutePath());
        domClustImporter.execute();
        progressImpl.increment();

        // The organism codes read here are used later to pick which gene info titles to download.
        Set organismCodeSet = domClustImporter.getOrganismCodeSet();
        String clusterViewId = domClustImporter.getClusterViewId();
        // The temporary table is used afterwards only to download the cluster sets.
        ClusterTbl tmpClusterTbl = ClusterTblCreater.createTmpClusterTbl(
            domclustFile.getAbsolutePath(), analysis.getDomClustId(),
            clusterViewId, domClustImporter.getIngroupOrganismCodeList(),
            domClustImporter.getOutgroupOrganismCodeList(),
            domClustImporter.getClusterList(), domClustImporter
                .isExistHomCluster());
        progressImpl.increment();

        // An existing conf with the analysis name is reused; the cluster view ID from this import
        // always replaces its previous one.
        ApplicationPropertyConf conf = createApplicationPropertyCond();
        conf.setDomClustViewId(clusterViewId);
        progressImpl.increment();

        // The old conf of this name is removed before the directory and property files are
        // prepared, and registerConf below adds the updated one back.
        ApplicationPropertyFacade.removeConf(conf.getConfName());
        String confDirpath = ApplicationPropertyFacade
            .getApplicationPropertyDirpath(project, conf);
        // The directory must exist before DomClustPropertyParser writes into it and before the
        // download steps read conf files from it.
        FileUtil.createDirectory(confDirpath);

        DomClustPropertyDownloader domClustPropertyDownloader = new DomClustPropertyDownloader(
            project, analysis.getDomClustId(), analysis.getName());
        domClustPropertyDownloader.execute();
        // Properties are parsed only when the server returned some content; otherwise the
        // directory stays without property files.
        if (!StringTool.isNull(domClustPropertyDownloader.getContents())) {
          new DomClustPropertyParser(confDirpath, domClustPropertyDownloader
              .getContents()).execute();
        }
        ApplicationPropertyFacade.registerConf(project, conf);
        progressImpl.increment();

        // Each download step catches its own list-download errors and returns an empty set, so one
        // failing step does not stop the ones after it.
        unableDownloadGeneInfoTitleSet = downloadGeneInfo(confDirpath,
            organismCodeSet);
        progressImpl.increment();

        unableDownloadClusterInfoTitleSet = downloadClusterInfo();
        progressImpl.increment();

        unableDownloadGeneSetSet = downloadGeneSet(confDirpath);
        progressImpl.increment();

        unableDownloadClusterSetSet = downloadClusterSet(tmpClusterTbl);
        progressImpl.increment();

      }
      // Jumping to 8 and then incrementing ends at 9 of 9 on both paths. For example, with
      // viewParameters false the count is 1 after the file step, is set to 8, then reaches 9.
      progressImpl.setCount(8);
      progressImpl.increment();

    } catch (Exception ex) {
      String message = "Fail to download domclust result.";
      logger.warn(message, ex);
      setError(true);
      setErrorMessage(message);
    }
  }

  /**
   * An existing conf only gets its comment and creation date refreshed from the analysis.
   * Otherwise a new server conf is created with a fresh DomClustKeyGenerator key.
   */
  private ApplicationPropertyConf createApplicationPropertyCond() {
    ApplicationPropertyConf conf = ApplicationPropertyFacade.getConf(analysis
        .getProject(), analysis.getName());
    if (conf != null) {
      conf.setComment(analysis.getDescription());
      conf.setCreateDate(analysis.getCreateOn());
    } else {
      conf = ApplicationPropertyConf.createServerConf(analysis.getName(),
          analysis.getDomClustId(), DomClustKeyGenerator.createKey(),
          analysis.getDescription());
    }
    return conf;
  }

  private DomClustCondition createDomClustCondition() {
    DomClustCondition cond = new DomClustCondition();
    cond.setDomClustName(analysis.getName());
    return cond;
  }

  /**
   * Reads the gene info titles for the given organisms from the conf files written by
   * DomClustPropertyParser. If reading fails, it returns an empty set, so nothing is reported as
   * failed.
   */
  private Set downloadGeneInfo(String confDirpath, Collection organismCodeSet) {

    Set geneInfoTitleSet = null;
    try {
      geneInfoTitleSet = ApplicationPropertyFacade
          .getGeneInfoTitleSetFromConfFile(confDirpath, new HashSet(
              organismCodeSet));
    } catch (IOException ex) {
      logger.warn("Fail to download gene property list.", ex);
      return new HashSet();
    }

    // Error handling is off and overwrite check is on. execute and done run back to back on this
    // thread, and the titles that failed are then read from the executer.
    GeneInfoDownloadExecuter geneInfoExecuter = new GeneInfoDownloadExecuter(
        parent, geneInfoTitleSet, organismCodeSet, analysis.getProject());
    geneInfoExecuter.setLocation(analysis.getProjectName());
    geneInfoExecuter.setErrorHandling(false);
    geneInfoExecuter.setOverwriteCheck(true);
    geneInfoExecuter.execute(new DummyProgressComponent());
    geneInfoExecuter.done();

    return geneInfoExecuter.getUnableDownloadInfoTitleSet();
  }

  /**
   * Fetches the cluster info title list for this domclust ID from the server. If fetching it
   * fails, it returns an empty set, and nothing is reported as failed.
   */
  private Set downloadClusterInfo() {
    List clusterInfoTitleList = null;
    try {
      ClusterInfoTitleListDownloader clusterInfoTitleListDownloader = new ClusterInfoTitleListDownloader(
          analysis.getDomClustId(), analysis.getProject());
      clusterInfoTitleListDownloader.execute();
      clusterInfoTitleList = clusterInfoTitleListDownloader
          .getClusterInfoTitleList();
    } catch (Exception ex) {
      logger.warn("Fail to download cluster property list.", ex);
      return new HashSet();
    }

    ClusterInfoDownloadExecuter clusterInfoDownloadExecuter = new ClusterInfoDownloadExecuter(
        parent, clusterInfoTitleList, analysis.getDomClustId(), analysis
            .getProject());
    clusterInfoDownloadExecuter.setErrorHandling(false);
    clusterInfoDownloadExecuter.setOverwriteCheck(true);
    clusterInfoDownloadExecuter.execute(new DummyProgressComponent());
    clusterInfoDownloadExecuter.done();

    return clusterInfoDownloadExecuter.getUnableDownloadInfoTitleSet();
  }

  /**
   * Builds the set conditions from the property file in the conf directory. If no gene sets are
   * found, it returns an empty set and downloads nothing.
   */
  private Set downloadGeneSet(String confDirpath) {

    SetConditionGroup setConditionGroup = new SetConditionGroup();
    setConditionGroup.updateProperty(SetConditionGroup
        .getPropertyFilepath(confDirpath));
    // 1 selects the gene sets
    Set geneSetSet = setConditionGroup.getElementSetSet(1);
    if (CollectionUtil.isNull(geneSetSet)) {
      return new HashSet();
    }
    // Every gene set is given this project's name as its location before the download.
    for (Iterator i = geneSetSet.iterator(); i.hasNext();) {
      ((GeneSet) i.next()).setLocation(project.getProjectName());
    }

    GeneSetDownloadExecuter geneSetExecuter = new GeneSetDownloadExecuter(
        parent, geneSetSet, analysis.getProject());
    geneSetExecuter.setErrorHandling(false);
    geneSetExecuter.setOverwriteCheck(true);
    geneSetExecuter.execute(new DummyProgressComponent());
    geneSetExecuter.done();

    // The executer's getUnableDeleteSetSet result is what done treats as the gene sets that failed
    // to download.
    return geneSetExecuter.getUnableDeleteSetSet();
  }

  /**
   * Downloads the cluster set list for the temporary table. A failed or empty list returns an
   * empty set without running the set download.
   */
  private Set downloadClusterSet(ClusterTbl tbl) {
    List clusterSetList = null;
    try {
      clusterSetList = ClusterSetFacade.downloadClusterSetList(tbl, analysis
          .getProject());
    } catch (Exception ex) {
      logger.warn("Fail to download cluster set list.", ex);
      return new HashSet();
    }

    if (CollectionUtil.isNull(clusterSetList)) {
      return new HashSet();
    }

    ClusterSetDownloadExecuter clusterSetExecuter = new ClusterSetDownloadExecuter(
        parent, clusterSetList, tbl, analysis.getProject());
    clusterSetExecuter.setErrorHandling(false);
    clusterSetExecuter.setOverwriteCheck(true);
    clusterSetExecuter.execute(new DummyProgressComponent());
    clusterSetExecuter.done();

    return clusterSetExecuter.getUnableDeleteSetSet();
  }

  /**
   * For a domclust ID of 42, this builds clusterID=42&output_format=list&output_type=complete.
   */
  private String createDomClustQuery() {
    StringBuffer buf = new StringBuffer();
    buf.append("clusterID=");
    buf.append(analysis.getDomClustId());
    buf.append("&output_format=list");
    buf.append("&output_type=complete");
    return buf.toString();
  }

  @Override
  public void done() {
    if (isCancel()) {
      return;
    }

    if (isError()) {
      MessageManager.showErrorMessage(parent, getErrorMessages());
      return;
    }

    // Only when all four failure sets are empty does the optional after-runnable run.
    if (CollectionUtil.isNull(unableDownloadGeneInfoTitleSet)
        && CollectionUtil.isNull(unableDownloadClusterInfoTitleSet)
        && CollectionUtil.isNull(unableDownloadGeneSetSet)
        && CollectionUtil.isNull(unableDownloadClusterSetSet)) {
      Runnable runnable = getAfterRunnable();
      if (runnable != null) {
        runnable.run();
      }
      return;
    }

    Set unableDownloadInfoSet = new HashSet(unableDownloadGeneInfoTitleSet);
    unableDownloadInfoSet.addAll(unableDownloadClusterInfoTitleSet);
    // The property section comes first, then the set section. For example, failed gene info plus
    // failed cluster sets gives: property header, Gene line, blank line, set header, Cluster line.
    List messageList = new ArrayList();
    if (!CollectionUtil.isNull(unableDownloadGeneInfoTitleSet)
        || !CollectionUtil.isNull(unableDownloadClusterInfoTitleSet)) {
      messageList.add("The following property was not able to be downloaded.");

      if (!CollectionUtil.isNull(unableDownloadGeneInfoTitleSet)) {
        messageList
            .add("Gene:"
                + InfoUtil
                    .createInfoTitleNameString(unableDownloadGeneInfoTitleSet));
      }
      if (!CollectionUtil.isNull(unableDownloadClusterInfoTitleSet)) {
        messageList.add("Cluster:"
            + InfoUtil
                .createInfoTitleNameString(unableDownloadClusterInfoTitleSet));
      }
    }

    if (!CollectionUtil.isNull(unableDownloadGeneSetSet)
        || !CollectionUtil.isNull(unableDownloadClusterSetSet)) {
      // The blank separator is added only when a property section is already in the list.
      if (!messageList.isEmpty()) {
        messageList.add("");
      }
      messageList.add("The following set was not able to be downloaded.");

      if (!CollectionUtil.isNull(unableDownloadGeneSetSet)) {
        messageList
            .add("Gene:"
                + AbstractElementSetFacade
                    .createElementSetNameString(unableDownloadGeneSetSet));
      }
      if (!CollectionUtil.isNull(unableDownloadClusterSetSet)) {
        messageList
            .add("Cluster:"
                + AbstractElementSetFacade
                    .createElementSetNameString(unableDownloadClusterSetSet));
      }
    }

    // The list is copied into an array because showErrorMessage is called here with a String
    // array.
    String[] messages = new String[messageList.size()];
    int i = 0;
    for (Iterator it = messageList.iterator(); it.hasNext(); i++) {
      messages[i] = (String) it.next();
    }

    MessageManager.showErrorMessage(parent, messages);
  }

  /**
   * Runs execute synchronously with no parent and viewParameters set. done is never called, so no
   * dialog appears and the after-runnable never runs.
   */
  public static void main(String[] args) {
    AuthFacade.setAuthenticator();
    Project project = ProjectAccesser.getProject("proj_c");
    DomClustAnalysis domClustAnalysis = new DomClustAnalysis();
    domClustAnalysis.setDomClustId("1268880478_21229");
    domClustAnalysis.setName("cluster_20100318_2");
    domClustAnalysis.setProject(project);
    domClustAnalysis.setCreateOn(DateUtil.formatServerDate(new Date()));

    DomClustDownloadExecuter domClustDownloadExecuter = new DomClustDownloadExecuter(
        null, project, domClustAnalysis, true);
    domClustDownloadExecuter.execute(new DummyProgressComponent());
  }
}
