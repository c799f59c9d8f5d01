/*
 * Apply dialog built on AbstractApplyDialog that can be owned by either a Frame or a Dialog; its
 * apply step always returns false.
 */
package cgdp.recog.access;

import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 *  Apply Dialog to export PPM or PDF.
 */

public class PpmPdfExportDialog extends AbstractApplyDialog {

    public PpmPdfExportDialog(Frame frame) {
        super(frame);
    }

    public PpmPdfExportDialog(Dialog dialog) {
        super(dialog);
    }

    /**
     * @see cgdp.recog.util.AbstractApplyDialog#apply()
     */
    protected boolean apply() {
        return false;
    }
}
