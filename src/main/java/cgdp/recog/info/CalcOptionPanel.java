/*
 * Tab panel that edits how one title reduces multiple values to one and how it treats missing
 * values. updateValue rebuilds the whole panel for the given title and loads the title's current
 * settings into four sub-panels. setParameter copies those sub-panels' choices back into a title.
 * The "Apply all properties" button copies the same choices into every title of the supplied list
 * and registers each one with the tab panel as edited. updateValue must run before setParameter or
 * the button handler, because the sub-panels are null until init builds them.
 */
package cgdp.recog.info;

import cgdp.recog.calc.NAPanel;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class CalcOptionPanel extends TabPanel implements ActionListener {

	private AbstractInfoTitle infoTitle;
    private AbstractMultiOptionPanel multiElementPanel;
    private AbstractMultiOptionPanel multiInfoPanel;
    private NAPanel naInfoPanel;
    private NAPanel naElementPanel;
    private JButton allApplyButton;
	private List infoTitleList = new ArrayList();
	private AbstractInfoTabPanel infoTabPanel;
    
	public CalcOptionPanel(Component parent){
		super(parent);
	}
	
    private void init(AbstractInfoTitle infoTitle){
        // Drops the components built for a previous title, so repeated updateValue calls replace
        // the panels instead of stacking them.
        removeAll();
        setLayout( new GridBagLayout());
        add(this.createMultiPanel(infoTitle),
                new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(10,10,10,10),0,0));        
    }

    private JPanel createMultiPanel(AbstractInfoTitle infoTitle){
        // Rebuilt on every call because the panel class depends on the title's type, which can
        // differ from one title to the next.
        multiInfoPanel = createMultiOptionPanel(infoTitle.getType());
        multiInfoPanel.setBorder(BorderFactory.createTitledBorder("Presentative value of multiple property value"));
        
        multiElementPanel = createMultiOptionPanel(infoTitle.getType());
        // Starting label only; updateValue replaces it with one that matches the title's class.
        multiElementPanel.setBorder(BorderFactory.createTitledBorder("Presentative value of multiple gene in one cell"));
        
        naInfoPanel = new NAPanel();
        naInfoPanel.setBorder(BorderFactory.createTitledBorder("Treatment of missing property values"));
        
        naElementPanel = new NAPanel();
        naElementPanel.setBorder(BorderFactory.createTitledBorder("Treatment of missing genes"));
        
        allApplyButton = new JButton("Apply all properties");
        allApplyButton.addActionListener(this);
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        topPanel.add(multiInfoPanel,new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        topPanel.add(multiElementPanel,new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        topPanel.add(naInfoPanel,new GridBagConstraints(0,2,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        topPanel.add(naElementPanel,new GridBagConstraints(0,3,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        topPanel.add(allApplyButton,new GridBagConstraints(0,4,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0));
        return topPanel;
    }
    
	void updateValue(AbstractInfoTitle infoTitle, List infoTitleList, AbstractInfoTabPanel infoTabPanel){
        // init runs before the fields are assigned, which works because it reads only its
        // argument.
        init(infoTitle);
	    this.infoTitle = infoTitle;
	    this.infoTitleList = infoTitleList;
	    this.infoTabPanel = infoTabPanel;
	    multiElementPanel.setMultiType(this.infoTitle.getMultiElementType());
	    multiInfoPanel.setMultiType(this.infoTitle.getMultiInfoType());
	    naElementPanel.updateValue(this.infoTitle.getNaElementType(), this.infoTitle.getNaElementSpecValue());
	    naInfoPanel.updateValue(this.infoTitle.getNaInfoType(), this.infoTitle.getNaInfoSpecValue());
	    ((TitledBorder)multiElementPanel.getBorder()).setTitle(getMultiElementBorderTitle(infoTitle.getCls()));
	    ((TitledBorder)naElementPanel.getBorder()).setTitle(getNaElementBorderTitle(infoTitle.getCls()));
	    allApplyButton.setVisible(isEnableAllApplyButton());
	}
	private boolean isEnableAllApplyButton(){
	    // The button is shown only when a tab panel was given and CollectionUtil accepts the list.
	    // The single-argument updateValue of InfoEditDialog passes nulls, so the button is hidden
	    // there.
	    return (this.infoTabPanel != null && !CollectionUtil.isNull(this.infoTitleList));
	}
	private String getMultiElementBorderTitle(int infoClass){
	    String result = "";
	    if( InfoClass.isGene(infoClass) ){
	        result = "Presentative value of multiple gene in one cell";
	    }else if( InfoClass.isCell(infoClass) ){
	        // Cells and clusters share the same label.
	        result = "Presentative value of multiple cluster";
	    }else if( InfoClass.isCluster(infoClass) ){
	        result = "Presentative value of multiple cluster";
	    }
	    return result;
	}
	private String getNaElementBorderTitle(int infoClass){
	    String result = "";
	    if( InfoClass.isGene(infoClass) ){
	        result = "Treatment of missing genes";
	    }else if( InfoClass.isCell(infoClass) ){
	        result = "Treatment of missing cells";
	    }else if( InfoClass.isCluster(infoClass) ){
	        result = "Treatment of missing clusters";
	    }
	    return result;
	}
    private AbstractMultiOptionPanel createMultiOptionPanel(int infoType){
        // Numeric types get MultiNumOptionPanel; every other type gets the general
        // MultiOptionPanel.
        if( InfoType.isNumeric(infoType) ){
            return new MultiNumOptionPanel();
        }
        return new MultiOptionPanel();
    }
    public void setParameter(AbstractInfoTitle infoTitle){
        // Reads the current widget state, so edits reach the title only when this is called.
        infoTitle.setMultiElementType(getCalcMultiElementType());
        infoTitle.setMultiInfoType(getCalcMultiInfoType());
        infoTitle.setNaElementType(getNaElementType());
        infoTitle.setNaElementSpecValue(getNaElementSpecValue());
        infoTitle.setNaInfoType(getNaInfoType());
        infoTitle.setNaInfoSpecValue(getNaInfoSpecValue());
    }
    protected void changeDefault() {
    }
    public boolean check(){
        return true;
    }

    private int getCalcMultiInfoType(){
        return this.multiInfoPanel.getMultiType();
    }
    private int getCalcMultiElementType(){
        return this.multiElementPanel.getMultiType();
    }    
    private int getNaInfoType(){
        return this.naInfoPanel.getNaType();
    }
    private double getNaInfoSpecValue(){
        return this.naInfoPanel.getSpecValue();
    }
    private int getNaElementType(){
        return this.naElementPanel.getNaType();
    }
    private double getNaElementSpecValue(){
        return this.naElementPanel.getSpecValue();
    }
    
    
    protected void updateParameters() {
    }
    public void actionPerformed(ActionEvent e) {
        if( e.getSource() == this.allApplyButton ){
            // Re-checks the same condition that hides the button, so a null tab panel or list is
            // never used in the loop below.
            if( !isEnableAllApplyButton() ){
                return;
            }
            for( Iterator i = infoTitleList.iterator(); i.hasNext(); ){
                AbstractInfoTitle infoTitle = (AbstractInfoTitle)i.next();
                // Each title in the list, the one being edited included, gets the same six
                // settings and is then reported to the tab panel.
                setParameter(infoTitle);
                this.infoTabPanel.addEditInfoTitle(infoTitle);
            }
        }
    }
}
