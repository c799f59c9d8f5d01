/*
 * A modal dialog where the user picks how the alignment list is colored: by function category,
 * cluster id, pattern, or the control tree's colors, each with its own table. The radio buttons
 * start from the shared RGMCondition, and apply writes the chosen type back into that same
 * condition before passing it with all three tables' current contents to the mediator. Two extra
 * buttons share the action handler: one opens a nested dialog that generates cluster id colors
 * into the cluster table and saves its inputs as options, the other restores function category
 * colors.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AlignmentListColorDialog extends AbstractApplyDialog
{
	//コンポーネント
	private MediatorImpl m_mediatorImpl;
	private OptionTbl m_optionTbl = OptionTbl.getInstance();

	//色付け対象
	private JRadioButton m_funcCatJRB;
	private JRadioButton m_clustIdJRB;
	private JRadioButton m_patternJRB;
	private JRadioButton m_ppmJRB;

	//ファンクションカテゴリー設定部分
	private JButton m_resetJB;

	private JButton m_clusterIDJB;

	//テーブル
	private FuncCatTable m_funcCatTable;
	private ClusterIdTable m_clusterIdTable;
	private PatternTable m_patternTable;

	/**
	 * The same condition object the caller holds, so the color type set in apply is visible to the
	 * caller afterward.
	 */
	private RGMCondition m_rgmCondition;

	public AlignmentListColorDialog(Frame frame,MediatorImpl mediatorImpl,RGMCondition rgmCondition)
	{
		super(frame);

		m_mediatorImpl  = mediatorImpl;
		m_rgmCondition = rgmCondition;

		createComponent();
	}

	private void createComponent()
	{
		setTitle("Color Setting");

		setModal(true);

		setResizable(false);

		//色設定の種類ラジオボタン
		ButtonGroup funcCatBG = new ButtonGroup();
		m_funcCatJRB = new JRadioButton("Function Category");
		m_clustIdJRB = new JRadioButton("Cluster ID");
		m_patternJRB = new JRadioButton("Pattern");
		m_ppmJRB = new JRadioButton("Use the color of the control tree");

		funcCatBG.add(m_funcCatJRB);
		funcCatBG.add(m_clustIdJRB);
		funcCatBG.add(m_patternJRB);
		// Grouping the four buttons makes the selection exclusive, which getColorType relies on.
		funcCatBG.add(m_ppmJRB);

		//ファンクションカテゴリーテーブル
		m_funcCatTable = new FuncCatTable(m_mediatorImpl);
		m_clusterIdTable = new ClusterIdTable(m_mediatorImpl);
		m_patternTable = new PatternTable(m_mediatorImpl);

		//クラスターID設定
		m_clusterIDJB = new JButton("Create Color");
		m_clusterIDJB.addActionListener(this);

		//リセットボタン
		m_resetJB = new JButton("Restore");
		m_resetJB.addActionListener(this);

		//ボタンパネル
		JPanel buttonKeepP = new JPanel();
		buttonKeepP.setLayout(new GridBagLayout());

		buttonKeepP.add(applyButton, new GridBagConstraints(
			0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));
		buttonKeepP.add(m_resetJB, new GridBagConstraints(
			1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));
		buttonKeepP.add(closeButton, new GridBagConstraints(
			2,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(m_funcCatJRB, new GridBagConstraints(
			0,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,5),0,0));
		getContentPane().add(m_clustIdJRB, new GridBagConstraints(
			1,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,5),0,0));
		getContentPane().add(m_patternJRB, new GridBagConstraints(
			2,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,5),0,0));
		getContentPane().add(m_funcCatTable, new GridBagConstraints(
			0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(10,5,5,0),0,0));
		getContentPane().add(m_clusterIdTable, new GridBagConstraints(
			1,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,0),0,0));
		getContentPane().add(m_patternTable, new GridBagConstraints(
			2,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,10),0,0));
		getContentPane().add(m_ppmJRB, new GridBagConstraints(
			0,2,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,15),0,0));
		getContentPane().add(m_clusterIDJB, new GridBagConstraints(
			1,2,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));
		// The button row spans all three columns beneath the tables.
		getContentPane().add(buttonKeepP, new GridBagConstraints(
			0,3,3,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));

		pack();
		setLocationRelativeTo(getParent());


		//値の更新
		updateValue();
	}

	private void updateValue()
	{
		// Checks run in order, so pattern is selected whenever the condition reports none of the
		// other three types.
		if(m_rgmCondition.isFuncCatColor()){
			m_funcCatJRB.setSelected(true);
		}
		else if(m_rgmCondition.isClusterIDColor()){
			m_clustIdJRB.setSelected(true);
		}
		else if(m_rgmCondition.isPPMColor()){
			m_ppmJRB.setSelected(true);
		}
		else{
			m_patternJRB.setSelected(true);
		}
	}

	private String getFunctionCategoryType()
	{
		return m_funcCatTable.getSelectedFunctionCategoryType();
	}

	private List getFunctionCategoryList()
	{
		return m_funcCatTable.getFunctionCategoryList();
	}

	private List getClusterIdColorList()
	{
		return m_clusterIdTable.getClusterIdColorList();
	}

	private List getPatternList()
	{
		return m_patternTable.getPatternList();
	}

	//***********************************************
	//  クラスターID設定
	//***********************************************
	private void registerClusterID()
	{
		ClusterIdColorDialog clusterIdColorDialog =
							new ClusterIdColorDialog(this);
		clusterIdColorDialog.setVisible(true);

		// A canceled nested dialog leaves the cluster table and the saved options untouched.
		if(clusterIdColorDialog.isCanceled()){
			return;
		}

		try{
			//値取得
			int clusterFrom = clusterIdColorDialog.getClusterFrom();
			int clusterTo = clusterIdColorDialog.getClusterTo();
			int clusterCount = clusterIdColorDialog.getClusterCount();

			//クラスターID色生成
			ArrayList list = ClusterIdTbl.getInstance().
										createClusterIdColor(clusterFrom,
										clusterTo,clusterCount);

			//テーブルへの設定
			m_clusterIdTable.setClusterIdColor(list);

			//数値保存
			m_optionTbl.getOptionValues().
						setClusterFrom(ColorUtil.color2Str(new Color(clusterFrom)));
			m_optionTbl.getOptionValues().
						setClusterTo(ColorUtil.color2Str(new Color(clusterTo)));
			m_optionTbl.getOptionValues().setClusterCount(clusterCount);
		}
		catch (Exception e) {
			// Any failure while generating or storing is shown as an error message, and the nested
			// dialog is disposed either way.
			MessageManager.showErrorMessage(this,e.getMessage());
		}
		finally{
			clusterIdColorDialog.dispose();
		}
	}

	private void restore()
	{
		//ファンクションタイプ
		String funcCatType = getFunctionCategoryType();
		// Restores the mediator's colors for the currently selected category type, then the
		// table's own displayed colors.
		m_mediatorImpl.restoreFunctionCategoryColor(funcCatType);

		//テーブルの更新
		m_funcCatTable.restoreFuncCatColor();
	}

	public void actionPerformed(ActionEvent e)
	{
		// The superclass handler runs first for every event; the checks below react only to the
		// two buttons this dialog adds.
		super.actionPerformed(e);

		//クラスターID設定
		if(e.getSource() == m_clusterIDJB){
			registerClusterID();
		}
		//リストア
		else if(e.getSource() == m_resetJB){
			restore();
		}
	}

	protected boolean apply()
	{
		// The color type is stored on the shared condition before the mediator receives it, so the
		// mediator sees the new type; true is returned unconditionally.
		m_rgmCondition.setColorType(getColorType());
		//色設定反映
		m_mediatorImpl.applyAlignmentListColor(m_rgmCondition,getFunctionCategoryType(),getFunctionCategoryList(),getClusterIdColorList(),getPatternList());
		return true;
	}

	/**
	 * 選択された色設定対象を返します。
	 */
	public int getColorType() {
		// Codes are 0 function category, 1 cluster id, 3 control tree and 2 pattern; pattern is
		// the fallback when none of the others is selected, matching updateValue.
		if (m_funcCatJRB.isSelected()) return 0;
		else if (m_clustIdJRB.isSelected()) return 1;
		else if (m_ppmJRB.isSelected()) return 3;
		else return 2;
	}
}
