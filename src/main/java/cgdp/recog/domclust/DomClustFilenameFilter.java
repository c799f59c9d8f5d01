/*
 * Accepts only names whose last extension is exactly .dclst (case-sensitive): a.dclst passes,
 * while a.dclst.bak and dotless names fail.
 */
package cgdp.recog.domclust;

import java.io.File;
import java.io.FilenameFilter;

class DomClustFilenameFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        int index = name.lastIndexOf(".");
        if (index == -1) {
            return false;
        }
        String pref = name.substring(index, name.length());
        if (pref.equals(".dclst")) {
            return true;
        }
        return false;
    }
}
