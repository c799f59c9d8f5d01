package cgdp.recog.wizard;

import java.awt.Component;

/**
 * ウィザードの 1 ページ。ID とパネルを持ち、次・前のページの ID を返す。
 */
public class WizardPanelDescriptor {

	/** getNextPanelDescriptor がこれを返すページで終了（Finish）になる */
	public static final Object FINISH = new Object() {
		public String toString() {
			return "FINISH";
		}
	};

	private Object identifier;

	private Component panel;

	private Wizard wizard;

	public WizardPanelDescriptor(Object identifier, Component panel) {
		this.identifier = identifier;
		this.panel = panel;
	}

	public Object getPanelDescriptorIdentifier() {
		return identifier;
	}

	public Component getPanelComponent() {
		return panel;
	}

	void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public Wizard getWizard() {
		return wizard;
	}

	/**
	 * 次のページの ID。最後のページは FINISH、次がないときは null。
	 */
	public Object getNextPanelDescriptor() {
		return null;
	}

	/**
	 * 前のページの ID。最初のページは null。
	 */
	public Object getBackPanelDescriptor() {
		return null;
	}

	/**
	 * このページで終了できるかどうか。
	 */
	public boolean canFinish() {
		return false;
	}

	/** 表示する直前に呼ばれる */
	public void aboutToDisplayPanel() {
	}

	/** 表示した後に呼ばれる */
	public void displayingPanel() {
	}

	/** 隠す直前に呼ばれる */
	public void aboutToHidePanel() {
	}
}
