/*
 * Toolbar button that zooms the alignment frame in: execute calls zoomIn. The listener supplied at
 * construction receives the clicks.
 */
package cgdp.recog.mgmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class ZoomInTool extends JButton implements CommandImpl{
    private AlignmentFrame alignmentFrame;
    
    
    ZoomInTool(final ActionListener actionListener , final AlignmentFrame alignmentFrame){
        setToolTipText("Zoom In");
        setMargin(new Insets(0,0,0,0));
        // If the icon cannot be loaded, the button falls back to the text "0" so it stays visible
        // and clickable.
        try{
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup" , "images/zoomIn.png")));
        }catch(Exception e){
            setText("0");
        }
        addActionListener(actionListener);
        this.alignmentFrame = alignmentFrame;
    }    
    
    
    public void execute(){
        alignmentFrame.zoomIn();
        
    }
    
    /**
     * Places the tooltip just below the button, at the mouse's x position.
     */
    public Point getToolTipLocation(MouseEvent event){
        return new Point(event.getX() , getSize().height);
    }
}
