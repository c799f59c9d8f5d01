/*
 * Loads gene information for one organism and a cluster list in a background process, then opens a
 * gene list window. execute fetches the organism's title list, builds the gene info map from the
 * clusters, stamps each gene with the organism code, sorts the genes with the name comparator and
 * hands the results to the mediator on the Swing event thread. done does nothing, and failures are
 * only logged.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * 遺伝子情報を生成処理クラスです。<br>
 */
public class GeneInfoListCreater extends AbstractThreadProcess {
  private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoListCreater.class);

  /** メディエータ */
  private MediatorImpl mediator;

  /** 生物種 */
  private String organismCode;

  /** クラスタリスト */
  private List clusterList;

  /**
   * コンストラクタ
   * 
   * @param mediator メディエータ
   * @param organismCode 生物種コード
   * @param clusterList クラスタリスト
   */
  public GeneInfoListCreater(MediatorImpl mediator, String organismCode,
      List clusterList) {
    this.mediator = mediator;
    this.organismCode = organismCode;
    this.clusterList = clusterList;
  }

  /**
   * {@inheritDoc}
   */
  public void execute(ProgressImpl progress) {
    // There are four steps, each followed by one increment, so progress reaches the total just
    // before it is hidden.
    progress.setTotal(4);

    try {
      final List geneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList(this.organismCode);
      progress.increment();

      Map infoMap = GeneInfoFacade.createGeneInfoMap(this.clusterList, this.organismCode, geneInfoTitleList);
      progress.increment();

      // The map's values are copied into a new list so they can be sorted and kept for the window.
      final List geneInfoList = new ArrayList(infoMap.values());
      GeneInfo geneInfo;
      for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
        geneInfo = (GeneInfo) it.next();

        geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE,this.organismCode);
      }
      progress.increment();

      Collections.sort(geneInfoList, new GeneInfoNameComparator());
      progress.increment();

      progress.setVisible(false);

      // The window is created on the Swing event thread through invokeLater. The lists are
      // declared final so the Runnable can capture them.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mediator.showGeneListFrame(organismCode, geneInfoTitleList, geneInfoList);
        }
      });
    } catch (Exception e) {
      // On failure no window is opened, and this path never hides the progress display.
      logger.warn("Fail to load gene information.", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void done() {
  }

}
