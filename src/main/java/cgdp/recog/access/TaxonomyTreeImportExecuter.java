/*
 * Installs a taxonomy tree file the user chooses by copying it over the taxonomy data file and
 * then asking the mediator to refresh the tree. The chooser is built once with code 19, the same
 * code the import menu's taxonomy item carries.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

/**
 *  Importer of Taxonomy Tree.
 */

public class TaxonomyTreeImportExecuter extends AbstractFileAccessExecuter {

    private JFileChooser chooser;

    public TaxonomyTreeImportExecuter(Component parent,
                                      MediatorImpl mediator,
                                      String location) {
        super(parent, mediator, location);
        chooser = FileChooserFactory.createFileChooser(19, location);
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
            ClusterTbl clusterTbl = mediator.getCurrentClusterTbl();
            String filename;
            // With a current cluster table, the copy targets that cluster's own taxonomy file;
            // without one, it targets the general taxonomy file.
            if (clusterTbl != null) {
                filename = DataManager.getTaxonomyDat_DomClust(clusterTbl.getClusterId());
            }
            else {
                filename = DataManager.getTaxonomyDat();
            }
            // copy file
            FileUtil.copy(filepath, filename, true);
        }
        finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // Skipped when the copy throws, although the cursor is still restored.
        mediator.updateTaxonomyTree();
    }

    int getAccessType() {
        return 0;
    }

}
