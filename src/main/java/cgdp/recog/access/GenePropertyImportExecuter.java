/*
 * Imports a gene property file chosen by the user. It shows an open dialog for the access type
 * given at construction and registers the chosen file through GeneInfoRegister under a progress
 * dialog. Afterwards it remembers the file's folder as the next import directory.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.ProgressDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class GenePropertyImportExecuter extends AbstractFileAccessExecuter {

  private JFileChooser fileChooser;

  private int importType;

  /**
   * The chooser is built once here, so its title and filters are fixed by title and importType,
   * and the same chooser is reused on every execute call.
   */
  public GenePropertyImportExecuter(Frame parent, MediatorImpl mediator, String title, int importType) {
    super(parent, mediator, title);
    this.importType = importType;
    this.fileChooser = FileChooserFactory.createFileChooser(getAccessType(), title);
  }

  @Override
  int getAccessType() {
    return importType;
  }

  @Override
  public void execute() throws Exception {
    OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
    int ret = fileChooser.showOpenDialog(parent);
    // A cancel or an error in the dialog returns before the cursor or the import directory is
    // touched.
    if (ret != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File file = fileChooser.getSelectedFile();
    // The name comes from the selected filter, which must be a SingleFileFilter, and its extension
    // may differ from the chosen file's.
    String fileName = ((SingleFileFilter)fileChooser.getFileFilter()).modifiedExtension(file);

    parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      GeneInfoRegister geneInfoRegister = new GeneInfoRegister(parent, fileName, location);
      ProgressDialog.executeProgress(parent, mediator, 100, "Import gene information...", false, geneInfoRegister);
      // Reached only if executeProgress returns normally; the finally block restores the cursor
      // either way.
      optionValues.setUserImportDir(new File(fileName).getParent());
    } finally {
      parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
