/*
 * Modal dialog for core genome print options: rows per page, one-page mode, legend, organism names
 * on every row, page numbers, and a button that opens page setup. The controls start from the view
 * model's values. Every later change writes all of them back to the model through apply, then
 * tells each registered preview listener to refresh: fully after page setup, lightly otherwise. In
 * one-page mode the spinner is disabled and the row count is computed from the current page format
 * instead.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CoreGenomePrintOptionDialog extends AbstractApplyDialog implements ChangeListener
{
  private static final String TITLE = "Core Genome Alignment Print Option";
  private MediatorImpl mediator;
  private CoreGenomeViewModel coreGenomeViewModel;
  private JSpinner rowCountSpinner;
  private JCheckBox onePageCheckBox;
  private JCheckBox legendCheckBox;
  private JCheckBox allRowOrganismNameCheckBox;
  private JButton pageSettingButton;
  private JCheckBox pageNumberCheckBox;
  /**
   * Holds PreviewUpdateListener objects, which are notified in the order they were added.
   */
  private List previewUpdateListenerList = new ArrayList();

  CoreGenomePrintOptionDialog(Frame owner, MediatorImpl mediator,
                              CoreGenomeViewModel coreGenomeViewModel)
  {
    super(owner);
    this.mediator = mediator;
    this.coreGenomeViewModel = coreGenomeViewModel;
    createComponents();
  }

  CoreGenomePrintOptionDialog(Dialog owner, MediatorImpl mediator,
                              CoreGenomeViewModel coreGenomeViewModel)
  {
    super(owner);
    this.mediator = mediator;
    this.coreGenomeViewModel = coreGenomeViewModel;
    createComponents();
  }

  private void createComponents()
  {
    setTitle(TITLE);
    setModal(true);
    setResizable(false);

    JLabel numLabel = new JLabel("Row count par one page");
    // Rows per page from 1 to 100 in steps of 1; the starting 1 is replaced by the model's value
    // in updateComponentStatus.
    SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 100, 1);
    rowCountSpinner = new JSpinner(model);
    rowCountSpinner.addChangeListener(this);

    onePageCheckBox = new JCheckBox("One page");
    onePageCheckBox.addActionListener(this);

    legendCheckBox = new JCheckBox("Show legend");
    legendCheckBox.addActionListener(this);

    allRowOrganismNameCheckBox = new JCheckBox("Show organism name every row");
    allRowOrganismNameCheckBox.addActionListener(this);

    pageNumberCheckBox = new JCheckBox("Show page number");
    pageNumberCheckBox.addActionListener(this);

    JLabel pageSettingLabel = new JLabel("Page setting");
    pageSettingButton = new JButton("Show");
    pageSettingButton.addActionListener(this);

    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(numLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 15, 0, 10 ), 0, 0));
    getContentPane().add(rowCountSpinner, new GridBagConstraints(1, 0, 1, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 10 ), 0, 0));
    getContentPane().add(onePageCheckBox, new GridBagConstraints(2, 0, 1, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 20, 0, 10 ), 0, 0));

    getContentPane().add(legendCheckBox, new GridBagConstraints(0, 2, 3, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 0, 10 ), 0, 0));
    getContentPane().add(allRowOrganismNameCheckBox, new GridBagConstraints(0, 3, 3, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 0, 10 ), 0, 0));
    getContentPane().add(pageNumberCheckBox, new GridBagConstraints(0, 4, 3, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 0, 10 ), 0, 0));

    getContentPane().add(pageSettingLabel, new GridBagConstraints(0, 5, 2, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 15, 0, 0 ), 0, 0));
    getContentPane().add(pageSettingButton, new GridBagConstraints(1, 5, 1, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 10 ), 0, 0));

    getContentPane().add(getButtonPanel(), new GridBagConstraints( 0, 6, 3, 1, 1.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 0, 5, 0 ), 0, 0));

    updateComponentStatus();

    pack();
    setLocationRelativeTo(getParent());
  }

  private void updateComponentStatus()
  {
    // Each listener is detached while its control is set from the model, so loading values does
    // not trigger apply or a preview refresh.
    onePageCheckBox.removeActionListener(this);
    onePageCheckBox.setSelected(coreGenomeViewModel.isOnePagePrintFlag());
    onePageCheckBox.addActionListener(this);

    rowCountSpinner.removeChangeListener(this);
    rowCountSpinner.setValue(new Integer(coreGenomeViewModel.getRowCountParPage()));
    rowCountSpinner.addChangeListener(this);
    rowCountSpinner.setEnabled(!coreGenomeViewModel.isOnePagePrintFlag());

    legendCheckBox.removeActionListener(this);
    legendCheckBox.setSelected(coreGenomeViewModel.isShowLegend());
    legendCheckBox.addActionListener(this);

    allRowOrganismNameCheckBox.removeActionListener(this);
    allRowOrganismNameCheckBox.setSelected(coreGenomeViewModel.isAllRowShowOrganismName());
    allRowOrganismNameCheckBox.addActionListener(this);

    pageNumberCheckBox.removeActionListener(this);
    pageNumberCheckBox.setSelected(coreGenomeViewModel.isShowPageNumber());
    pageNumberCheckBox.addActionListener(this);
  }

  private int getRowCountParPage()
  {
    // The spinner value is ignored here, and the count is recalculated on the mediator's current
    // page format, so a changed page setup is taken into account.
    if (onePageCheckBox.isSelected())
    {
      return new CoreGenomePrintDriver(mediator.getPageFormat(), coreGenomeViewModel).calcRowCountForOnePage();
    }

    return ((Integer)rowCountSpinner.getValue()).intValue();
  }

  /**
   * @return boolean
   */
  protected boolean apply()
  {
    // Copies every control into the view model, not just the one that changed; the row count comes
    // from getRowCountParPage, and the method always returns true.
    coreGenomeViewModel.setShowLegend(legendCheckBox.isSelected());
    coreGenomeViewModel.setRowCountParPage(getRowCountParPage());
    coreGenomeViewModel.setOnePagePrintFlag(onePageCheckBox.isSelected());
    coreGenomeViewModel.setAllRowShowOrganismName(allRowOrganismNameCheckBox.isSelected());
    coreGenomeViewModel.setShowPageNumber(pageNumberCheckBox.isSelected());

    return true;
  }

  public void actionPerformed(ActionEvent evt)
  {
    // The base class receives every event first; the branches below handle only this dialog's own
    // controls.
    super.actionPerformed(evt);
    if (evt.getSource() == onePageCheckBox)
    {
      rowCountSpinner.setEnabled(!onePageCheckBox.isSelected());
      updateLightPreview();
    }
    else if (evt.getSource() == pageSettingButton)
    {
      // Page setup can change the page size, so it is followed by a full preview update rather
      // than a light one.
      mediator.pageSetup();
      updatePreview();
    }
    else if (evt.getSource() == legendCheckBox)
    {
      updateLightPreview();
    }
    else if (evt.getSource() == allRowOrganismNameCheckBox)
    {
      updateLightPreview();
    }
    else if (evt.getSource() == pageNumberCheckBox)
    {
      updateLightPreview();
    }
  }

  void addPreviewUpdateListener(PreviewUpdateListener previewUpdateListener)
  {
    previewUpdateListenerList.add(previewUpdateListener);
  }

  void removeAllPreviewUpdateListener()
  {
    previewUpdateListenerList.clear();
  }

  private void updatePreview()
  {
    // Settings are applied before any listener runs, so the listeners read the updated model.
    apply();

    for (Iterator iter = previewUpdateListenerList.iterator(); iter.hasNext();)
    {
      PreviewUpdateListener previewUpdateListener = (PreviewUpdateListener)iter.next();
      previewUpdateListener.updatePreview();
    }
  }

  private void updateLightPreview()
  {
    apply();

    for (Iterator iter = previewUpdateListenerList.iterator(); iter.hasNext();)
    {
      PreviewUpdateListener previewUpdateListener = (PreviewUpdateListener)iter.next();
      previewUpdateListener.updateLightPreview();
    }
  }

  /**
   * Spinner changes go through the same light-preview path as the check boxes.
   */
  public void stateChanged(ChangeEvent evt)
  {
    if (evt.getSource() == rowCountSpinner)
    {
      updateLightPreview();
    }
  }

}
