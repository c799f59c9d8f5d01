/*
 * Provides the "PPM Label" menu, which rebuilds itself each time it opens. It creates one radio
 * item per label condition of the current cluster table, then selects the item whose condition
 * matches the table's selected one. The table arrives later through setClusterTbl; until it does,
 * opening the menu does nothing. The menu starts disabled and registers itself with the mediator
 * when it is built.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class PPMLabelMenu extends JMenu implements MenuListener{

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private ActionListener actionListener;
	/**
	 * The group lives as long as the menu, so updateMenuItem must empty it before refilling it
	 * with new items.
	 */
	private ButtonGroup bg = new ButtonGroup();
	
	public PPMLabelMenu(ActionListener actionListener, MediatorImpl mediator){
		super("PPM Label");		
		this.mediator = mediator;
		this.mediator.register(this);
		this.actionListener = actionListener;

		addMenuListener(this);
		
		setEnabled(false);
	}

	public void setClusterTbl(ClusterTbl clusterTbl){
		this.clusterTbl = clusterTbl;
	}

	public void menuCanceled(MenuEvent event){
	}

	public void menuDeselected(MenuEvent event){
	}
	
	/**
	 * The rebuild runs first so that setSelectedMenuItem walks the new items rather than the ones
	 * from the last opening.
	 */
	public void menuSelected(MenuEvent event){
		if (clusterTbl == null){
			return;
		}		
		updateMenuItem();
		setSelectedMenuItem();		
	}	

	private void updateMenuItem(){
	
		// removeAll drops the menu's components but leaves them in bg, so the loops below also
		// take the old items out of the group. Without that, the group would keep growing on every
		// opening.
		removeAll();
		
		// The buttons are copied into a set before removal so that bg.remove does not change the
		// enumeration being walked.
		Set set = new HashSet();
		for(Enumeration en = (Enumeration)bg.getElements();en.hasMoreElements();){
			Object item = (Object)en.nextElement();
			set.add(item);
		}
		
		for(Iterator iter = set.iterator();iter.hasNext();){
			AbstractButton ab = (AbstractButton)iter.next();
			bg.remove(ab);
		}
	
		ClusterTbl clusterTbl = this.clusterTbl;
		List list = clusterTbl.getPpmLabelConditionList();
		for(Iterator iter = list.iterator();iter.hasNext();){
			PPMLabelCondition condition = (PPMLabelCondition)iter.next();
			PPMLabelItem item = new PPMLabelItem(actionListener, mediator, condition);
			add(item);
			bg.add(item);
		}
		
		// The display item is not added to bg, so it stays outside the radio selection.
		addSeparator();
		add(new PPMLabelDisplayItem(actionListener, mediator));
	}
	
	private void setSelectedMenuItem(){
		
		ClusterTbl clusterTbl = this.clusterTbl;
		if (clusterTbl == null){
			return;
		}
		
		for (int i = 0; i < getItemCount(); i++){

			// Skips the separator and the display item, which carry no condition.
			if (!(getItem(i) instanceof PPMLabelItem)){
				continue;
			}

			PPMLabelItem item = (PPMLabelItem)getItem(i);
			PPMLabelCondition ppmLabelCondition = item.getPpmLabelCondition();

			// Only the first match is selected; the items are new, so none was selected before.
			if (clusterTbl.equalsSelectedPPMLabelCondition(ppmLabelCondition)){
				item.setSelected(true);
				break;
			}
		}		
	}
	
}
