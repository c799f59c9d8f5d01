package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The panel with a button for choosing a base clustering
 */
public class BaseClusterSearchPanel extends JPanel {
    private MediatorImpl mediator;
    private JButton chooserButton;

    // is this panel (in class of) enabled
    private boolean enabled;

    /**
     * The panel with a button for choosing a base clustering
     *
     * @param mediator the mediator
     */
    public BaseClusterSearchPanel(MediatorImpl mediator) {
        this.mediator = mediator;
        createComponents();
    }

    /**
     * Create components
     */
    private void createComponents() {
        setLayout(new GridBagLayout());

        chooserButton = new JButton("Choose base clustering");
        // A mouse listener fires even on a disabled button, so the enabled flag is checked as
        // well. Keyboard activation does not trigger the choice.
        chooserButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (enabled) {
                    Project currentProject = ProjectAccesser.getSelectedProject();
                    // Uses whichever project is selected at the moment of the press, not when the
                    // panel was built.
                    mediator.setBaseCluster(currentProject);
                }
            }
        });
        add(chooserButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2),
                0, 0));

    }

    /**
     * Overridden to keep the button and the enabled flag in step with the panel.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        chooserButton.setEnabled(enabled);
        this.enabled = enabled;
    }
}
