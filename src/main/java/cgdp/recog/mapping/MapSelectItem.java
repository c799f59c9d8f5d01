/*
 * Radio-button menu item for one MapConf, labelled with the config's name and selected at first
 * when MapFacade reports that config as selected; execute asks the mediator to switch the mapping
 * to it.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class MapSelectItem extends JRadioButtonMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private MapConf mapConf;
	
	MapSelectItem(ActionListener listener, MediatorImpl mediator, MapConf mapConf) {
		super(mapConf.getName());
		
		this.mediator = mediator;
		this.mapConf = mapConf;
		
		addActionListener(listener);
		setSelected(MapFacade.isSelectedMapConf(mapConf));
	}
	
	public void execute() {
		mediator.selectMaping(mapConf);		
	}

		
}
