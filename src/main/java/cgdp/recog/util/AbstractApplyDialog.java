/*
 * Provides a base dialog with an Apply and a Close button on a panel that subclasses place
 * themselves, and records whether the dialog was left by cancelling. Apply runs check() and then
 * the subclass's apply(). Only when both return true is the cancel flag cleared and, if applyClose
 * is set, the dialog hidden and disposed. Close, the Escape key and the window's close box all
 * mark the dialog canceled and dispose it, so a caller reads isCanceled() after the dialog is
 * gone.
 */
package cgdp.recog.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public abstract class AbstractApplyDialog extends JDialog implements
        ActionListener {


    private JPanel  buttonPanel;
    protected JButton applyButton;
    protected JButton closeButton;

    /**
     * Starts false and is set by every way of closing except a successful apply; with applyClose
     * off, applying and then pressing Close still leaves it true.
     */
    private boolean canceled = false;
    private boolean applyClose = true;


    public AbstractApplyDialog(Frame parent) {
        super(parent);
        init();
    }
    
    public AbstractApplyDialog(Dialog parent) {
        super(parent);
        init();
    }
    
    /**
     * Called from both constructors, so the buttons exist before any subclass constructor body
     * runs.
     */
    protected void init() {

        super.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent arg0) {
                setCancel();
                exit();
            }
        });

        applyButton = new JButton("Apply");
        applyButton.addActionListener(this);
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        // Enter in the dialog triggers Apply, since it is the default button.
        this.getRootPane().setDefaultButton(applyButton);

        AbstractAction action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                closeButton.doClick();
            }
        };

        // Escape is bound for the whole focused window and clicks Close, so it goes through
        // actionPerformed exactly like a mouse click.
        closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke('\033'), "Cancel");
        closeButton.getActionMap().put("Cancel", action);

        // The panel is not added to this dialog here; subclasses fetch it with getButtonPanel and
        // place it.
        buttonPanel = new JPanel();

        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(applyButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    protected boolean check() {
        return true;
    }
    
    protected abstract boolean apply();
    
    public void setApplyButtonName(String applyButtonName) {
        applyButton.setText(applyButtonName);
    }

    public void setCloseButtonName(String closeButtonName) {
        closeButton.setText(closeButtonName);
    }

    public void setApplyClose(boolean applyClose) {
        this.applyClose = applyClose;
    }

    public boolean isApplyClose() {
        return applyClose;
    }

    protected JPanel getButtonPanel() {
        return buttonPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            applyBase();
        } else if (e.getSource() == closeButton) {
            setCancel();
            close();
        }
    }

    public void setCancel() {
        canceled = true;
    }

    protected void clearCancel() {
        canceled = false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * A false from check or apply leaves the dialog open and the cancel flag as it was.
     */
    private void applyBase() {
        if (!check())
            return;

        if (!apply())
            return;

        clearCancel();
        if (isApplyClose())
            exit();
    }

    private void close() {
        exit();
    }

    protected void exit() {
        setVisible(false);
        dispose();
    }


}
