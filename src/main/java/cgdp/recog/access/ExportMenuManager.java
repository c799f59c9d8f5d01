/*
 * Creates the export menu items, each label paired with an export type code, and, as their
 * listener, runs the clicked item and remembers it as the last selection.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * manager class of export menu.
 */
class ExportMenuManager implements ActionListener
{
	private MediatorImpl mediator;

	private ExportSubItem lastSelectItem;
	



	ExportMenuManager( MediatorImpl mediator )
	{
		this.mediator = mediator;
	}




	List getMenuList()
	{
		// A new list of new items is built on every call, so each caller gets items of its own.
		List menuList = new ArrayList();

		ExportSubItem item;

		// --- 1. DomClustTab
		item = new ExportSubItem(
										this, mediator,
										"DomClust Tab file...",
										101 );
		menuList.add( item );
		// --- 2. PPM
		item = new ExportSubItem(
										this, mediator,
										"PDF Image of PPM...",
										102 );
		menuList.add( item );
		// --- 3. Organism Display Setting
		item = new ExportSubItem(
										this, mediator,
										"Organism display setting...",
										105 );
		menuList.add( item );

		return menuList;
	}




	ExportSubItem getLastSelectItem()
	{
		return lastSelectItem;
	}

	

	public void actionPerformed( ActionEvent event )
	{
		ExportSubItem item = (ExportSubItem)event.getSource();
		item.execute();
		// Set after execute, so an item whose export throws is not remembered.
		lastSelectItem = item;
	}


}
