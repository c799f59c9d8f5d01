/*
 * Toolbar button counterpart of the zoom-out menu item. It zooms the global alignment view by the
 * model's zoom-out scale through the mediator. After each zoom it enables itself only while the
 * model reports a zoom-out scale is set.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class GlobalAlignZoomoutTool extends JButton implements CommandImpl, GlobalAlignZoomListener{
    
    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignZoomoutTool(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel){

        super();
        
        setToolTipText("Zoom out");
        // Zero margin sizes the button to its icon.
        setMargin(new Insets(0, 0, 0, 0));
       
        try{
            // Without an icon the button would be blank, so any load failure shows "0" as text.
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
        double scale = globalAlignViewModel.getZoomoutScale();
        mediator.zoomGlobalAlignView(scale);
    }

    @Override
    public void zoomAfter(){
        setEnabled(globalAlignViewModel.isSetZoomoutScale());
    }

}
