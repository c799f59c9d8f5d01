/*
 * Base for a task run after sets are deleted, which is handed the sets whose deletion failed.
 */
package cgdp.recog.set;

import java.util.ArrayList;
import java.util.Collection;

public abstract class SetDeleteAfterRunnable implements Runnable {
    /**
     * Starts empty, so the getter gives an empty collection unless a caller replaces it.
     */
    private Collection unableDeleteSetC = new ArrayList();
    
    /**
     * @param unableDeleteSetC The unableDeleteSetC to set.
     */
    public void setUnableDeleteSetC(Collection unableDeleteSetC) {
        this.unableDeleteSetC = unableDeleteSetC;
    }
    
    /**
     * @return Returns the unableDeleteSetC.
     */
    public Collection getUnableDeleteSetC() {
        return unableDeleteSetC;
    }
}
