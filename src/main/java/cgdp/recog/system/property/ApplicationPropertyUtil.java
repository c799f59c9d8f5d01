/*
 * Returns the first ApplicationPropertyConf in the raw list whose equalsName accepts confName, or
 * null when none matches or the list is empty; if two have the same name, the earlier one wins.
 */
package cgdp.recog.system.property;

import java.util.Iterator;
import java.util.List;

public class ApplicationPropertyUtil {

    public static ApplicationPropertyConf getConf(final String confName, final List confs) {
        ApplicationPropertyConf fondConf = null;
        for (final Iterator iter = confs.iterator(); iter.hasNext();) {
            ApplicationPropertyConf conf = (ApplicationPropertyConf) iter.next();
            if (conf.equalsName(confName)) {
            	fondConf = conf;
                break;
            }
        }
        
        return fondConf;
    }

}
