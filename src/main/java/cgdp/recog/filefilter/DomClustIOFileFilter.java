/*
 * Adapts the DomClust SingleFileFilter, which covers both the current and the old extension, to
 * java.io.FileFilter; one static filter serves every instance.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * DomClustファイル用のFileFilter.
 */
public class DomClustIOFileFilter implements FileFilter {

    private static final SingleFileFilter DOMCLUST_FILEFILTER
        = FileFilterFactory.createDomClustFileFilter();

    public boolean accept(File file) {
        return DOMCLUST_FILEFILTER.accept(file);
    }

}
