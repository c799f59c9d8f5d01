package cgdp.recog.domclust;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

/**
 * Exports the cluster map as a PDF file, using the page format held by the mediator.
 */
public class DomClustPdfExporter extends AbstractDomClustExporter {
  private MediatorImpl mediator;
  private ClusterTbl clusterTbl;
  private ClusterMap clusterMap;
  
  /**
   * Constructor for exporter.
   * @param filepath file path to export.
   */
  public DomClustPdfExporter(MediatorImpl mediator, ClusterTbl clusterTbl, ClusterMap clusterMap, String filepath) {
    super();
    setFilepath(filepath);
    this.mediator = mediator;
    this.clusterTbl = clusterTbl;
    this.clusterMap = clusterMap;
  }

  /* (non-Javadoc)
   * @see cgdp.recog.domclust.AbstractDomClustExporter#execute()
   */
  public void execute() throws Exception {
    clusterMap.writePdf(getFilepath(), mediator.getPageFormat());
  }
  
  /**
   * Return default name to save.
   * @return default name to save.
   */
  public String getDefaultFileName() {
    // The default file name is the domclust name followed by ".pdf".
    return clusterTbl.getDomClustName() + ".pdf";
  }
}
