/*
 * A window that holds one chart or tree component above a Close button, optionally inside a scroll
 * pane. If the component is an ApplicationObserver, it is registered with the shared TaxMapModel
 * when the window is built and removed when Close is pressed. It therefore receives model events
 * only while the window is open. Closing hands disposal to the TaxMapViewHandler.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.util.ApplicationFrame;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

class TaxMapViewDialog extends ApplicationFrame implements ActionListener {
	
	private TaxMapViewHandler handler;
	private TaxMapModel taxMapModel;
	
	private JComponent component;
	
	private JButton closeButton;
	
	private boolean scroll = false;
	
	TaxMapViewDialog(Component parent, String title, JComponent component,
			TaxMapModel taxMapModel, TaxMapViewHandler handler) {
		// Uses no scroll pane by default.
		this(parent, title, component, taxMapModel, handler, false);
	}
	
	TaxMapViewDialog(Component parent, String title, JComponent component,
			TaxMapModel taxMapModel, TaxMapViewHandler handler, boolean scroll) {
		super(title);
		
		this.component = component;
		this.taxMapModel = taxMapModel;
		this.handler = handler;
		this.scroll = scroll;
		
		// Must come after the fields are set, because createComponents reads component and scroll.
		createComponents();
		
		if (component instanceof ApplicationObserver) {
			this.taxMapModel.addObserver((ApplicationObserver) component);
		}
	}
	
	private void createComponents() {
		setResizable(true);
		
		this.closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		
		getContentPane().setLayout(new GridBagLayout());
		if (this.scroll) {
			JScrollPane scrollPane = new JScrollPane(component,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			getContentPane().add(scrollPane, 
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, 
						GridBagConstraints.BOTH,
						new Insets(5, 15, 5, 15), 0, 0));
			// Each arrow click or wheel step moves 10 pixels along either axis.
			scrollPane.getVerticalScrollBar().setUnitIncrement(10);
            scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
		}
		else {
			getContentPane().add(component, 
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 15, 5, 15), 0, 0));
		}
		getContentPane().add(closeButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 15, 5, 15), 0, 0));
		
		pack();
		setLocationRelativeTo(getParent());
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * The observer is removed before disposeView, so a closed view no longer gets model events.
	 */
	protected void exit() {
		if (this.component instanceof ApplicationObserver) {
			this.taxMapModel.deleteObserver((ApplicationObserver) component);
		}
		this.handler.disposeView();
	}
	
	/**
	 * This listener is attached only to the Close button.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.closeButton) {
			exit();
		}
	}

}
