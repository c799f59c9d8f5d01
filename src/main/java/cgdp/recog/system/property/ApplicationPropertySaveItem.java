/*
 * A Swing menu item that also acts as a command: it registers itself with a mediator when it is
 * built and, on execute, calls the mediator's save with its save-as flag. It starts disabled and
 * adds the given listener for its clicks.
 */
package cgdp.recog.system.property;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * <p>
 * Save item
 * </p>
 *
 */
public class ApplicationPropertySaveItem extends JMenuItem implements
        CommandImpl {

    private MediatorImpl mediator;
    private boolean saveAs;

    /**
     * <p>
     * Constructor
     * </p>
     *
     * @param mediator
     *            a mediator
     * @param listener
     *            a listener
     */
    public ApplicationPropertySaveItem(final ActionListener listener, final MediatorImpl mediator) {
        this(listener, mediator, "Save", false);
    }

    protected ApplicationPropertySaveItem(final ActionListener listener, final MediatorImpl mediator, final String saveText, final boolean saveAs) {
        super(saveText);

        this.saveAs = false;

        this.mediator = mediator;
        // Registration happens in the constructor, so the mediator must not be null or a
        // NullPointerException is thrown here.
        this.mediator.register(this);

        this.saveAs = saveAs;
        
        this.setEnabled(false);

        this.addActionListener(listener);
    }

    /**
     * <p>
     * execute save.
     * </p>
     *
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        this.mediator.save(this.saveAs);
    }
}
