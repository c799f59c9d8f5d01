/*
 * Builds a disabled Export menu registered with the mediator, holding a file save item followed by
 * the export items from its own ExportMenuManager.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.domclust.FileSaveItem;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * JMenu class for exporting.
 */
public class ExportMenu extends JMenu
{
	private ExportMenuManager exportMenuManager;




	public ExportMenu( ActionListener actionLis, MediatorImpl mediator )
	{
		super( "Export" );
		this.setEnabled( false );

		mediator.register( this );

		try {
			// A missing or unreadable icon is ignored, leaving a text-only menu.
			this.setIcon( new ImageIcon( 
					JLicenserTool.getResource( 
															"cgdp.recog.startup.Startup",
															"images/export.png" ) ) );
		}
		catch ( Exception e ) {}

		add( new FileSaveItem( actionLis, mediator ) );

		exportMenuManager = new ExportMenuManager( mediator );
		List menuList = exportMenuManager.getMenuList();
		// These items report to the manager, not to actionLis, which only the save item receives.
		for ( Iterator it = menuList.iterator() ; it.hasNext() ; ) {
			JMenuItem item = (JMenuItem)it.next();
			add( item );
		}

	}


}
