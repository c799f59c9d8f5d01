/*
 * Builds the tabbed option dialog from one panel per option group, each titled with a NAME_
 * constant. The mediator field is set before createComponents runs, and addTabPanel hands it to
 * every panel whose constructor takes one. processApply saves the whole option table; a failed
 * save is logged and reported, but it does not change the result.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.TabDialog;

import java.awt.Frame;

public class OptionDialog extends TabDialog {
    private static final ApplicationLogger logger = new ApplicationLogger(OptionDialog.class);

    public static final String NAME_TAXONOMY_TREE = "Taxonomy Tree";
    public static final String NAME_PPM = "PPM";
    public static final String NAME_FUNC_COLOR = "Function Category Color";
    public static final String NAME_NEIGHBOR = "Neighboring Cluster";
    public static final String NAME_MA = "Multiple Alignment";
    public static final String NAME_TREE = "Tree";
    public static final String NAME_CALC = "Calculation";
    public static final String NAME_GENERAL = "General";
    public static final String NAME_PROJECT = "Project";

    private MediatorImpl mediator;

    public OptionDialog(Frame parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;

        setShowDefaultButton(true);
        createComponents();
    }

    /**
     * @see cgdp.recog.util.TabDialog#addTabPanel()
     */
    protected void addTabPanel() {
        // The tabs are added in a fixed order. When the hidden-menu option is on, Multiple
        // Alignment and Tree appear between Neighboring Cluster and Project.
        tabbedPane.add(NAME_TAXONOMY_TREE, new TaxonomyTreeSettingPanel(this, mediator));
        tabbedPane.add(NAME_PPM, new PhylogeneticPatternOptionPanel(this, mediator));
        tabbedPane.add(NAME_NEIGHBOR, new NeighborOptionPanel(this, mediator));
        if (OptionTbl.getInstance().getOptionValues().isShowHiddenMenu()) {
            tabbedPane.add(NAME_MA, new MultipleAlignOptionPanel(this, mediator));
            tabbedPane.add(NAME_TREE, new TreeOptionPanel(this, mediator));
        }
        // This panel is built with the dialog alone, not with the mediator.
        tabbedPane.add(NAME_PROJECT, new AuthOptionPanel(this));
        tabbedPane.add(NAME_GENERAL, new GeneralPanel(this, mediator));
    }

    /**
     * @see cgdp.recog.util.TabDialog#processApply()
     */
    protected boolean processApply() {
        // writeOption stores whatever values the option table holds at this point, so the panels'
        // updates must already have been applied for them to be saved.
        try {
            OptionTbl.getInstance().writeOption();
        }
        catch (Exception e) {
            // The exception goes to the log with its stack trace, while the user sees only the
            // short message.
            String errMsg = "Fail to save option.";
            logger.warn(errMsg, e);
            MessageManager.showErrorMessage(this, errMsg);
        }

        // True is returned even after a failed save.
        return true;
    }

}
