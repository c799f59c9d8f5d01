/*
 * Toolbar button that zooms the core-genome view out: on each click, execute reads the current
 * zoom-out scale from the view model and hands it to the mediator.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class CoreGenomeZoomoutTool extends JButton implements CommandImpl{
	private MediatorImpl mediator;
	private CoreGenomeViewModel coreGenomeViewModel;

	CoreGenomeZoomoutTool(ActionListener l, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel){
		
		setToolTipText("Zoom out");
		setMargin(new Insets(0,0,0,0));
		// If loading the icon resource fails in any way, the button gets a text label instead of
		// an image.
		try{
			setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/zoomOut.png")));
		}catch(Exception e){
			setText("0");
		}
		addActionListener(l);
		this.mediator = mediator;
		this.coreGenomeViewModel = coreGenomeViewModel;
	}
	
	public void execute(){
		double scale = coreGenomeViewModel.getZoomoutScale();
		mediator.zoomCoreGenomeView(scale);
	}
}
