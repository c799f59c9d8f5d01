/*
 * Builds the JFileChooser used by the import and export executers, configured for one access type.
 * The chooser opens in the user import directory from the option table. Its title and file filters
 * are chosen from the access type, and the accept-all filter is turned off, so only the filters
 * added here can be picked. The executers shown cast the chosen filter to SingleFileFilter.
 */
package cgdp.recog.access;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.CustomFileChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class FileChooserFactory {

  /**
   * Private constructor; the class is used only through its static methods.
   */
  private FileChooserFactory() {
  }

  static JFileChooser createFileChooser(final int accessType, final String title) {
    OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
    // The anonymous subclass gives CustomFileChooser's updateSelectedFile hook an empty body, so
    // that hook does nothing in choosers made here.
    CustomFileChooser fileChooser = new CustomFileChooser(new File(optionValues.getUserImportDir())) {
      protected void updateSelectedFile() {
      };
    };
    fileChooser.setDialogTitle(getDialogTitle(accessType, title));
    // With the accept-all filter off, an access type that gets no filter below leaves the chooser
    // with no filter to offer.
    fileChooser.setAcceptAllFileFilterUsed(false);
    for (Iterator i = getFileFilterList(accessType).iterator(); i.hasNext();) {
      fileChooser.addChoosableFileFilter((FileFilter)i.next());
    }
    return fileChooser;
  }

  /**
   * Returns a new list on each call, and the first matching branch wins. Gene property global and
   * project share one filter, and gene set export offers a detail filter and a plain one. Codes
   * with no branch, such as gene set import, get an empty list.
   */
  private static List getFileFilterList(int accessType) {
    List fileFilterList = new ArrayList();
    if (FileAccessType.isDomClustFile(accessType)) {
      fileFilterList.add(FileFilterFactory.createDomClustFileWithDirFilter());
    }else if (FileAccessType.isDomClustTabFile(accessType)) {
        fileFilterList.add(FileFilterFactory.createDomClustTabFileWithDirFilter());  
    } else if (FileAccessType.isGenePropertyGlobal(accessType)) {
      fileFilterList.add(FileFilterFactory.createGeneInfoFileWithDirFilter());
    } else if (FileAccessType.isGenePropertyProject(accessType)) {
      fileFilterList.add(FileFilterFactory.createGeneInfoFileWithDirFilter());
    } else if (FileAccessType.isClusterPropertyCluster(accessType)) {
      fileFilterList.add(FileFilterFactory.createClusterInfoFileWithDirFilter());
    } else if (FileAccessType.isExportClustTab(accessType)) {
        fileFilterList.add(FileFilterFactory.createDomClustTabFileWithDirFilter());
    } else if (FileAccessType.isExportGeneSet(accessType)) {
        fileFilterList.add(FileFilterFactory.createGeneSetDetailFileFilter());
        fileFilterList.add(FileFilterFactory.createGeneSetFileFilter());
    } else if (FileAccessType.isExportClusterSet(accessType)) {
        fileFilterList.add(FileFilterFactory.createClusterSetFileFilter());
    } else if (FileAccessType.isExportPdf(accessType)) {
        fileFilterList.add(FileFilterFactory.createPPMPdfFileWithDirFilter());  
    }
    return fileFilterList;
  }

  /**
   * Codes with no branch get an empty title. Only the gene property titles use the title argument,
   * placed inside the parentheses: title "Expression" gives "Import gene propety
   * file(Expression)".
   */
  private static String getDialogTitle(int accessType, String title) {
    String dialogTitle = "";
    if (FileAccessType.isDomClustFile(accessType)) {
      dialogTitle = "Import domclust file(.dclst)";
    }else if (FileAccessType.isDomClustTabFile(accessType)) {
        dialogTitle = "Import domclust tab file(.clusttab)";
    } else if (FileAccessType.isGenePropertyGlobal(accessType)) {
      dialogTitle = "Import gene propety file(" + title + ")";
    } else if (FileAccessType.isGenePropertyProject(accessType)) {
      dialogTitle = "Import gene propety file(" + title + ")";
    } else if (FileAccessType.isExportClustTab(accessType)) {
        dialogTitle = "Export cluster tab file";
    } else if (FileAccessType.isExportGeneSet(accessType)) {
      dialogTitle = "Export gene list";
    } else if (FileAccessType.isExportClusterSet(accessType)) {
        dialogTitle = "Export cluster list";
    } else if (FileAccessType.isExportPdf(accessType)) {
        dialogTitle = "Export PDF file";
    } else if (FileAccessType.isClusterPropertyCluster(accessType)) {
        dialogTitle = "Import cluster propety file(Cluster)";
    } else if (FileAccessType.isClusterPropertySubCluster(accessType)) {
        dialogTitle = "Import cluster propety file(SubCluster)";
    } else if (FileAccessType.isOrganismDisplaySetting(accessType)) {
    	dialogTitle = "Import organism display setting file";
    }
    return dialogTitle;
  }
}
