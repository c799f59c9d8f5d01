/*
 * A Swing form for editing one property title: its name, data type, enum elements, multi-value
 * flag and location. updateValue loads a title into the controls, keeps it in infoTitle, and
 * enables or disables the controls from its isEditable flag. check then validates the form against
 * that stored title. It checks for a non-empty name, a name not used by another title of the same
 * class, enum elements when the type is an enum, and existing values that still fit a changed type
 * or multi flag. setParameter copies the form values onto a title. Because check reads the stored
 * title, updateValue must run first.
 */
package cgdp.recog.info;

import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * InfoTitle編集用パネル。
 *
 */
public class InfoEditPanel extends TabPanel implements ItemListener {

	// 名称
	private FocusTextField nameTextField;
	// データ種別
	private JComboBox typeComboBox;
	// 列挙要素
	private FocusTextField enumEleTextField;
	// 複数値
	private JCheckBox multiCheckBox;
	// ロケーション
	private JComboBox locationComboBox;
	// InfoTitle
	private AbstractInfoTitle infoTitle;

	/**
	 * コンストラクタ
	 */
	public InfoEditPanel(Component parent) {
		super(parent);

		init();
	}

	private void init() {

		setLayout(new GridBagLayout());


		// 名前
		JLabel nameLabel = new JLabel("Name");
		nameTextField = new FocusTextField(20);
		
		// データ種別
		JLabel typeLabel = new JLabel("Type");
		// Items are the names in InfoType.TYPE_NAMES, and getType maps the selected name back to
		// its index. The listener registered here makes each selection change re-evaluate whether
		// the enum element field is enabled.
		typeComboBox = new JComboBox(InfoType.TYPE_NAMES);
		typeComboBox.addItemListener(this);
		
		// 列挙要素
		JLabel enumEleLabel = new JLabel("Enum elements");
		enumEleTextField = new FocusTextField(20);
		
		// 複数値
		multiCheckBox = new JCheckBox("Multi value");
		
		JLabel locLabel = new JLabel("Location");
		// Starts empty and is refilled from the project list on every updateValue call.
		locationComboBox = new JComboBox();

		setLayout(new GridBagLayout());

		// Labels sit in column 0 with no stretch, while the input fields in column 1 get weightx
		// 1.0 and fill horizontally, so extra width goes to the fields.
		add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(15, 10, 5, 0), 0, 0));
		add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 5, 5, 10), 0, 0));
		
		add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 5, 0), 0, 0));
		add(typeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 10), 0, 0));
		
		add(enumEleLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 5, 0), 0, 0));
		add(enumEleTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 10), 0, 0));

		// The check box spans both columns and takes weighty 1.0, so leftover height collects in
		// this last row and the NORTHWEST anchor keeps all rows pinned to the top.
		add(multiCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 10, 5, 0), 0, 0));
		

	}

	/**
	 * 個々のプロパティの値を設定します。
	 * @param infoTitle
	 */
	public void updateValue(AbstractInfoTitle infoTitle) {
		// Kept for later calls: check, validateInfoValue, containsName and createInfoTitle all
		// read this title.
		this.infoTitle = infoTitle;
		
		// All controls are enabled while values are loaded. Setting the type item can fire
		// itemStateChanged and toggle the enum field, but the final call at the end sets all four
		// controls to the title's isEditable value.
		setEnabledComponents(true);

		// 名前
		nameTextField.setText(infoTitle.getName());
		// データ種別
		typeComboBox.setSelectedItem(infoTitle.getTypeName());
		// 列挙要素
		if (InfoType.isEnum(infoTitle.getType())) {
			// Elements are joined with commas, for example [A, B] becomes "A,B". For non-enum
			// types the field is cleared so no stale elements remain.
			enumEleTextField.setText(StringTool.conbineStrList(infoTitle.getElementList(), ","));
		} else {
			enumEleTextField.setText("");
		}
		
		// Must run before the location is selected below, so that the matching item exists in the
		// rebuilt list.
		updateLocationComboBox();

		//複数値
		multiCheckBox.setSelected(infoTitle.isMulti());

		// Selects by exact text. A selected project's item carries a "(Selected)" suffix, and a
		// non-editable JComboBox ignores a value that equals none of its items.
		locationComboBox.setSelectedItem(infoTitle.getLocationName());

		setEnabledComponents(infoTitle.isEditable());
	}
	
	private void updateLocationComboBox() {
		// Clears old items first so that repeated updateValue calls do not accumulate entries.
		locationComboBox.removeAllItems();
		String[] items = createLocationItems();
		for (int i = 0; i < items.length; i++) {
			locationComboBox.addItem(items[i]);
		}
	}

	/**
	 * コンボボックスで使用する項目を作成します。
	 * @return
	 */
	private String[] createLocationItems() {
		List prjList = ProjectAccesser.loadProject();
		// One slot per project plus slot 0 for "Global". For example, projects P1 and P2 with P2
		// selected give ["Global", "P1", "P2(Selected)"].
		String[] items = new String[prjList.size() + 1];
		
		items[0] = "Global";
		
		for (int i = 1; i <= prjList.size(); i++) {
			Project project = (Project) prjList.get(i - 1);
			items[i] = project.getProjectName();
			if (project.isSelect()) {
				items[i] += "(Selected)";
			}
		}
		return items;
	}

	/**
	 * InfoTitleを返却します。
	 * @return InfoTitle
	 */
	private AbstractInfoTitle getInfoTitle() {
		return infoTitle;
	}

	/** 
	 * 入力チェックを行います。
	 */
	public boolean check() {

		// 名前
		String name = getInfoTitleName();
		// 入力されていない場合
		if (StringTool.isNull(name)) {
			// Triggered when StringTool.isNull reports the entered name as empty. The check stops
			// at the first failure, and each failure shows exactly one message.
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}

		// 重複チェック
		if (containsName(name)) {
			// Rejects a name used by another title of the same class. The title being edited is
			// excluded, so keeping its own name passes.
			MessageManager.showErrorMessage(this, "The name is duplicated other properties.");
			return false;
		}
		
        // 列挙型の場合
		if (InfoType.isEnum(getType())) {
			// 列挙要素の入力が無い場合
			List elementList = getEnumEleList();
			// An enum type needs at least one element. An empty text field yields an empty list,
			// which fails here.
			if (CollectionUtil.isNull(elementList)) {
	            MessageManager.showErrorMessage(this, "Input enum elements.");
				return false;
			}
		}

		Object illegalValue = validateInfoValue();
		if (illegalValue != null) {
			// The message shows the stored title's current name, not the newly entered one,
			// followed by the first illegal value reported.
			MessageManager.showErrorMessage(this, "Illegal value is existed. " + getInfoTitle().getName() + " : " + illegalValue);
			return false;
		}
		
		return true;
	}
	
	/**
	 * 項目の値が正当であるかチェックします。
	 * @return 異常な項目値。異常が無い場合はnull
	 */
	private Object validateInfoValue() {
		// 型が変更されていない場合
		if (getInfoTitle().getType() == getType() && getInfoTitle().isMulti() == isMulti()) {
			// If neither the type nor the multi flag changed, the stored values keep their form
			// and need no recheck.
			return null;
		}
		
		// 文字列の場合
		if (InfoType.isCharactor(getType())) {
			// A character type can hold any existing value, so switching to it never fails.
			return null;
		}

		// The candidate title is built on a clone so the stored title is not modified before
		// validation succeeds.
		AbstractInfoTitle infoTitle = createInfoTitle();
		
		// 項目の値をチェック
		Object illegalValue = null;
		
		// The gene or cluster facade compares the old and the new definition. Titles of any other
		// class, including cell, leave illegalValue null and pass.
		if (getInfoTitle().isGene()) {
			illegalValue = GeneInfoFacade.validateInfoValue(getInfoTitle(), infoTitle);
		} else if (getInfoTitle().isCluster()) {
			illegalValue = ClusterInfoFacade.validateInfoValue(getInfoTitle(), infoTitle);
		} else if (getInfoTitle().isCell()) {
		}

		return illegalValue;
	}
	
	/**
	 * 入力された値を使用してプロパティを作成します。
	 * @return
	 */
	private AbstractInfoTitle createInfoTitle() {
		// setParameter is applied to the object returned by clone(), not to the stored title.
		AbstractInfoTitle infoTitle = (AbstractInfoTitle)getInfoTitle().clone();
		setParameter(infoTitle);
		return infoTitle;
	}

	/**
	 * 同名プロパティが存在しているか確認します。
	 * @param name 名称
	 * @return 重複した時はtrue、それ以外はfalse
	 */
	private boolean containsName(String name) {
		// Only titles of the same class as the edited one are searched.
		List infoTitleList = InfoFacade.getInfoTitleList(infoTitle.getCls());
		
		for (Iterator i = infoTitleList.iterator(); i.hasNext();) {
			AbstractInfoTitle otrInfoTitle = (AbstractInfoTitle)i.next();
			
			// 自身と比較
			if (infoTitle != null && infoTitle.equals(otrInfoTitle)) {
				continue;
			}
			
			// Matching is exact and case-sensitive, so "Size" and "size" do not collide.
			if (otrInfoTitle.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ディフォルトボタン（何も行はない）
	 */
	protected void changeDefault() {
		// 処理なし
	}

	/**
	 * OKボタンを押した時（何もしない）
	 */
	protected void updateParameters() {
		// 処理なし
	}

	
	/**
	 * 名称を返却します。
	 * @return 名称
	 */
	public String getInfoTitleName() {
		return nameTextField.getText();
	}

	/**
	 * 種別を返却します。
	 * @return 種別
	 */
	public int getType() {
		String typeName = (String) typeComboBox.getSelectedItem();
		// Converts the selected display name back to the type index kept by InfoType.
		return InfoType.getTypeIndex(typeName);
	}

	/**
	 * 列挙要素を返却します。
	 * @return 列挙要素
	 */
	public List getEnumEleList() {
		
		String eleText = enumEleTextField.getText();
		if (StringTool.isNull(eleText)) {
		    // Empty text gives a new empty list rather than a split result, which check treats as
		    // "no elements".
		    return new ArrayList();
		}
		// Splits the raw text on commas, for example "A,B,C" gives three elements.
		List elementList = StringTool.splitString(enumEleTextField.getText(), ",");
		return elementList;
	}
	
	/**
	 * 複数値の有無を返却します。
	 * @return 複数値の有無
	 */
	public boolean isMulti() {
		return multiCheckBox.isSelected();
	}

	private void setEnabledComponents(boolean enabled) {
		// The four editable controls are switched together; the location combo is not changed
		// here.
		nameTextField.setEnabled(enabled);
		typeComboBox.setEnabled(enabled);
		enumEleTextField.setEnabled(enabled);
		multiCheckBox.setEnabled(enabled);
	}

	/**
	 * タイプに応じて列挙要素の入力欄を編集可能にします。
	 * 列挙系の場合は編集可能。それ以外は編集不可能。
	 */
	private void setEnabledEnumEleTextField() {
		int type = getType();
		// The enum element field is enabled only for enum types and disabled for every other type.
		enumEleTextField.setEnabled(InfoType.isEnum(type));
	}
	
	/**
	 * ダイアログで入力された値を設定します。
	 * @param infoTitle
	 */
	public void setParameter(AbstractInfoTitle infoTitle) {

		// Copies name, type, enum elements and multi flag; the location selection is not copied.
		infoTitle.setName(getInfoTitleName());
		infoTitle.setType(getType());
		infoTitle.setElementList(getEnumEleList());
		infoTitle.setMulti(isMulti());
	}

	/**
	 * タイプが変更された時、enum要素の編集可能状態を設定します。
	 */
	public void itemStateChanged(ItemEvent e) {
		// タイプの場合
		if (e.getSource() == typeComboBox) {
			// Only events from the type combo are handled; the panel registers no other component
			// with this listener.
			setEnabledEnumEleTextField();
		}
	}


}
