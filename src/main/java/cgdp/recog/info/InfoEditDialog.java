/*
 * Dialog with General and Calculation tabs for editing one title. The three-argument updateValue
 * leaves both tabs usable and the dialog non-modal; on apply, the title is reported to the tab
 * panel and its table row is refreshed. The single-argument form disables General, opens
 * Calculation and makes the dialog modal. processApply copies both tabs into the title.
 */
package cgdp.recog.info;

import cgdp.recog.util.TabDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

public class InfoEditDialog extends TabDialog{
    
    public static final String NAME_GENERAL = "General";
    public static final String NAME_CALC = "Calculation";

    private InfoEditPanel infoEditPanel;
    private CalcOptionPanel calcOptionPanel;
    private AbstractInfoTitle infoTitle;
    private AbstractInfoTabPanel infoTabPanel;
    
    public InfoEditDialog(Frame parent){
        super(parent);
        this.setShowDefaultButton(false);
        createComponents();
        setModal(false);
    }
    public InfoEditDialog(Dialog parent){
        super(parent);
        this.setShowDefaultButton(false);
        createComponents();
        setModal(false);
    }
    public static InfoEditDialog getInstance(Component parent){
    	if( parent instanceof Frame ){
    		return new InfoEditDialog((Frame)parent);
    	}
    	// Any parent that is not a Frame is cast to Dialog, so other component types throw
    	// ClassCastException.
    	return new InfoEditDialog((Dialog)parent);
    }    
    protected void addTabPanel(){
        this.infoEditPanel = new InfoEditPanel(this);
        this.calcOptionPanel = new CalcOptionPanel(this);
        this.tabbedPane.add(NAME_GENERAL,this.infoEditPanel);
        this.tabbedPane.add(NAME_CALC,this.calcOptionPanel);
    }
    public void updateValue(AbstractInfoTitle infoTitle){
    	updateValue(infoTitle,null,null);
		// Index 0 is General, because addTabPanel adds it first.
		this.tabbedPane.setEnabledAt(0,false);
        this.tabbedPane.setSelectedIndex(1);
    	setModal(true);
    }
    public void updateValue(AbstractInfoTitle infoTitle,List infoTitleList,AbstractInfoTabPanel infoTabPanel){
        this.infoTitle = infoTitle;
        this.infoTabPanel = infoTabPanel;
        this.infoEditPanel.updateValue(infoTitle);
        this.calcOptionPanel.updateValue(infoTitle,infoTitleList,infoTabPanel);
        this.setTitle(getFrameTitle(infoTitle.getCls()));
        this.pack();
    }
    protected boolean processApply(){
        setParameter(this.infoTitle);
        // In single-argument mode the tab panel is null, so the title is only changed in place.
        if( this.infoTabPanel != null ){
            this.infoTabPanel.addEditInfoTitle(this.infoTitle);
            this.infoTabPanel.updateTable(this.infoTitle);
        }
        return true;
    }    
    private void setParameter(AbstractInfoTitle infoTitle){
        this.infoEditPanel.setParameter(infoTitle);
        this.calcOptionPanel.setParameter(infoTitle);
    }
    /**
     * A class that is not gene, cell or cluster leaves the title as "Edit " with a trailing space.
     */
    private String getFrameTitle(int infoClass){
        String title = "Edit ";
        if( InfoClass.isGene(infoClass) ){
            title += "gene property";
        }else if( InfoClass.isCell(infoClass) ){
            title += "cell property";
        }else if( InfoClass.isCluster(infoClass) ){
            title += "cluster property";
        }
        return title;
    } 
}
