/*
 * Toolbar button counterpart of the zoom-in menu item. It zooms the global alignment view by the
 * model's zoom-in scale via the mediator. After each zoom it enables itself only while the model
 * reports a zoom-in scale is set.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class GlobalAlignZoominTool extends JButton implements CommandImpl, GlobalAlignZoomListener{
    
    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignZoominTool(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel){

        super();
        
        setToolTipText("Zoom in");
        // Zero margin keeps the button no larger than its icon.
        setMargin(new Insets(0, 0, 0, 0));

        try{
            // The button normally has no text. If the icon cannot be loaded for any reason, it
            // shows "0" instead.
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
        double scale = globalAlignViewModel.getZoominScale();
        
        mediator.zoomGlobalAlignView(scale);
    }

    @Override
    public void zoomAfter(){
        setEnabled(globalAlignViewModel.isSetZoominScale());
    }

}
