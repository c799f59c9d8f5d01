/*
 * Builds the main window's status bar: a memory gauge and genome and pattern count labels on the
 * left, with a hidden progress icon and info button on the right. It registers itself with the
 * mediator and asks it for the counts shown. Runnables given to addInfoRunTask wait in a queue.
 * Each info button press schedules the oldest one on the Swing event thread, and the button stays
 * visible only while tasks remain.
 */
package cgdp.recog.statusbar;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.SingleTaskManager;
import cgdp.recog.system.OS;
import cgdp.recog.update.VersionUpTask;
import cgdp.recog.util.JLicenserTool;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusBar extends JPanel implements ActionListener {
	
    private MediatorImpl mediator;
    private MemoryArea memoryArea;
    private JLabel taxonomyCountLabel;
    private JLabel patternCountLabel;
    private JButton infoButton;
    /**
     * Pending info tasks in arrival order; showInfo takes them from the front.
     */
    private List infoRunList = new ArrayList();
    private JLabel progressLabel;
    /**
     * Right inset for the progress label and info button: 20 on Mac and 0 elsewhere.
     */
    private int rightMargin = 0;
    
    public StatusBar(MediatorImpl mediator) {
    	this.mediator = mediator;
        this.mediator.register(this);

        init();
    }
    
    private void init() {
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));

        memoryArea = new MemoryArea(mediator);
    	
    	taxonomyCountLabel = new JLabel();
    	patternCountLabel = new JLabel();

        infoButton = new JButton();
        try {
        	infoButton.setIcon( new ImageIcon(
        			(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/info2.png"))));
            infoButton.setMargin(new Insets(0, 0, 0, 0));
        }
        catch (Exception ex) {
        	infoButton.setText("Info");
        }
        infoButton.setVisible(false);
        infoButton.addActionListener(this);
    	
        statusPanel.add(memoryArea);
        statusPanel.add(Box.createHorizontalStrut(10));
    	statusPanel.add(taxonomyCountLabel);
    	statusPanel.add(Box.createHorizontalStrut(10));
    	statusPanel.add(patternCountLabel);
    	
    	progressLabel = createProgressLabel();

    	if (OS.isMac()) {
    		rightMargin = 20;
    	}
    	setLayout(new GridBagLayout());
    	// All three cells have weight 1.0, so spare width is split among them. The left panel
    	// stretches horizontally, while the other two keep their preferred size at the east of
    	// their cells.
    	add(statusPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	add(progressLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, rightMargin), 0, 0));
    	add(infoButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, rightMargin), 0, 0));
    	
		
	}
    
    public void setVisibledProgressLabel(boolean visible) {

    	this.progressLabel.setVisible(visible);
    }
    
    private JLabel createProgressLabel() {
    	
    	JLabel progressLabel = new JLabel();
    	progressLabel.setVisible(false);

    	try {
    		// The click listener is added only after the icon is set, so a failed icon load leaves
    		// a label with no icon that reacts to no clicks.
    		progressLabel.setIcon(new ImageIcon((JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/progress.gif"))));
    		progressLabel.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {

					SingleTaskManager executer = SingleTaskManager.getInstance();
					// A click while a task runs hides the icon and shows the full progress dialog;
					// with no task running the click does nothing.
					if(executer.isExecuteTask()) {
						setVisibledProgressLabel(false);
						executer.getProgressDialog().setVisible(true);
					}
				}
    		});
    	}
    	catch(Exception e) {

    	}

    	return progressLabel;
    }
    
    /**
     * 選択分類数を表示.
     */
    public void showTaxonomyCount() {
    	this.taxonomyCountLabel.setText("Number of Selected Genomes: " + this.mediator.getTaxonomyCount());
    }

    public void addInfoRunTask(Runnable runnable) {

        // A new VersionUpTask replaces an earlier one that equalsTask matches: the old entry is
        // removed and the new one joins the back of the queue.
        if (runnable instanceof VersionUpTask) {
            //同じオブジェクトがキューに入っている場合は消す。
        	VersionUpTask task = indexOfRunTask((VersionUpTask)runnable);
        	if (task != null) {
        		this.infoRunList.remove(task);
        	}
        }

    	this.infoRunList.add(runnable);
    	infoButton.setVisible(true);
    }
    /**
     * Returns the first queued VersionUpTask that equalsTask matches, or null; entries of other
     * types are skipped.
     */
    private VersionUpTask indexOfRunTask(VersionUpTask task) {
    	Iterator it = this.infoRunList.iterator();
    	while(it.hasNext()) {

    		Object object = it.next();
    		if(object instanceof VersionUpTask) {
				VersionUpTask versionUpTask = (VersionUpTask)object;
				if(versionUpTask.equalsTask(task)) {
                    return versionUpTask;
				}    			
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Pattern数を表示.
     */
    public void showPatternCount() {
    	String message = "Number of Phylogenetic Patterns";
    	
    	// The Limited flag comes from the aggregate or disaggregate limit, chosen by the intensive
    	// option. For example, intensive with a limited aggregate list and 42 patterns shows
    	// "Number of Phylogenetic Patterns(Limited): 42".
    	if(OptionTbl.getInstance().getOptionValues().isIntensive()) {
    		message += ((mediator.isLimitNoListForAggregate()) ? "(Limited): " : ": ");
    	}
    	else {
    		message += ((mediator.isLimitNoListForDisaggregate()) ? "(Limited): " : ": ");
    	}
    	
    	this.patternCountLabel.setText(message + this.mediator.getViewCount());
    }

    /**
     * メモリプレビュー更新
     */
    public void updateMemory() {
    	this.memoryArea.repaint();
    }
    
    public void clearInfo() {
    	this.taxonomyCountLabel.setText("");
    	this.patternCountLabel.setText("");
    }
    
    private boolean isInfo() {
    	return ! this.infoRunList.isEmpty();
    }
    /**
     * Does nothing on an empty queue. Otherwise the front task goes to invokeLater, so it runs
     * after the current event, and is then removed; the button is hidden if nothing is left.
     */
    private void showInfo() {
    	if( ! this.isInfo()) {
    		return;
    	}
    	
    	Runnable runnable = null;
    	runnable = (Runnable)this.infoRunList.get(0);
    	SwingUtilities.invokeLater(runnable);
    	this.infoRunList.remove(runnable);
    	
    	updateInfoButtonStatus();
    }
    private void updateInfoButtonStatus() {
    	infoButton.setVisible(this.isInfo());
    }


	public void actionPerformed(ActionEvent e) {
		
		if( e.getSource() == infoButton) {
			showInfo();
		}
	}
}
