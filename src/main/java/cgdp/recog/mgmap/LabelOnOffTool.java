/*
 * Toggle button that shows or hides labels in the alignment frame. execute passes the current
 * selected state to labelOnOff, and updateValue sets that state from a saved RGMCondition. Clicks
 * reach the listener supplied at construction.
 */
package cgdp.recog.mgmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class LabelOnOffTool extends JToggleButton implements CommandImpl{
    private AlignmentFrame alignmentFrame;
    
    LabelOnOffTool(final ActionListener actionListener , final AlignmentFrame alignmentFrame){
        setToolTipText("Lable ON/OFF");
        setMargin(new Insets(0 , 0 , 0 ,0));
        // If either icon cannot be loaded, the button shows the text "0" instead. The off icon may
        // already be set when the on icon fails.
        try{
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup" , "images/labelOff.png")));
            setSelectedIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup" , "images/labelOn.png")));            
        }catch(Exception e){
            setText("0");
        }
        addActionListener(actionListener);
        this.alignmentFrame = alignmentFrame;
    }    
    
    /**
     * setSelected on a JToggleButton does not fire an action event, so syncing here does not call
     * labelOnOff.
     */
    void updateValue(RGMCondition rgmCondition){
        setSelected(rgmCondition.isShowLabel());
    }
    
    public void execute(){
        alignmentFrame.labelOnOff(isSelected());        
    }

    /**
     * Places the tooltip just below the button, at the mouse's x position.
     */
    public Point getToolTipLocation(MouseEvent event){
        return new Point(event.getX() , getSize().height);
    }
}
