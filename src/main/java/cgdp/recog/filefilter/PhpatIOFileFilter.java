/*
 * Adapts one shared extension filter to java.io.FileFilter, so it can be used where the plain io
 * interface is expected, for example File.listFiles.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

public class PhpatIOFileFilter implements FileFilter {
    
    /**
     * Built once, when the class is initialized, and shared by every instance. accept only
     * delegates to it.
     */
    private static final SingleFileFilter PHPAD_FILEFILTER = FileFilterFactory.createPhpadFileFilter();
    
    public PhpatIOFileFilter(){
    }

    public boolean accept(File file) {
        return PHPAD_FILEFILTER.accept(file);
    }
}
