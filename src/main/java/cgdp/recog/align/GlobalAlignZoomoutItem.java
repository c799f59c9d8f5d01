/*
 * Menu item that zooms the global alignment view by the model's zoom-out scale via the mediator.
 * As a GlobalAlignZoomListener, it enables itself after each zoom only while the model reports
 * that a zoom-out scale is set.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

class GlobalAlignZoomoutItem extends JMenuItem implements CommandImpl, GlobalAlignZoomListener {
    
    private MediatorImpl mediator;
    
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignZoomoutItem(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel){

        super("Zoom out");
        
        try{
            // Any exception while loading the icon replaces the "Zoom out" label with "0".
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/zoomOut.png")));
        }catch(Exception ex){
            setText("0");
        }
        
        addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    @Override
    public void execute(){
        // Read at click time so it reflects the model's current zoom state.
        double scale = globalAlignViewModel.getZoomoutScale();
        
        mediator.zoomGlobalAlignView(scale);
    }
    
    @Override
    public void zoomAfter(){
        setEnabled(globalAlignViewModel.isSetZoomoutScale());
    }

}
