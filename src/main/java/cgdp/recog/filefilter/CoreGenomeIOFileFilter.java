/*
 * Adapts the core-genome SingleFileFilter to java.io.FileFilter; one filter, built when the class
 * loads, serves every instance.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * コアゲノムファイル用のFileFilter.
 */
public class CoreGenomeIOFileFilter implements FileFilter {

    private static final SingleFileFilter COREGENOME_FILEFILTER
        = FileFilterFactory.createCoreGenomeFileFilter();

    public boolean accept(File file) {
        return COREGENOME_FILEFILTER.accept(file);
    }

}
