/*
 * Toolbar counterpart of the save menu item. It is created disabled and registered with the
 * mediator, and execute calls the mediator's saveFile. Clicks go to the caller's listener. If the
 * save icon cannot be loaded, the button shows the text "0".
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

public class FileSaveTool extends JButton implements CommandImpl{

    MediatorImpl m_mediatorImpl;
	
    public FileSaveTool(ActionListener listener, MediatorImpl mediatorImpl){
        this.setToolTipText("Export DomClust file");
        this.setMargin(new Insets(2,2,2,2));
        this.setEnabled(false);
        try{
        	ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/save2.png"));
        	this.setIcon(icon);
        }catch(Exception e){
            this.setText("0");
        }
        this.addActionListener(listener);
        this.m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register(this);
    }

    public void execute() {
		m_mediatorImpl.saveFile();
    }
    
    /**
     * Drops the tooltip below the button, at the pointer's x coordinate and at y equal to the
     * button's height.
     */
    public Point getToolTipLocation(MouseEvent e) {
        return new Point(e.getX(), getSize().height);
    }
    
}
