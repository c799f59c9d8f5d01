/*
 * Runs a modal dialog that collects the name and location for a gene property, plus the
 * core/non-core target options shown in a CoreGeneOptionPanel. updateValue must run first: it
 * loads the stored target condition into the panel, fills a default name, selects the given
 * location and keeps the template title. getGeneInfoTitle later fills in and returns that
 * template. check rejects an empty name, asks before reusing an existing name, and requires a
 * selected target. exit saves the panel's condition to the application properties before closing.
 */
package cgdp.recog.align;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;

public class CoreGenePropertyDialog  extends AbstractApplyDialog{
	private static final ApplicationLogger logger = new ApplicationLogger(CoreGenePropertyDialog.class);

	private static final String TITLE = "Register gene property";
	private static final String DEFAULT_NAME_PREFIX = "Core gene";
	
	private  FocusTextField nameTextField;
	private LocationComboBox locationComboBox;
	private CoreGeneOptionPanel coreGeneOptionPanel;
	
	private GeneInfoTitle templateGeneInfoTitle;
	
	/**
	 * Private, so a Frame parent can only be used through getInstance.
	 */
	private CoreGenePropertyDialog(Frame frame){
		super(frame);
		createComponents();
	}
	
	public CoreGenePropertyDialog(Dialog dialog){
		super(dialog);
		createComponents();
	}
	
	/**
	 * Picks the constructor from the parent's runtime type; any other Component, including null,
	 * yields null, so callers must test the result.
	 */
	public static CoreGenePropertyDialog getInstance(Component parent){
		if(parent instanceof Frame){
			return new CoreGenePropertyDialog((Frame)parent);
		}
		if(parent instanceof Dialog){
			return new CoreGenePropertyDialog((Dialog)parent);
		}
		return null;
	}
	
	private void createComponents(){
		this.setTitle(TITLE);
		this.setModal(true);
		this.setResizable(true);
		
		JLabel nameLabel = new JLabel("Name");
		nameTextField = new FocusTextField(30);
		
		JLabel locationLabel = new JLabel("Location");
		locationComboBox = new LocationComboBox();
		
		coreGeneOptionPanel = new CoreGeneOptionPanel();
		
		this.getContentPane().setLayout(new GridBagLayout());
		
		// Shared outer margin in pixels for every row; the button row's bottom inset is xx*2/3,
		// which is 30/3 = 10 in integer arithmetic.
		int xx = 15;
		this.getContentPane().add(nameLabel, new GridBagConstraints
				(0, 0, 1, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.NONE, 
				 new Insets(10, xx, 5, 10), 0, 0));		
		
		this.getContentPane().add(nameTextField, new GridBagConstraints
				(1, 0, 1, 1, 1, 1, 
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				 new Insets(10, 0, 0, xx), 0, 0));
	
		this.getContentPane().add(locationLabel, new GridBagConstraints
				(0, 1, 1, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.NONE, 
				 new Insets(10, xx, 5, 10), 0, 0));		
		
		this.getContentPane().add(locationComboBox, new GridBagConstraints
				(1, 1, 1, 1, 1, 1, 
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				 new Insets(10, 0, 5, xx), 0, 0));
	
		
		// The option panel spans both grid columns (gridwidth 2) in row 2 and fills horizontally.
		this.getContentPane().add(coreGeneOptionPanel, new GridBagConstraints
				(0, 2,  2, 1, 0, 0, 
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				 new Insets(10, xx, 0,  xx), 0, 0));
		
		//button
		this.getContentPane().add(getButtonPanel(), new GridBagConstraints
				(0, 3, 2, 1, 1, 0, 
				 GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				 new Insets(10, xx, xx*2/3, xx), 0, 0));
		
		// pack has to run before centering, because setLocationRelativeTo positions the window
		// using its current size.
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}
	
	public void updateValue(GeneInfoTitle templateGeneInfoTitle, String location){
		// A new condition starts from its field defaults (core shown, all sub-filters off) and
		// goes through ApplicationPropertyFacade.updateAccessable before the panel displays it.
		CoreGeneTargetCondition condition = new CoreGeneTargetCondition();
		ApplicationPropertyFacade.updateAccessable(condition);
		coreGeneOptionPanel.updateValue(condition);
		
		// getGeneInfoTitle mutates this template when the name is new, so it is null, and that
		// path fails, until updateValue has run.
		this.templateGeneInfoTitle = templateGeneInfoTitle;
		
		nameTextField.setText(GeneInfoUtil.getDefaultGeneInfoTitleName(DEFAULT_NAME_PREFIX));
		locationComboBox.updateLocationConboBox();
		// The combo box is refilled first, so the requested location can be found among its items.
		locationComboBox.setSelectedItem(location);

	}

	private String getPropertyName(){
		return nameTextField.getText();
	}
	
	private String getLocationString(){
		return locationComboBox.getLocationString();
	}
	
	/**
	 * An already registered title with the typed name is returned unchanged. Otherwise the stored
	 * template itself, not a copy, receives the name as both name and key, plus the chosen
	 * location.
	 */
	public GeneInfoTitle getGeneInfoTitle(){
		GeneInfoTitle title = GeneInfoFacade.getGeneInfoTitle(getPropertyName());
		if(title != null) return title;
		
        String name = getPropertyName();
        templateGeneInfoTitle.setName(name);
        templateGeneInfoTitle.setKey(name);
        templateGeneInfoTitle.setLocationName(getLocationString());
        return templateGeneInfoTitle;
	}
	
	public CoreGeneTargetCondition createCondition(){
		return coreGeneOptionPanel.createCondition();
	}
	
	/**
	 * The order matters: an empty name fails before any lookup, and declining the overwrite prompt
	 * stops validation before the target check.
	 */
	protected boolean check(){
		if (StringTool.isNull(getPropertyName())) {
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}

		if (GeneInfoFacade.getGeneInfoTitle(getPropertyName()) != null) {

			boolean isOk = MessageManager.showConfirmMessage(this, new String[] {
					"You have already made gene property [" + getPropertyName() + "].",
					"Overwrite the gene property [" + getPropertyName() + "]?" });
			if (!isOk)
				return false;
		}
		
		if(!coreGeneOptionPanel.isExistTarget()){
			MessageManager.showErrorMessage(this, "Select core genes or non-core genes.");
			return false;
		}
		return true;
	}

	protected boolean apply(){
		return true;
	}
	
	/**
	 * The condition is saved every time exit runs. An IOException is only logged, so the dialog
	 * still closes through super.exit.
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
