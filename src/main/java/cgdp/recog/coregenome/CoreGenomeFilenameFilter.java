/*
 * Accepts names whose text from the last dot onward is exactly .coaln, ignoring the directory;
 * names without a dot are rejected.
 */
package cgdp.recog.coregenome;

import java.io.File;
import java.io.FilenameFilter;

class CoreGenomeFilenameFilter implements FilenameFilter {

    
    public boolean accept(File dir, String filename) {
        int extensionBeginOffset = filename.lastIndexOf(".");

        if (extensionBeginOffset == -1)


            return false;
        
        String extension = filename.substring(extensionBeginOffset, filename.length());
        if (extension.equals(".coaln"))

            return true;
        
        return false;
    }
}
