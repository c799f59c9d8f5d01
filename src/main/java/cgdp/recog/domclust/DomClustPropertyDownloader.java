/*
 * Fetches one domain-cluster property text from the server and keeps it in memory. The constructor
 * records the project and cluster table identifiers, chooses the cluster context path and builds
 * the query options. The inherited execute then feeds each response line to parseOutputStringData,
 * which appends it to a buffer that getContents returns as a single string.
 */
package cgdp.recog.domclust;

import cgdp.recog.auth.AuthFacade;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.UnsupportedEncodingException;

public class DomClustPropertyDownloader extends AbstractServerResourceAccesser {
  private static final ApplicationLogger logger = new ApplicationLogger(DomClustPropertyDownloader.class);
  
  private String domClustId;
  private String name;
  /**
   * Grows by one line plus the platform line separator for each response line; nothing here clears
   * it, so repeated runs keep appending.
   */
  private StringBuffer contents = new StringBuffer();
  
  public DomClustPropertyDownloader(Project project, String domClustId, String name) throws UnsupportedEncodingException {
    super();
    setProject(project);
    this.domClustId = domClustId;
    this.name = name;
    setContextPath(URLList.getInstance().getGetProjectCluster());
    // Must follow setProject, because building the query reads the project's server identifier.
    setOptions();
    setCheckEndParameter(true);
  }

  /* (非 Javadoc)
   * @see cgdp.recog.server.AbstractServerResourceAccesser#parseOutputStringData(int, java.lang.String)
   */
  protected void parseOutputStringData(int lineCount, String line) {
    contents.append(line);
    contents.append(FileUtil.LINE_SEPARETOR);
    logger.info(line);
  }
  
  /**
   * Set option.
   */
  private void setOptions() throws UnsupportedEncodingException {
    // Builds an ampersand-joined key=value query of proj_id, clusttabid and name; the project
    // identifier and the name pass through Codec.encode first.
    StringBuffer sb = new StringBuffer();
    sb.append("proj_id");
    sb.append("=");
    sb.append(Codec.encode(getProject().getProjectId4Server()));
    sb.append("&");
    sb.append("clusttabid");
    sb.append("=");
    sb.append(domClustId);
    sb.append("&");
    sb.append("name");
    sb.append("=");
    sb.append(Codec.encode(name));
    setOptions(sb.toString());
  }
  
  /**
   * Return downloaded contents.
   * @return downloaded contents.
   */
  public String getContents() {
    return contents.toString();
  }
  
  public static void main(String[] args) {
    try {
    AuthFacade.setAuthenticator();
    Project project = Project.createDefaultProject();
    project.setProjectName("proj_c");
    DomClustPropertyDownloader downloader = new DomClustPropertyDownloader(project, "1268880478_21229", "cluster_20100318_2");
    downloader.execute();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
