/*
 * Menu item that carries an export type code and, when executed, forwards that code to the
 * mediator's export method; the listener given to the constructor is attached at once.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * JMenuItem of exporting sub menu.
 */
class ExportSubItem extends JMenuItem implements CommandImpl
{
	private MediatorImpl mediator;
	private int importType;



	ExportSubItem( ActionListener actionLis, MediatorImpl mediator,
												String label, int importType )
	{
		super( label );
		this.mediator = mediator;
		this.importType = importType;

		addActionListener( actionLis );
	}


	public void execute()
	{
		mediator.export( importType );
	}


}
