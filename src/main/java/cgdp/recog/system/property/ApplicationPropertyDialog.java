/*
 * A modal Swing dialog that asks for a name and a comment when saving a property conf. One
 * instance is created with createInstance and fetched with getInstance. Before showing it, callers
 * fill it with updateValue; when confirmed, check validates the name and asks before overwriting a
 * different conf that already has that name. Comments pass through StringTool conversions in both
 * directions, between the stored form and the text shown in the area.
 */
package cgdp.recog.system.property;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ApplicationPropertyDialog extends AbstractApplyDialog {

    /**
     * Null until createInstance runs, so getInstance returns null before that.
     */
    private static ApplicationPropertyDialog APPLICATION_PROPERTY_DIALOG;

    /**
     * Title
     */
    private static final String TITLE = "Save";

    /**
     * Name field
     */
    private FocusTextField nameTextField;

    /**
     * Comment field
     */
    private JTextArea commentArea;

    private String baseName;

    /**
     * Creates an instance.
     * @param owner frame
     */
    private ApplicationPropertyDialog(Frame owner) {
        super(owner);
        createComponents();
    }

    /**
     * Calling this again replaces the shared instance, and later getInstance calls return the new
     * dialog.
     */
    public static void createInstance(Frame owner){
        APPLICATION_PROPERTY_DIALOG = new ApplicationPropertyDialog(owner);
    }

    public static ApplicationPropertyDialog getInstance(){
        return APPLICATION_PROPERTY_DIALOG;
    }

    /**
     * Creates components.
     */
    private void createComponents() {

        /*-------------------------------------------------------------
         * Initialize value
         *------------------------------------------------------------*/
        setTitle(TITLE);
        // Modal, so showing it blocks input to the owner until it closes.
        setModal(true);
        setResizable(true);

        /*-------------------------------------------------------------
         * Create component
         *------------------------------------------------------------*/
        // Name label
        JLabel namelabel = new JLabel("Name");

        // Name
        nameTextField = new FocusTextField(30);

        // Label
        JLabel commentLabel = new JLabel("Comment");

        // Comment
        commentArea = new JTextArea(5, 40);
        // The scroll pane, not the area itself, goes into the layout, so long comments scroll.
        JScrollPane commentScrollPane = new JScrollPane(commentArea);


        /*-------------------------------------------------------------
         * Layout
         *------------------------------------------------------------*/
        getContentPane().setLayout(new GridBagLayout());

        // Rows run from 0: name row, comment label, comment area, button panel.
        int y = 0;

        // Label
        getContentPane().add(namelabel,
                new GridBagConstraints(0, y, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 15, 0, 0), 0, 0));

        // Value
        getContentPane().add(nameTextField,
                new GridBagConstraints(1, y, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 15), 0, 0));
        y++;


        // Label
        getContentPane().add(commentLabel,
                new GridBagConstraints(0, y, 2, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 10, 0, 15), 0, 0));
        y++;

        // BOTH lets the comment pane stretch as the resizable dialog is resized.
        getContentPane().add(commentScrollPane,
                new GridBagConstraints(0, y, 2, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(10, 10, 0, 15), 0, 0));
        y++;

        // button
        getContentPane().add(getButtonPanel(),
                new GridBagConstraints(0, y, 2, 1, 1, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(10, 15, 15, 15), 0, 0));
        
        // pack sizes the dialog to its components first; centring on the parent only makes sense
        // after that.
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * baseName records the conf being edited, which check uses to tell a rename onto another conf
     * from keeping the same name.
     */
    public void updateValue(String baseName, String comment) {
        this.baseName = baseName;
        nameTextField.setText(baseName);
        // The stored comment is converted from its display form, so real line breaks show in the
        // area.
        String newComment = StringTool.displayNewLine2NewLine(comment);
        commentArea.setText(newComment);
    }


    /**
     * Overrides Component.getName, so it returns the typed name, which may be empty.
     */
    public String getName() {
        return nameTextField.getText();
    }

    public String getComment() {
        // Converts line breaks back to the stored form, the reverse of updateValue.
        return StringTool.newLine2DisplayNewLine(commentArea.getText());
    }

    protected boolean check() {
        // input check
        String name = getName();
        if (StringTool.isNull(name)) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        // Looks up an existing conf with the typed name through ApplicationPropertyFacade.
        ApplicationPropertyConf conf = ApplicationPropertyFacade.getConf(name);
        // Example: editing "A" and keeping "A" finds conf "A", equalsName is true, so there is no
        // prompt. Typing "B" when "B" exists prompts. With baseName null or empty, any existing
        // match prompts.
        if (conf != null
                && (StringTool.isNull(baseName) || 
                        !conf.equalsName(baseName))) {
            //inputted other name conf is exist.
            if(MessageManager.showConfirmOverwriteMessage(this, name) == false){
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts without further work; the typed values stay readable through getName and getComment.
     */
    protected boolean apply() {

        return true;
    }






}
