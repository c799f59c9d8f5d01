/*
 * Runs a domclust job on the server through a progress-reporting connection. The server URL comes
 * from the options, and the request options are either a ready query string or a query built from
 * a DomClustCondition. The base class passes each output line to parseOutputString and parameter
 * lines to setParameter. Output is buffered with a header inserted once before the data, and
 * after() writes it to a domclust file unless the run was canceled, failed, was noexec, or had
 * file output turned off. Status messages move the ProgressImpl through stages tracked in procMap,
 * and cancel asks a kill URL to stop the job.
 */
package cgdp.recog.domclust;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.SimpleServerConnection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DomClustExecuter extends ProgressServerConnection {

  private static final ApplicationLogger logger = new ApplicationLogger(
      DomClustExecuter.class);

  private DomClustCondition domClustCondition;

  private Project project;

  /**
   * Set from the cluster ID parameter line the server sends. cancel uses it to name the job to
   * kill.
   */
  private String domClustId;

  /**
   * Holds the stage names not yet closed out. Once nextProc runs for a stage, its entry is
   * removed, so each stage advances the progress at most once. The package constructor uses the
   * caller's map and changes it.
   */
  private Map procMap;

  private StringBuffer sb;

  /**
   * Stays null unless after() reached the save step; it is set even if the write then fails.
   */
  private String filepath;

  /**
   * Makes sure the header is written only once per instance, even if later lines also count as
   * data starts.
   */
  private boolean dataFlag = false;

  private boolean outputFile = true;

  /**
   * The query string is used as the request options unchanged; the condition is kept only for the
   * file name and the header query.
   */
  public DomClustExecuter(DomClustCondition domClustCondition,
      ProgressImpl progressImpl, String domClustQuery) {

    this.domClustCondition = domClustCondition;
    this.procMap = createProcMap();
    setContextPath(OptionTbl.getInstance().getOptionValues().getDomClustUrl());
    setOptions(domClustQuery);
    setProgressImpl(progressImpl);
    setIncreaseRate(1.1f);
  }

  /* package */DomClustExecuter(DomClustCondition domClustCondition,
      ProgressImpl progressImpl, Map procMap) {

    this.domClustCondition = domClustCondition;
    this.procMap = procMap;
    setContextPath(OptionTbl.getInstance().getOptionValues().getDomClustUrl());
    setCondition();
    setProgressImpl(progressImpl);
    setIncreaseRate(1.1f);
  }

  public void setProject(Project project) {
    this.project = project;
  }

  @Override
  public void parseOutputString(int lineNum, String str) {

    if (lineNum == 0) {
      sb = new StringBuffer();
    }

    /*
     * 最初のデータ開始行に到達した時点で、
     * クエリとクラスタビューIDを一度だけ書き込む
     */
    if (ServerStatus.isStartData(str) && !dataFlag) {
      sb.append(ServerStatus.createQuery(DomClustQuery
          .getQueryOption(domClustCondition)));
      sb.append(FileUtil.LINE_SEPARETOR);
      sb
          .append(ServerStatus
              .createClusterViewIdMessage(DomClustKeyGenerator
                  .createKey()));
      sb.append(FileUtil.LINE_SEPARETOR);
      dataFlag = true;
    }

    // Every line is kept, including those before the first data line, so the saved file holds the
    // full server output.
    sb.append(str);
    sb.append(FileUtil.LINE_SEPARETOR);
  }

  @Override
  protected void before() {
  }

  @Override
  protected void after() {
    // On cancel or error, nothing is saved and filepath stays null.
    if (isCanceled() || isError()) {

    } else {
      if (domClustCondition.isNoexec()) { // noexecはfileをとってこない
        return;
      }

      if (isOutputFile()) {
        try {
          // filepath is assigned before writing, so after a failed write it names a file that may
          // not exist while the error flag is set.
          filepath = getOutputFilePath();
          FileUtil.outputFile(sb.toString(), filepath);
        } catch (IOException e) {
          setError();
          setMessage("Fail to save domclust file.");
        }
      }
    }
  }

  /**
   * Without a project, the currently selected project decides where the file goes.
   */
  private String getOutputFilePath() {
    if (project == null) {
      return getOutputFilePath(domClustCondition.getDomClustName());
    } else {
      return getOutputFilePath(project, domClustCondition.getDomClustName());
    }
  }

  static String getOutputFilePath(String domClustName) {
    return getOutputFilePath(ProjectAccesser.getSelectedProject(),
        domClustName);
  }

  private static String getOutputFilePath(Project project, String domClustName) {
    return DomClustFileUtil.createDomClustFilepath(project, domClustName);
  }

  private void setCondition() {
    setOptions(DomClustQuery.getQueryOption(domClustCondition));
  }

  @Override
  protected boolean setParameter(String str) {

    if (!ServerStatus.isParameter(str)) {
      return false;
    }

    if (super.setParameter(str)) {
      if (ServerStatus.isProgress(str)) {
        setProgress(procMap);
      }
      return true;
    } else if (ServerStatus.isClusterId(str)) {
      setDomClustId(ServerStatus.getClusterId(str));
    }
    return false;
  }

  String getDomClustId() {
    return domClustId;
  }

  void setDomClustId(String domClustId) {
    this.domClustId = domClustId;
  }

  String getFilepath() {
    return filepath;
  }

  private boolean isReading() {
    String message = getMessage();
    return message.equals("reading");
  }

  private boolean isSorting() {
    String message = getMessage();
    return message.equals("sorting");
  }

  private boolean isIndexing() {
    String message = getMessage();
    return message.equals("indexing");
  }

  private boolean isClustering() {
    String message = getMessage();
    return message.equals("clustering");
  }

  public void setOutputFile(boolean outputFile) {
    this.outputFile = outputFile;
  }

  public boolean isOutputFile() {
    return outputFile;
  }

  public String getContents() {
    return sb.toString();
  }

  /**
   * Each stage message first closes out any earlier stages still in procMap by calling nextProc,
   * then sets the reported count and increments. For example, if the first message is indexing
   * while reading and sorting are still pending, nextProc runs twice and both entries are removed.
   * Any message other than the four stage names closes out all four.
   */
  private void setProgress(Map procMap) {

    if (procMap == null) {
      return;
    }

    ProgressImpl progressImpl = getProgressImpl();

    if (isReading()) {
      progressImpl.setCount(getProgress());
      progressImpl.increment();
      return;
    }

    if (isSorting()) {
      // reading が終了したことを判定
      Object obj = procMap.get("reading");
      if (obj != null) {
        progressImpl.nextProc();
        procMap.remove("reading");
      }

      progressImpl.setCount(getProgress());
      progressImpl.increment();
      return;
    }

    if (isIndexing()) {
      // reading が終了したことを判定
      Object obj = procMap.get("reading");
      if (obj != null) {
        progressImpl.nextProc();
        procMap.remove("reading");
      }

      // sorting が終了したことを判定
      obj = procMap.get("sorting");
      if (obj != null) {
        progressImpl.nextProc();
        procMap.remove("sorting");
      }

      progressImpl.setCount(getProgress());
      progressImpl.increment();
      return;
    }

    if (isClustering()) {
      // reading が終了したことを判定
      Object obj = procMap.get("reading");
      if (obj != null) {
        progressImpl.nextProc();
        procMap.remove("reading");
      }

      // sorting が終了したことを判定
      obj = procMap.get("sorting");
      if (obj != null) {
        progressImpl.nextProc();
        procMap.remove("sorting");
      }

      // indexing が終了したことを判定
      obj = procMap.get("indexing");
      if (obj != null) {
        progressImpl.nextProc();
        procMap.remove("indexing");
      }

      progressImpl.setCount(getProgress());
      progressImpl.increment();
      return;
    }

    // reading が終了したことを判定
    Object obj = procMap.get("reading");
    if (obj != null) {
      progressImpl.nextProc();
      procMap.remove("reading");
    }

    // sorting が終了したことを判定
    obj = procMap.get("sorting");
    if (obj != null) {
      progressImpl.nextProc();
      procMap.remove("sorting");
    }

    // indexing が終了したことを判定
    obj = procMap.get("indexing");
    if (obj != null) {
      progressImpl.nextProc();
      procMap.remove("indexing");
    }

    // clustering が終了したことを判定
    obj = procMap.get("clustering");
    if (obj != null) {
      progressImpl.nextProc();
      procMap.remove("clustering");
    }

    progressImpl.setCount(getProgress());
    progressImpl.increment();
  }

  /**
   * Only whether a key is present matters; the values are never read. Each call returns a new map.
   */
  static final Map createProcMap() {
    Map map = new HashMap();
    map.put("reading", "OK");
    map.put("sorting", "OK");
    map.put("indexing", "OK");
    map.put("clustering", "OK");
    map.put("create_result_table", "OK");
    return map;
  }

  @Override
  protected void cancel() {
    DomClustKiller domClustKiller = new DomClustKiller();
    try {
      domClustKiller.execute();
    } catch (Exception ex) {
      logger.warn("Fail to kill domclust process. " + getDomClustId(), ex);
    }
    if (domClustKiller.isError()) {
      logger.warn("Fail to kill domclust process. " + getDomClustId() + " "
          + domClustKiller.getMessage());
    }
  }

  /**
   * Sends the job's cluster ID to the kill URL and ignores the response lines. The ID is read
   * once, when the killer is constructed.
   */
  private class DomClustKiller extends SimpleServerConnection {

    DomClustKiller() {
      setContextPath(OptionTbl.getInstance().getOptionValues()
          .getDomClustKillUrl());
      setCondition();
    }

    @Override
    public void parseOutputString(int lineNum, String str) {
    }

    private void setCondition() {
      setOptions("clust_id=" + DomClustExecuter.this.getDomClustId());
    }
  }
}
