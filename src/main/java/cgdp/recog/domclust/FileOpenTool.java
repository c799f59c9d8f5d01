/*
 * Toolbar button that acts as a command: clicks go to the caller's listener, and execute forwards
 * to the mediator's openFile. If the icon cannot be loaded, the button shows the text "0" instead.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FileOpenTool extends JButton implements CommandImpl{

    private MediatorImpl mediator;

    public FileOpenTool(ActionListener listener, MediatorImpl mediator){
        this.setToolTipText("Open Data...");
        this.setMargin(new Insets(2,2,2,2));
        try{
        	ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/open2.png"));
        	this.setIcon(icon);
        }catch(Exception e){
            this.setText("0");
        }
        this.addActionListener(listener);
        this.mediator = mediator;
    }

    public void execute() {
		mediator.openFile();
    }
    
    /**
     * Places the tooltip at the pointer's x position and at y equal to the button's height, just
     * under its bottom edge; for example, a 24-pixel-high button gets its tooltip at y=24.
     */
    public Point getToolTipLocation(MouseEvent e) {
        return new Point(e.getX(), getSize().height);
    }
    
}
