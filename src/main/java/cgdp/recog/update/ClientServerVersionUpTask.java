/*
 * Shows a message announcing a new client and/or server release, with a link to the download site
 * and a checkbox to stop future notices. The HTML includes only the versions that are non-null.
 * The inner listener routes link clicks to the mediator. The checkbox state is stored back in the
 * option values once showMessage returns. equalsTask treats any two tasks of this class as the
 * same.
 */
package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * クライアント、サーバー更新時の処理を扱うクラス。
 * クライアントあるいはサーバー、両方の
 * バージョンアップ時に利用される。
 */
public class ClientServerVersionUpTask implements VersionUpTask {

	/** 更新確認用チェックボックス */
	private JCheckBox continueCheckUpdateCheckBox;

	/** 親フレーム */
	private Frame parent;

	/** メディエータ */
	private MediatorImpl mediator;
	
	/** クライアントバージョン */
	private String clientVersion;
	
	/** サーババージョン */
	private String serverVersion;
	
    /**
     * コンストラクタ
     */
	public ClientServerVersionUpTask(
			final Frame parent,
			final MediatorImpl mediator,
			final String clientVersion,
			final String serverVersion) {
		this.parent = parent;
		this.mediator = mediator;
		this.clientVersion = clientVersion;
		this.serverVersion = serverVersion;
	}
	
	/**
     * 実行する。
     */
	public void run() {
		final OptionValues optionValues
			= OptionTbl.getInstance().getOptionValues();
		final String messages = this.createMessage();
		final JEditorPane messagePane = new JEditorPane("text/html", messages);
		messagePane.setEditable(false);
		messagePane.setOpaque(false);
		messagePane.addHyperlinkListener(new UpdateMessageHyperlinkListener()); 

		continueCheckUpdateCheckBox
			= new JCheckBox("In the future, this message should not be displayed");
		// The checkbox is the inverse of the showVersionUp option: checked means "do not show". It
		// therefore starts checked when the option is false, and it is inverted again when saved
		// below.
		continueCheckUpdateCheckBox.setSelected(
				optionValues.isShowVersionUp() == false);

		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(messagePane, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0
		));
		panel.add(continueCheckUpdateCheckBox, new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 15, 10, 10), 0, 0
		));

		MessageManager.showMessage(this.parent, panel);
		// Reads the checkbox state after showMessage returns, so whatever the user left selected
		// is saved.
		optionValues.setShowVersionUp(
				continueCheckUpdateCheckBox.isSelected() == false);
	}

	/**
	 * ハイパーリンクのリスナー
	 */
	private class UpdateMessageHyperlinkListener implements HyperlinkListener {
		
		public void hyperlinkUpdate(HyperlinkEvent e) {

			// Only ACTIVATED events act; hover enter and exit events are ignored.
			if (e.getEventType()
					!= HyperlinkEvent.EventType.ACTIVATED)
				return;
			
			// A link whose href is "UpdateData" starts the data update with confirmation. Any
			// other activated link is opened as a URL through the mediator.
			if (e.getDescription().equals("UpdateData")) {
				mediator.updateDatasWithConfirm();
			} else {
		        final String url = e.getURL().toString();
		        mediator.viewUrl(url);
		    }
		}
	}
	 
    /**
     * メッセージを生成する。
     * @return メッセージ
     */
    private String createMessage() {

		final StringBuffer buf = new StringBuffer();
		buf.append("<HTML>");
		// Each version line appears only when StringTool.isNull reports that version as set. With
		// both versions unset, the message holds only the download link.
		if (StringTool.isNull(this.clientVersion) == false) {
			buf.append("RECOG Client Version (" + clientVersion + ") Released!");
			buf.append("<BR>");
		}

		if (StringTool.isNull(this.serverVersion) == false) {
			buf.append("RECOG Server Version (" + serverVersion + ") Released!");
			buf.append("<BR>");
		}
		
		final String url
			= OptionTbl.getInstance().getOptionValues().getUpdateSiteURL(); 
		buf.append(
				"You can get from <a href='" + url + "'>" 
				+ "the download site"
				+ "</a>"); 

		buf.append("<BR>");
		buf.append("</HTML>");
		
		return buf.toString();
    }

	/**
	 * @see cgdp.recog.update.VersionUpTask#equalsTask(cgdp.recog.update.VersionUpTask)
	 */
	public boolean equalsTask(VersionUpTask task) {
		// Matches by class alone, so versions never make two such tasks differ.
		if (! (task instanceof ClientServerVersionUpTask)) { 
			return false;
		}
		return true;
	}

}
