/*
 * Accepts files whose names end in ".dat"; a null file is rejected.
 */
package cgdp.recog.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * datファイル用のFileFilter.
 */
public class DatIOFileFilter implements FileFilter {

    public boolean accept(File file) {
        return FileExtension.isDatExtention(file);
    }

}
