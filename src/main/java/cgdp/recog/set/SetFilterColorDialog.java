/*
 * Builds a modal dialog where a single element set is given a condition name and a color and the
 * filter/color options are chosen, then turns those choices into a set condition. createInstance
 * must run once to store a dialog whose parent frame getInstance reuses, and each getInstance call
 * returns a fresh dialog. updateValue must be called before showing so that the set and group are
 * loaded and a default name is filled in. check validates the name against that group, and
 * createSetCondition reads the entered name and the legend color to build a cluster or gene
 * condition wrapping just that one set.
 */
package cgdp.recog.set;

import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ColorLegendPanel;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SetFilterColorDialog extends AbstractApplyDialog
{
	private final static String TITLE = "Set Filter and Color Setting";
	/**
	 * Kept only as a source of the parent frame for getInstance, not reused as the dialog shown.
	 */
	private static SetFilterColorDialog SET_FILTER_COLOR_DIALOG;
	private FocusTextField nameTextField;
	private ColorLegendPanel colorLegendPanel;
	private SetFilterColorActionPanel setFilterColorActionPanel;
	private AbstractElementSet elementSet;
	private SetConditionGroup setConditionGroup;
	private SetFilterColorDialog(final Frame frame)
	{
		super(frame);
		this.createComponents();
	}
	public static final void createInstance(final Frame frame)
	{
		SET_FILTER_COLOR_DIALOG = new SetFilterColorDialog(frame);
	}
	public static final SetFilterColorDialog getInstance()
	{
		// The stored dialog is null until createInstance runs, so calling this first throws
		// NullPointerException.
		return new SetFilterColorDialog((Frame)SET_FILTER_COLOR_DIALOG.getParent());
	}
	private void createComponents()
	{
		this.setTitle(TITLE);
		this.setModal(true);
		this.setResizable(true);
		final JLabel nameLabel = new JLabel("Name");
		this.nameTextField = new FocusTextField(30);
		final JLabel colorLabel = new JLabel("Color");
		this.colorLegendPanel = new ColorLegendPanel(Color.red);
		this.setFilterColorActionPanel = new SetFilterColorActionPanel();
		this.setFilterColorActionPanel.setBorder(BorderFactory.createTitledBorder("Filter/Color setting"));
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
		this.getContentPane().add(this.nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 15), 0, 0));
		this.getContentPane().add(colorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
		this.getContentPane().add(this.colorLegendPanel, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 15), 0, 0));
		this.getContentPane().add(this.setFilterColorActionPanel, new GridBagConstraints(0, 2, 2, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 15), 0, 0));
		// The button panel spans both columns on the last row, below the filter/color panel.
		this.getContentPane().add(this.getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 0.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}
	public void updateValue(final AbstractElementSet elementSet, final SetConditionGroup setConditionGroup, final int type)
	{
		this.elementSet = elementSet;
		this.setConditionGroup = setConditionGroup;
		// The default name is derived from the set's name and type plus the group, so the
		// prefilled text depends on what the group already holds.
		final String defaultName = SetConditionUtil.createDefaultName(elementSet.getName(), elementSet.getSetType(), setConditionGroup);
		this.nameTextField.setText(defaultName);
		this.setFilterColorActionPanel.updateValue(1, false);
	}
	private String getConditionName()
	{
		return this.nameTextField.getText();
	}
	@Override
	protected boolean check()
	{
		// An empty name is rejected before the duplicate check, so the dialog stays open until a
		// name is typed.
		if (StringTool.isNull(this.getConditionName()))
		{
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}
		// Uniqueness is checked only among names of the same set type in the loaded group.
		if (this.setConditionGroup.containsSetName(this.elementSet.getSetType(), this.getConditionName()))
		{
			MessageManager.showErrorMessage(this, "Duplicate name [" + this.getConditionName() + "].");
			return false;
		}
		return true;
	}
	@Override
	protected boolean apply()
	{
		// Nothing is stored on accept; the entered values stay in the fields that
		// createSetCondition and the isAdd methods read.
		return true;
	}
	public boolean isAddColor()
	{
		return this.setFilterColorActionPanel.isAddColor();
	}
	public boolean isAddFilter()
	{
		return this.setFilterColorActionPanel.isAddFilter();
	}
	private Color getColor()
	{
		// The chosen color is the legend panel's background, which starts as red.
		return this.colorLegendPanel.getBackground();
	}
	public SetCondition createSetCondition()
	{
		final ElementSetGroup group = new ElementSetGroup();
		group.addElementSet(this.elementSet, false);
		group.setColor(this.getColor());
		final List groupList = new ArrayList();
		groupList.add(group);
		SetCondition condition;
		// Cluster set types get a ClusterSetCondition; every other type falls back to
		// GeneSetCondition.
		if (SetType.isClusterSet(this.elementSet.getSetType()))
		{
			condition = new ClusterSetCondition();
		}
		else
		{
			condition = new GeneSetCondition();
		}
		condition.setSetType(this.elementSet.getSetType());
		// The condition holds exactly one group with one set, so it is marked as not a
		// combination.
		condition.setCombination(false);
		condition.setElementSetGroupList(groupList);
		condition.setName("##" + this.getConditionName());
		// Run last so the element list is built from the set type and group list assigned above.
		condition.updateElementList();
		return condition;
	}
}
