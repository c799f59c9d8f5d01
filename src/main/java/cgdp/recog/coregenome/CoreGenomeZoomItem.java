/*
 * Radio menu item tied to one fixed zoom scale; execute passes that scale to the mediator to zoom
 * the core-genome view.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

public class CoreGenomeZoomItem extends JRadioButtonMenuItem implements CommandImpl{
	private MediatorImpl mediator;
	private CoreGenomeViewModel coreGenomeViewModel;
	private double scale;

	public CoreGenomeZoomItem(ActionListener l, MediatorImpl mediator, String label
		, CoreGenomeViewModel coreGenomeViewModel, double scale){
		
		super(label);
		
		addActionListener(l);
		this.mediator = mediator;
		this.coreGenomeViewModel = coreGenomeViewModel;
		this.scale = scale;
	}
	
	/**
	 * Exact double comparison, so a scale produced by arithmetic may fail to match; for example,
	 * 0.1 + 0.2 compared against 0.3 gives false.
	 */
	public boolean equalsScale(double scale){
		return this.scale == scale;
	}

	public void execute(){
		mediator.zoomCoreGenomeView(scale);
	}

}
