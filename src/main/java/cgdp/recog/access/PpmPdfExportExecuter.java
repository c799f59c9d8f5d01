/*
 * Exports the given cluster table and cluster map to a PDF file through the DomClust PDF exporter.
 * execute asks for a save path and lets the selected file filter adjust its extension. It then
 * confirms overwriting, runs the exporter under a wait cursor and finally stores the file's folder
 * as the user import directory.
 */
package cgdp.recog.access;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustExporter;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.FileUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 *  PpmPdfExportExecuter to DomClust PDF file.
 */

class PpmPdfExportExecuter extends AbstractFileAccessExecuter {

    private JFileChooser chooser;

    private ClusterTbl clusterTbl_;

    private ClusterMap clusterMap_;

    PpmPdfExportExecuter(Frame frame, MediatorImpl mediator,
                         ClusterTbl clusterTbl, ClusterMap clusterMap) {
        super(frame, mediator, null);
        chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
        clusterTbl_ = clusterTbl;
        clusterMap_ = clusterMap;
    }

    int getAccessType() {
        return 102;
    }

    public void execute() throws Exception {
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The cast requires the chooser's current filter to be a SingleFileFilter, and the
        // adjusted path it returns replaces the raw selection from here on.
        SingleFileFilter filter = (SingleFileFilter)chooser.getFileFilter();
        String filepath = filter.modifiedExtension(file);
        // Overwrite check
        if(!FileUtil.validateOverwrite(parent, filepath)) {
            return;
        }

        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
        AbstractDomClustExporter exporter = AbstractDomClustExporter.createDomClustPdfExporter(
                mediator, clusterTbl_, clusterMap_, filepath);
        exporter.execute();
        }
        finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        // Reached only when the export returns normally, so a failed export keeps the previous
        // directory.
        OptionTbl option = OptionTbl.getInstance();
        option.getOptionValues().setUserImportDir(new File(filepath).getParent());
    }


}
