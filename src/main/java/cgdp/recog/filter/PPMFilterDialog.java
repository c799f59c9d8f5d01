/*
 * Dialog built on AbstractApplyDialog whose apply step does no work and returns false.
 */
package cgdp.recog.filter;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;

public class PPMFilterDialog extends AbstractApplyDialog {
    
    public PPMFilterDialog(Frame owner){
        super(owner);
    }

    protected boolean apply() {

        return false;
    }
}
