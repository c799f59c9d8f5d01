/*
 * Reads an organism display setting file into the current cluster table. Once the open dialog is
 * approved, an OrganismDisplaySettingFileImporter runs under a progress dialog with a wait cursor,
 * and the mediator then refreshes the organism column.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.OrganismDisplaySettingFileImporter;
import cgdp.recog.process.ProgressDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

/**
 *  Importer of Organism Display Setting.
 */

public class OrganismDisplaySettingImportExecuter extends AbstractFileAccessExecuter {

    private JFileChooser chooser;

    public OrganismDisplaySettingImportExecuter(Component parent,
                                                MediatorImpl mediator,
                                                String location) {
        super(parent, mediator, location);
        // The chooser uses code 18, the same code the import menu's organism setting item carries,
        // and starts from the given location.
        chooser = FileChooserFactory.createFileChooser(18, location);
    }

    public void execute() throws Exception {
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        String filepath = file.getAbsolutePath();
        System.err.println(file);
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            OrganismDisplaySettingFileImporter importer =
                    new OrganismDisplaySettingFileImporter(filepath, mediator.getCurrentClusterTbl());
            ProgressDialog.executeProgress(parent, mediator, 1, "Reading Organism Display Setting File...", false, importer);
        }
        finally {
            // The cursor is reset even when the import fails, but the column refresh below runs
            // only when the import returns normally.
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        mediator.updateForOrganismColumn();
    }

    int getAccessType() {
        return 0;
    }

}
