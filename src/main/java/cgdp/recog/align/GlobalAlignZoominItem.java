/*
 * Menu item that zooms the global alignment view by the model's zoom-in scale through the
 * mediator. As a GlobalAlignZoomListener, it enables itself after each zoom only while the model
 * reports that a zoom-in scale is set.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

class GlobalAlignZoominItem extends JMenuItem implements CommandImpl, GlobalAlignZoomListener {
    
    private MediatorImpl mediator;
    
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignZoominItem(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel){

        super("Zoom in");
        
        try{
            // On any failure to load the icon, the label "Zoom in" is replaced by the text "0".
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/zoomIn.png")));
        }catch(Exception ex){
            setText("0");
        }
   
        addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    @Override
    public void execute(){
        // The scale is read at click time, so it reflects the model's state after earlier zooms.
        double scale = globalAlignViewModel.getZoominScale();
        
        mediator.zoomGlobalAlignView(scale);
    }

    @Override
    public void zoomAfter(){
        setEnabled(globalAlignViewModel.isSetZoominScale());
    }
    
}
