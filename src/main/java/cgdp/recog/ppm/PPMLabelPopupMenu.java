/*
 * Builds the "PPM Label" submenu once, at construction, from a given cluster table. It creates one
 * radio item per label condition, selects the item matching the table's selected condition, and
 * adds a separator and a display item outside the group. Unlike PPMLabelMenu, it is never rebuilt
 * and keeps the conditions the table had when it was built.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

public class PPMLabelPopupMenu extends JMenu{

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private ActionListener actionListener;

	public PPMLabelPopupMenu(ActionListener actionListener, MediatorImpl mediator, ClusterTbl clusterTbl){
		super("PPM Label");	
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.actionListener = actionListener;
		init();		
	}

	private void init(){

		ButtonGroup bg = new ButtonGroup();
		
		List list = clusterTbl.getPpmLabelConditionList();
		for(Iterator iter = list.iterator(); iter.hasNext();){
			PPMLabelCondition condition = (PPMLabelCondition)iter.next();
			PPMLabelItem item = new PPMLabelItem(actionListener, mediator, condition);

			// Each item is selected before it joins bg. If several conditions match,
			// ButtonGroup.add keeps the first selected item and clears the later ones.
			if (clusterTbl.equalsSelectedPPMLabelCondition(condition)){
				item.setSelected(true);
			}
			
			add(item);
			bg.add(item);
		}
		addSeparator();					
		add(new PPMLabelDisplayItem(actionListener, mediator));
	}
}
