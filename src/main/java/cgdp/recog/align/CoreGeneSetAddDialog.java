/*
 * Runs a modal dialog that picks or types a gene set name, a location, an overwrite/add mode and
 * core gene target options. Changing the location refills the set-name list through the item
 * listener, offering sets that are global or belong to that location. check builds a GeneSet
 * through GeneSetRegistHelper from the typed name, location, overwrite flag and any existing set
 * selected, then hands validation to the same helper. exit stores the option panel's condition in
 * the application properties before closing.
 */
package cgdp.recog.align;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.set.SetComboBox;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.GeneSetRegistHelper;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.OverwriteAddOptionPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JLabel;

/**
 * Listens for item events so that a location change rebuilds the list of set names.
 */
public class CoreGeneSetAddDialog extends AbstractApplyDialog implements ItemListener{
	private static final ApplicationLogger logger = new ApplicationLogger(CoreGeneSetAddDialog.class);

	private static final String TITLE = "Register gene set";
	private SetComboBox setComboBox;
	private LocationComboBox locationComboBox;
	private OverwriteAddOptionPanel overwriteAddOptionPanel;
	private CoreGeneOptionPanel coreGeneOptionPanel;	
	/**
	 * Built with the same parent window that the dialog itself receives.
	 */
	private GeneSetRegistHelper geneSetRegisterHelper;
	
	protected CoreGeneSetAddDialog(Dialog dialog){
		super(dialog);
		geneSetRegisterHelper = new GeneSetRegistHelper(dialog);
		createComponents();
	}
	
	protected CoreGeneSetAddDialog(Frame frame){
		super(frame);
		geneSetRegisterHelper = new GeneSetRegistHelper(frame);
		createComponents();
	}
	
	/**
	 * Tests for Dialog before Frame; any other parent, including null, returns null.
	 */
	public static CoreGeneSetAddDialog getInstanse(Component parent){
		
		if(parent instanceof Dialog){
			return new CoreGeneSetAddDialog((Dialog)parent);
		}
		if(parent instanceof Frame){
			return new CoreGeneSetAddDialog((Frame)parent);		
		}
		return null;
	}
	
	private void createComponents(){
		this.setTitle(TITLE);
		this.setModal(true);
		this.setResizable(true);
		
		JLabel nameLabel = new JLabel("Name");
		setComboBox = new SetComboBox();
		// Editable, so the user can type a new set name as well as choose a registered one.
		setComboBox.setEditable(true);
		
		JLabel locationLabel = new JLabel("Location");
		locationComboBox = new LocationComboBox();
		// setSelectedItem in updateValue fires an ItemEvent when the selection changes, so the set
		// list can also be refreshed from here.
		locationComboBox.addItemListener(this);
		
		overwriteAddOptionPanel = new OverwriteAddOptionPanel();
		
		coreGeneOptionPanel = new CoreGeneOptionPanel();
		
		this.getContentPane().setLayout(new GridBagLayout());
		
		
		// Rows 0, 2, 3, 4 and 5 are used; GridBagLayout gives the empty row 1 no height.
		int xx = 15;
		
		
		this.getContentPane().add(nameLabel, new GridBagConstraints
				(0, 0, 1, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.NONE, 
				 new Insets(10, xx, 5, 10), 0, 0));		
		
		this.getContentPane().add(setComboBox, new GridBagConstraints
				(1, 0, 1, 1, 1, 1, 
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				 new Insets(10, 0, 0, xx), 0, 0));
	
		this.getContentPane().add(locationLabel, new GridBagConstraints
				(0, 2, 1, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.NONE, 
				 new Insets(10, xx, 5, 10), 0, 0));		
		
		this.getContentPane().add(locationComboBox, new GridBagConstraints
				(1, 2, 1, 1, 1, 1, 
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				 new Insets(10, 0, 5, xx), 0, 0));
	
		// Fill NONE keeps the overwrite panel at its preferred width, while the option panel below
		// stretches horizontally.
		this.getContentPane().add(overwriteAddOptionPanel, new GridBagConstraints
				(0, 3,  2, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.NONE, 
				 new Insets(10, xx, 0, xx), 0, 0));		
		

		this.getContentPane().add(coreGeneOptionPanel, new GridBagConstraints
				(0, 4,  2, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				 new Insets(10, xx, 0, xx), 0, 0));
		
		//button
		this.getContentPane().add(getButtonPanel(), new GridBagConstraints
				(0, 5, 2, 1, 1, 0, 
				 GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				 new Insets(10, xx, xx, xx), 0, 0));
		
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}
	
	/**
	 * Loads the stored condition into the panel, refills the locations, selects the given one,
	 * rebuilds the set names for that location and sets the overwrite panel to mode 2.
	 */
	public void updateValue(String locationName){
		
		CoreGeneTargetCondition condition = new CoreGeneTargetCondition();
		ApplicationPropertyFacade.updateAccessable(condition);
		coreGeneOptionPanel.updateValue(condition);
		
		
		locationComboBox.updateLocationConboBox();
		locationComboBox.setSelectedItem(locationName);
		// Called directly because selecting a location that is already current fires no item
		// event, and the set list would stay stale.
		updateSetNameComboBox();
		overwriteAddOptionPanel.updateValue(2);
		
	}

	private String getSetName(){
		return setComboBox.getSelectedSetName();
	}
	
	private String getLocationString(){
		return locationComboBox.getLocationString();
	}
	
	private boolean isOverwrite(){
		return overwriteAddOptionPanel.isOverwrite();
	}
	
	public CoreGeneTargetCondition createCondition(){
		return coreGeneOptionPanel.createCondition();
	}
	
	/**
	 * The selected element set is cast to GeneSet, so a selection of any other type throws
	 * ClassCastException. The helper receives both the typed name and that selected set.
	 */
	public GeneSet createGeneSet(){
		GeneSet registeredGeneSet = (GeneSet)setComboBox.getSelectedElementSet();
        return this.geneSetRegisterHelper.createGeneSet(getSetName(), getLocationString(), isOverwrite(), registeredGeneSet);
	}
	
	
	protected boolean check(){		
		// A fresh GeneSet is built on every check call; only the helper's verdict decides the
		// result.
		GeneSet set = createGeneSet();
		boolean noError = this.geneSetRegisterHelper.validateGeneSet(set, isOverwrite());
		if (!noError)
			return false;
		
		return true;
	}


	
	protected boolean apply(){		
		return true;
	}
	
	private void updateSetNameComboBox() {
		String location = getLocationString();
		// Only sets that are global or belong to the current location are offered.
		List setList = GeneSetFacade.getInstance().getGeneSetListGlobalAndSameLocation(location);
		this.setComboBox.updateValue(setList);
	}

	
	public void itemStateChanged(ItemEvent evt){
		// Only events from the location combo box trigger a rebuild.
		if(evt.getSource() == this.locationComboBox){
			updateSetNameComboBox();
		}
	}
	
	
	/**
	 * The condition is saved each time exit runs; a failed save is logged and closing still
	 * proceeds.
	 */
	protected void exit(){
		try {
			ApplicationPropertyFacade.saveProperty(createCondition());
		} catch (IOException e) {
			logger.warn(
					"Fail to save the condition generated the core gene property.", e);
		}		
		super.exit();
	}

}
