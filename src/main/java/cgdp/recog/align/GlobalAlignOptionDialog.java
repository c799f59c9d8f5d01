/*
 * Shows the global view's options as a tabbed dialog whose four panels share one mediator and one
 * view model. On apply it refreshes the view model in a fixed order, saves the options under the
 * view model's DomClust id, and asks the mediator to rebuild the global align map.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.TabDialog;

import java.awt.Frame;
import java.io.IOException;

/**
 * This class defines option dialog of global view.
 */
public class GlobalAlignOptionDialog extends TabDialog {

    private final static ApplicationLogger logger =
        new ApplicationLogger(GlobalAlignOptionDialog.class);

    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    /** Constructor. */
    public GlobalAlignOptionDialog(Frame f, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
        super(f);
        setShowDefaultButton(true);
        // Both references are stored before createComponents so they are set when the tab panels
        // are built from them.
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
        createComponents();
    }

    /**
     * Create component tabs.
     */
    protected void addTabPanel() {
        // Tabs appear in the order View, Color, Arrange, Scale; each panel receives this dialog,
        // the mediator and the same view model.
        tabbedPane.add("View", new GlobalAlignViewOptionPanel(this, mediator, globalAlignViewModel));
        tabbedPane.add("Color", new GlobalAlignColorOptionPanel(this, mediator, globalAlignViewModel));
        tabbedPane.add("Arrange", new GlobalAlignArrangeOptionPanel(this, mediator, globalAlignViewModel));
        tabbedPane.add("Scale", new GlobalAlignScaleOptionPanel(this, mediator, globalAlignViewModel));
    }

    /**
     * Override ok button action.
     */
    protected boolean processApply() {

        // The refresh steps run in this order: organism changes are processed first, then group
        // status is recomputed, the selection is cleared and positions are updated.
        globalAlignViewModel.processAfterUpdateOrganism();
        globalAlignViewModel.updateAlignGroupStatus();
        globalAlignViewModel.clearSelectGlobalAlignGroup();
        globalAlignViewModel.updateViewPosition();

        // Save options.
        try {
            // A failed save only logs a warning; the map still refreshes below and the dialog
            // reports success.
            ApplicationPropertyFacade.saveProperty(globalAlignViewModel.getDomClustId(), globalAlignViewModel);
        } catch (IOException e) {
            logger.warn("Fail to save genome comparison viewer's options", e);
        }

        mediator.updateGlobalAlignMap(true);

        return true;
    }
}
