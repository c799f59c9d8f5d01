/*
 * Provides a base tab panel that builds a row of Add, Edit, Delete, Download and Upload buttons
 * and routes each click to a matching abstract operation in the subclass. The button panel is
 * built once in the constructor, right after the TabPanel constructor, and a subclass fetches it
 * with getControlButtonPanel to place it. setEnabledButton ties the four row-specific buttons to
 * the current selection and leaves Add alone; setShowAddButton can hide Add altogether.
 */
package cgdp.recog.util;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class AbstractControlTabPanel extends TabPanel implements ActionListener {

    private JPanel controlButtonPanel;

    protected JButton addButton;
    protected JButton editButton;
    protected JButton deleteButton;
    protected JButton downloadButton;
    protected JButton uploadButton;
    
    private boolean showAddButton = true;

    public AbstractControlTabPanel(Dialog owner) {
        super(owner);
        controlButtonPanel = createControlButtonPanel();
    }
    
    /**
     * A row of -1 stands for no selection and disables Edit, Delete, Download and Upload; any
     * other value, even another negative, enables all four. Add is not touched either way.
     */
    protected void setEnabledButton(int row) {
        if (row == -1) {
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            downloadButton.setEnabled(false);
            uploadButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            editButton.setEnabled(true);
            downloadButton.setEnabled(true);
            uploadButton.setEnabled(true);
        }
    }
    
    public JPanel getControlButtonPanel() {
    	return controlButtonPanel;
    }

    /**
     * All five buttons get this panel as listener before layout; each sits in its own column of
     * one row with equal weight, separated by 5 pixels, with 20 pixels after Upload. Add and Edit
     * anchor east in their cells and the rest anchor west.
     */
    private JPanel createControlButtonPanel() {
        addButton = new JButton("Add...");
        addButton.addActionListener(this);
        editButton = new JButton("Edit...");
        editButton.addActionListener(this);
        deleteButton = new JButton("Delete...");
        deleteButton.addActionListener(this);
        downloadButton = new JButton("Download...");
        downloadButton.addActionListener(this);
        uploadButton = new JButton("Upload");
        uploadButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(editButton, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(deleteButton, new GridBagConstraints(2, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(downloadButton, new GridBagConstraints(3, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(uploadButton, new GridBagConstraints(4, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 20), 0, 0));

        return buttonPanel;
    }
    
    protected void setDownloadButtonLabel(String label) {
        downloadButton.setText(label);
    }

    /**
     * Keeps the flag alongside the button's visibility so the two stay in step.
     */
    public void setShowAddButton(boolean visible) {
    	showAddButton = visible;
        addButton.setVisible(visible);
    }
    
    private boolean isShowAddButton() {
        return showAddButton;
    }
    

    protected abstract void add();
    protected abstract void edit();
    protected abstract void delete();
    protected abstract void download();
    protected abstract void upload();
    
    /**
     * Empty hooks a subclass may override; check below returns false unless overridden.
     */
    protected void changeDefault() {
    }

    public boolean check() {
        return false;
    }
    
    protected void updateParameters() {
    }
    
    /**
     * Each source maps to one abstract operation; events from any other source are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == addButton) {
            add();
        } else if (e.getSource() == editButton) {
            edit();
        } else if (e.getSource() == deleteButton) {
            delete();
        } else if (e.getSource() == downloadButton) {
            download();
        } else if (e.getSource() == uploadButton) {
            upload();
        }
    }


}
