/*
 * Menu item whose execute forwards to the mediator's saveFile. The constructor creates it disabled
 * and registers it with the mediator, so the mediator holds a reference to it; nothing in this
 * class enables it again. If the icon fails to load, the failure is ignored and the item stays
 * text-only.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class FileSaveItem extends JMenuItem implements CommandImpl{

	MediatorImpl m_mediatorImpl;
	
    public FileSaveItem(ActionListener listener, MediatorImpl mediatorImpl){
        super("DomClust file...");
        this.setEnabled(false);
        try{
        	ImageIcon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/save2.png"));
	        this.setIcon(icon);
        }catch(Exception e){
        }
        this.addActionListener(listener);
        this.m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register(this);
    }

    public void execute() {
		m_mediatorImpl.saveFile();
    }
    
}
