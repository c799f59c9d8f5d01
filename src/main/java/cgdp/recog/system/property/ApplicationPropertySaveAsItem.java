/*
 * Same command as ApplicationPropertySaveItem, labelled "Save as..." and passing true as the
 * save-as flag.
 */
package cgdp.recog.system.property;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.ActionListener;

public class ApplicationPropertySaveAsItem extends ApplicationPropertySaveItem {

    public ApplicationPropertySaveAsItem(final ActionListener listener, final MediatorImpl mediator) {
        super(listener, mediator, "Save as...", true);
    }

}
