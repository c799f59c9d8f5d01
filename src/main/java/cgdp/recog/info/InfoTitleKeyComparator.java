/*
 * Orders info titles so that titles whose key is in the given system key list come first, in that
 * list's order, and every other title follows, sorted by its key string.
 */
package cgdp.recog.info;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class InfoTitleKeyComparator implements Comparator {

    private List systemKeyList = new ArrayList();

    public InfoTitleKeyComparator(List systemKeyList) {
        this.systemKeyList = systemKeyList;
    }

    public int compare(Object info1, Object info2) {
        AbstractInfoTitle infoTitle1 = (AbstractInfoTitle) info1;
        AbstractInfoTitle infoTitle2 = (AbstractInfoTitle) info2;
        if (!systemKeyList.contains(infoTitle1.getKey()) && !systemKeyList.contains(infoTitle2.getKey())) {
            return infoTitle1.getKey().compareTo(infoTitle2.getKey());
        } else if (systemKeyList.contains(infoTitle1.getKey())
                && !systemKeyList.contains(infoTitle2.getKey())) {
            return -1;
        } else if (!systemKeyList.contains(infoTitle1.getKey())
                && systemKeyList.contains(infoTitle2.getKey())) {
            return 1;
        } else {
            // Both keys are system keys, so position in the list decides; indexes 2 and 0 give 2,
            // so the second title sorts first.
            return systemKeyList.indexOf(infoTitle1.getKey())
                    - systemKeyList.indexOf(infoTitle2.getKey());
        }
    }
}
