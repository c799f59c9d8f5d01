/*
 * Describes the first wizard step. It wraps a set-selection panel under SET_SELECT_PANEL and leads
 * forward to the filter/colour step, whose identifier is returned by getNextPanelDescriptor.
 */
package cgdp.recog.set.color;

import cgdp.recog.wizard.WizardPanelDescriptor;

/**
 * コンポーネント、前後コンポーネントを管理する。<br>
 */
class SetSelectDescriptor extends WizardPanelDescriptor {
	/** コンポーネントID「SET_SELECT_PANEL」 */
	public static final String IDENTIFIER = "SET_SELECT_PANEL";
	
	/**
	 * コンストラクタ<br>
	 * @param setType セットタイプ
	 */
	public SetSelectDescriptor(int setType) {
		super(IDENTIFIER, new SetSelectPanel(setType));
	}
	
	/**
	 * 次識別子を取得する。<br>
	 * @return 「SetFilterColorDescriptor.IDENTIFIER」
	 */
	public Object getNextPanelDescriptor() {
		return SetFilterColorDescriptor.IDENTIFIER;
	}
	
	/**
	 * 前識別子を取得する。<br>
	 * @return 「null」
	 */
	public Object getBackPanelDescriptor() {
		// Returning null signals that no step comes before this one.
		return null;
	}
}
