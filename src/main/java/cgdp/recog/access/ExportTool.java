/*
 * Toolbar pull-down button, disabled and registered with the mediator at creation, whose menu
 * lists the export items from its own ExportMenuManager. execute repeats the item last picked from
 * that menu, or falls back to export type 101.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.PullDownMenuButton;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * pull down tool button for exporting.
 */
public class ExportTool extends PullDownMenuButton implements CommandImpl
{
	private MediatorImpl mediator;
	private ExportMenuManager exportMenuManager;




        public ExportTool( ActionListener actionLis, MediatorImpl mediator )
	{
		super();
		setToolTipText( "Export" );
		setMargin( new Insets( 2, 2, 2, 2 ) );
		try {
			setIcon( new ImageIcon( JLicenserTool.getResource( 
                                                                           "cgdp.recog.startup.Startup",
                                                                           "images/export.png" ) ) );
		}
		catch ( Exception e ) {
			// Without the icon the button shows the text 0 instead.
			setText( "0" );
		}

		this.mediator = mediator;
		this.mediator.register( this );
		addActionListener( actionLis );
		this.setEnabled( false );

		exportMenuManager = new ExportMenuManager( mediator );
		List menuList = exportMenuManager.getMenuList();
		setMenuList( menuList );
	}



	public void execute()
	{
		// This manager is separate from the Export menu's, so only picks made in this button's
		// menu count; a disabled last item also falls back to 101.
		ExportSubItem item = exportMenuManager.getLastSelectItem();

		if ( item != null && item.isEnabled() ) {
			item.execute();
		}
		else {
			// --- default: DomClust tab file export
			mediator.export( 101 );
		}
	}




}
