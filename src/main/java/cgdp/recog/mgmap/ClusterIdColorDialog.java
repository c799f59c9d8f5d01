/*
 * A modal dialog that collects a color range as two #rrggbb strings and a count of cluster ids,
 * prefilled from the saved options. check validates all three fields in turn, and the caller reads
 * the results back through the package-level getters after the dialog closes; apply itself stores
 * nothing. Colors are returned as integers parsed from the hex digits after the leading character.
 */
package cgdp.recog.mgmap;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;
import cgdp.recog.util.StringTool;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

class ClusterIdColorDialog extends AbstractApplyDialog
{
	//コンポーネント
	private FocusTextField m_fromTextField;	//色範囲フロムテキストフィールド
	private FocusTextField m_toTextField;	//色範囲トゥテキストフィールド
	private RestrictTextField m_clusterIdTextField;	//クラスターID数テキストフィールド

	//************************************************************************
	//	コンストラクタ
	//************************************************************************
	public ClusterIdColorDialog(Dialog dialog)
	{
		//親の設定
		super(dialog);

		//コンポーネントの設定
		createComponent();
	}

	//************************************************************************
	//	コンポーネントの設定
	//************************************************************************
	private void createComponent()
	{
		//タイトルの設定
		setTitle("Cluster ID Color Setting");

		setModal(true);

		//サイズ変更不能
		setResizable(false);

		// --- 部品の作成 ---

		// --- 色範囲 ---
		JLabel fromTextLabel = new JLabel("Color Range:");
		JLabel toTextLabel = new JLabel("-");

		m_fromTextField = new FocusTextField();
		m_toTextField = new FocusTextField();

		// --- クラスターID数 ---
		JLabel clusterIdTextLabel = new JLabel("Number of Cluster ID:");
		m_clusterIdTextField = new RestrictTextField(6);

		getContentPane().setLayout(new GridBagLayout());
		//色範囲
		getContentPane().add(fromTextLabel,
							new GridBagConstraints(0,0,1,1,1.0,1.0,
							GridBagConstraints.WEST,GridBagConstraints.NONE,
							new Insets(5,5,5,5),0,0));
		getContentPane().add(m_fromTextField,
							new GridBagConstraints(1,0,1,1,1.0,1.0,
							GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
							new Insets(5,5,5,5),0,0));
		getContentPane().add(toTextLabel,
							new GridBagConstraints(2,0,1,1,1.0,1.0,
							GridBagConstraints.WEST,GridBagConstraints.NONE,
							new Insets(5,5,5,5),0,0));
		getContentPane().add(m_toTextField,
							new GridBagConstraints(3,0,1,1,1.0,1.0,
							GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
							new Insets(5,5,5,5),0,0));
		//クラスターID数
		getContentPane().add(clusterIdTextLabel,
							new GridBagConstraints(0,1,1,1,1.0,1.0,
							GridBagConstraints.WEST,GridBagConstraints.NONE,
							new Insets(5,5,5,5),0,0));
		getContentPane().add(m_clusterIdTextField,
							new GridBagConstraints(1,1,1,1,1.0,1.0,
							GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
							new Insets(5,5,5,5),0,0));
		// The button row spans all four columns beneath the two input rows.
		getContentPane().add(getButtonPanel(),
							new GridBagConstraints(0,2,4,1,1.0,1.0,
							GridBagConstraints.CENTER ,GridBagConstraints.NONE,
							new Insets(5,5,5,5),0,0));

		//値の設定
		updateValue();

		pack();
		setLocationRelativeTo(getParent());

	}

	//************************************************************************
	//	updateValue()メソッド
	//************************************************************************
	private void updateValue()
	{
		OptionTbl optionTbl = OptionTbl.getInstance();
		//色範囲
		m_fromTextField.setText(optionTbl.getOptionValues().getClusterFrom());
		m_toTextField.setText(optionTbl.getOptionValues().getClusterTo());

		//クラスターID数
		m_clusterIdTextField.setText(String.valueOf(
									optionTbl.getOptionValues().getClusterCount()));
	}

	//************************************************************************
	//	getClusterFrom()メソッド
	//************************************************************************
	int getClusterFrom()
	{
		return getColorEelment(m_fromTextField.getText());
	}


	//************************************************************************
	//	getClusterTo()メソッド
	//************************************************************************
	int getClusterTo()
	{
		return getColorEelment(m_toTextField.getText());
	}

	//************************************************************************
	//	getClusterCount()メソッド
	//************************************************************************
	int getClusterCount()
	{
		// Parses the field as decimal and throws NumberFormatException on non-numeric text; the
		// caller's catch shows that as an error message.
		return Integer.parseInt(m_clusterIdTextField.getText());
	}

	//************************************************************************
	//	getColorEelment()メソッド
	//************************************************************************
	private static int getColorEelment(String str)
	{
		// Drops the first character, expected to be '#', and parses the rest as hex, so #00ff00
		// gives 65280; text that fails to parse yields -1.
		int value = -1;

		String targetStr = str.substring(1);

		try{
			value = Integer.parseInt(targetStr,16);
		}
		catch(NumberFormatException e){
		}

		return value;
	}

	protected boolean check()
	{
		//色範囲
		String fromText = m_fromTextField.getText();
		// Fields are checked in turn and the first problem found is reported, returning false
		// without checking the later fields.
		if(StringTool.isNull(fromText)){
			MessageManager.showErrorMessage(this,"Please input [Color Range].");
			return false;
		}

		//色範囲チェック
		if(!checkColorString(fromText)){
			MessageManager.showErrorMessage(this,"Please input the value from #000000 to #ffffff into [Color Range].");
			return false;
		}

		String toText = m_toTextField.getText();
		if(StringTool.isNull(toText)){
			MessageManager.showErrorMessage(this,"Please input [Color Range].");
			return false;
		}

		//色範囲チェック
		if(!checkColorString(toText)){
			MessageManager.showErrorMessage(this,"Please input the value from #000000 to #ffffff into [Color Range].");
			return false;
		}

		//数字チェック
		String clusterIdCount = m_clusterIdTextField.getText();
		if(StringTool.isNull(clusterIdCount)){
			MessageManager.showErrorMessage(this,"Please input [Number of Cluster ID].");
			return false;
		}
		try{
			// Zero and negative counts are rejected; non-numeric text, including numbers beyond
			// int range, is reported by the catch below.
			int count = Integer.parseInt(clusterIdCount);
			if(count < 1){
				MessageManager.showErrorMessage(this,"[Number of Cluster ID] is too small.");
				return false;
			}
		}catch(NumberFormatException e){
			MessageManager.showErrorMessage(this,"Please input the numerical value into [Number of Cluster ID].");
			return false;
		}

		return true;
	}

	//色範囲チェック
	private boolean checkColorString(String value)
	{
		// A valid color is '#' followed by exactly six characters that parse as a hex integer;
		// #1a2B3c passes, while 1a2b3c and #fff fail.
		if(!value.startsWith("#")){
			return false;
		}

		if(value.length() != 7){
			return false;
		}

		try{
			Integer.parseInt(value.substring(1),16);
		}
		catch(NumberFormatException e){
			return false;
		}

		return true;
	}

	protected boolean apply()
	{
		// Nothing is applied here; the caller reads the fields itself, so success is returned
		// unconditionally.
		return true;
	}
}
