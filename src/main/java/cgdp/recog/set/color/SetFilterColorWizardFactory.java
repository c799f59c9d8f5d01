/*
 * Assembles a two-step wizard for filtering or colouring by gene or cluster sets. Each step's
 * descriptor is registered under its IDENTIFIER, and those identifiers link the steps through
 * their next/back methods. The class has only a private constructor, so it is used solely through
 * the static factory method.
 */
package cgdp.recog.set.color;

import cgdp.recog.wizard.Wizard;

import java.awt.Frame;

/**
 * ウィザード（セットフィルタのテーブル→フィルタ）を管理する。<br>
 */
public class SetFilterColorWizardFactory {
	
	/**
	 * コンストラクタ<br>
	 */
	private SetFilterColorWizardFactory() {
	}
	
	/**
	 * ウィザードを生成する。<br>
	 * 
	 * @param parent 親フレーム
	 * @param setType セットタイプ
	 * @return ウィザード(セットテーブル、セットフィルタ) 
	 */
	public static Wizard createSetFilterColorWizard(Frame parent, int setType) {
		Wizard wizard = new Wizard(parent);
		wizard.getDialog().setTitle("Filter/Color by " +
				"gene set");
		// セットテーブル
		wizard.registerWizardPanel(SetSelectDescriptor.IDENTIFIER, new SetSelectDescriptor(setType));
		// セットフィルタ
		wizard.registerWizardPanel(SetFilterColorDescriptor.IDENTIFIER, new SetFilterColorDescriptor(setType));
		// ダイアログ表示
		wizard.setCurrentPanel(SetSelectDescriptor.IDENTIFIER);
		return wizard;
	}

}
