/*
 * Modal dialog for choosing which organisms are shown as columns, built around an
 * OrganismSelectPanel and kept as one static instance. createInstance must run before getInstance,
 * which otherwise returns null. Callers load the panel with updateValue, show the dialog, then
 * read the target lists as the shown organisms and the candidate lists as the removed ones. apply
 * always returns true, so the base class's apply step accepts every edit.
 */
package cgdp.recog.ppm;

import cgdp.recog.organism.OrganismSelectPanel;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Show/NonShowのOrganismを編集するためのダイアログです。
 * 
 */
public class OrganismColumnDialog extends AbstractApplyDialog {
  /**
   * Null until createInstance runs, and each call replaces the previous instance.
   */
  private static OrganismColumnDialog ORGANISM_COLUMN_DIALOG;
  
  /** タイトル */
  private static final String TITLE = "Edit Organism Column";
  
  /** OrganismSelectPanel */
  private OrganismSelectPanel organismSelectPanel;
  
  /**
   * コンストラクタ
   * 
   * @param owner
   */
  private OrganismColumnDialog(Frame owner) {
    super(owner);
    createComponents();
  }
  
  public static void createInstance(Frame owner) {
    ORGANISM_COLUMN_DIALOG = new OrganismColumnDialog(owner);
  }
  
  public static OrganismColumnDialog getInstance() {
    return ORGANISM_COLUMN_DIALOG;
  }
  
  private void createComponents() {
    setTitle(TITLE);
    setModal(true);
    setResizable(true);
    
    organismSelectPanel = new OrganismSelectPanel(false, true);
    
    getContentPane().setLayout(new GridBagLayout());
    // The panel sits in row 0 and takes all extra space, while the button panel in row 1 keeps its
    // natural size.
    getContentPane().add(organismSelectPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(10, 15, 0, 15), 0, 0));
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(3, 10, 10, 10), 0, 0));
    // Packing comes before centering so that the final size is used for placement.
    pack();
    setLocationRelativeTo(getParent());
  }
  
  public void updateValue(List candidateList, List targetList) {
  	// The panel gets copies, so edits in the dialog do not alter the caller's lists.
  	organismSelectPanel.updateValue(new ArrayList(candidateList), new ArrayList(targetList));
  }
  
  public List getSelectedOrganismList() {
  	return organismSelectPanel.getTargetOrganismList();
  }
  
  public List getSelectedOrganismCodeList() {
  	return organismSelectPanel.getTargetOrganismCodeList();
  }
  
  public List getRemoveOrganismList() {
  	return organismSelectPanel.getCandidateOrganismList();
  }
  
  public List getRemoveOrganismCodeList() {
  	return organismSelectPanel.getCandidateOrganismCodeList();
  }
  
  @Override
  protected boolean apply() {
    // No validation is done, so apply always succeeds.
    return true;
  }
}
