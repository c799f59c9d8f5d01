/*
 * Swing file chooser filter that accepts every directory, so the user can still move between
 * folders, and any file whose suffix from Utils.getSuffix equals pdf ignoring case; a null suffix
 * is rejected.
 */
package cgdp.recog.ptree.bean.filter;

import cgdp.recog.ptree.bean.Utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * PDF ファイル (*.pdf) とディレクトリを表示するフィルタ
 */
public class PdfFilter extends FileFilter {

    private static final String SUFFIX = "pdf";

    public PdfFilter() {
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String suffix = Utils.getSuffix(f.getName());
        return suffix != null && suffix.equalsIgnoreCase(SUFFIX);
    }

    public String getDescription() {
        return "PDF File (*.pdf)";
    }
}
