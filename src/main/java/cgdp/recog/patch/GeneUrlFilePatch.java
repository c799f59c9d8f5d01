/*
 * Stores a new gene annotation URL template in the options and writes them out. It then rewrites
 * the gene URL file of each project that has one. In each file, URLs recognised as old MBGD gene
 * annotation URLs are replaced by a freshly created gene annotation URL, and all other entries are
 * kept in order. A cluster annotation URL is appended when none of the project's URLs contains the
 * configured cluster annotation URL.
 */
package cgdp.recog.patch;

import cgdp.recog.data.DataManager;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.url.GeneUrl;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.ApplicationLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneUrlFilePatch extends AbstractPatch {

  private static final ApplicationLogger logger = new ApplicationLogger(
      GeneUrlFilePatch.class);

  public String getPatchReleaseDateString() {
    return "2009/6/2";
  }

  private static final String GENE_URL_SCRIPT_NAME = "RECOG_gene_info_frame";

  /**
   * 全プロジェクトの遺伝子URLファイル内の<br>
   * 旧MBGD用のものから新MBGD用のもへと修正します。<br>
   */
  @SuppressWarnings("unchecked")
  public void execute() {
    // One try block encloses the option write and the whole project loop, so an exception in any
    // project stops the remaining projects after the options have already been saved.
    try {
      OptionTbl optionTbl = OptionTbl.getInstance();
      OptionTbl.getInstance().getOptionValues().setGeneAnnotationUrl(
          "/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3");
      optionTbl.writeOption();

      List<Project> projectList = ProjectAccesser.loadProject();
      for (Iterator<Project> pit = projectList.iterator(); pit.hasNext();) {

        Project project = pit.next();
        String geneUrlFilepath = DataManager.getProjectGeneUrlFilepath(project);
        File geneUrlFile = new File(geneUrlFilepath);
        // Projects without a gene URL file are skipped rather than given a new file.
        if (!geneUrlFile.isFile()) {
          continue;
        }

        boolean mbgdClusterUrl = false;
        List<GeneUrl> geneUrlList = GeneUrlFacade.getGeneUrlList(project);
        List<GeneUrl> newGeneUrlList = new ArrayList<GeneUrl>();

        for (Iterator<GeneUrl> it = geneUrlList.iterator(); it.hasNext();) {
          GeneUrl geneUrl = it.next();
          if (isOldMBGDGeneAnnoationUrl(geneUrl)) {
            // The replacement keeps the default flag of the entry it replaces, so a project's
            // default URL stays the default.
            GeneUrl geneAnnoationUrl = GeneUrlFacade.createGeneAnnotationUrl();

            // デフォルトか否かは移行前のものを使用する
            geneAnnoationUrl.setDef(geneUrl.isDef());
            newGeneUrlList.add(geneAnnoationUrl);
          } else {
            newGeneUrlList.add(geneUrl);
          }

          // クラスタ情報参照用URLが存在するかを確認
          if (isMBGDClusterAnnoationUrl(geneUrl)) {
            mbgdClusterUrl = true;
          }
        }

        // クラスタ情報参照用URLがない場合、追加する
        if (!mbgdClusterUrl) {
          newGeneUrlList.add(GeneUrlFacade.createClusterAnnotationUrl());
        }

        // 新しく変換された遺伝子参照URLをファイルで保存
        GeneUrlFacade.saveGeneUrlList(geneUrlFilepath, newGeneUrlList);
      }
    } catch (Exception e) {
      logger.warn("Fail to patch gene url.", e);
    }
  }

  /**
   * Matches templates that contain the script name but not the "#exec_dclst_url" placeholder.
   * Templates already carrying that placeholder are treated as not old and are left unchanged.
   */
  private static boolean isOldMBGDGeneAnnoationUrl(GeneUrl geneUrl) {
    if (geneUrl.getUrlTemplate().indexOf(GENE_URL_SCRIPT_NAME) == -1) {
      return false;
    }

    if (geneUrl.getUrlTemplate().indexOf("#exec_dclst_url") != -1) {
      return false;
    }

    return true;
  }

  /**
   * Reads the cluster annotation URL from the current options on every call and tests whether the
   * template contains it as a substring.
   */
  private static boolean isMBGDClusterAnnoationUrl(GeneUrl geneUrl) {
    OptionTbl optionTbl = OptionTbl.getInstance();
    OptionValues optValues = optionTbl.getOptionValues();

    if (geneUrl.getUrlTemplate().indexOf(optValues.getClusterAnnotationUrl()) == -1) {
      return false;
    }

    return true;
  }
}
