package cgdp.recog.set.color;

import cgdp.recog.wizard.WizardPanelDescriptor;

/**
 * コンポーネント、前後コンポーネントを管理する。<br>
 */
class SetFilterColorDescriptor extends WizardPanelDescriptor {
	/** コンポーネントID「SET_FILTER_COLOR_PANEL」 */
	public static final String IDENTIFIER = "SET_FILTER_COLOR_PANEL";
		
	/**
	 * コンストラクタ<br>
	 * <br>
	 * @param setType セットタイプ
	 */
	public SetFilterColorDescriptor(int setType) {
		// This descriptor builds its own SetSelectPanel, not the panel held by
		// SetSelectDescriptor, so the two steps show separate panel instances.
		super(IDENTIFIER, new SetSelectPanel(setType));
	}
	
	/**
	 * 次識別子を取得する。<br>
	 * @return 「FINISH」
	 */
	public Object getNextPanelDescriptor() {
		// Returning FINISH makes this the last step of the wizard.
		return FINISH;
	}
	
	/**
	 * 前識別子を取得する。<br>
	 * @return 「SetSelectDescriptor.IDENTIFIER」
	 */
	public Object getBackPanelDescriptor() {
		return SetSelectDescriptor.IDENTIFIER;
	}
	
	/**
	 * 最終画面かを取得する。<br>
	 * @return true 固定
	 */
	public boolean canFinish() {
		return true;
	}
}
