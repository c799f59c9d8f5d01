/*
 * Label drawn as an HTML link with a hand cursor that opens the property edit dialog for the title
 * currently selected in an InfoTitleComboBox. When the dialog closes without being cancelled, the
 * title is saved through InfoFacade.exportTitle. A failed save is logged as a warning instead of
 * being shown to the user.
 */
package cgdp.recog.info;

import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JLabel;

/**
 * プロパティ情報ラベルのクラス。<br>
 * このラベルを押すと、プロパティ情報編集ダイアログが表示される。
 *
 */
public class InfoOptionLinkLabel extends JLabel {
	
	private static final ApplicationLogger logger = new ApplicationLogger(InfoOptionLinkLabel.class);
    
    /**
     * コンストラクタ
     * @param text ラベル文字列
     * @param component コンポーネント
     * @param infoTitleComboBox InfoTitleのコンポーネント
     */
    public InfoOptionLinkLabel(String text, 
            final Component component,
            final InfoTitleComboBox infoTitleComboBox) {
        
        // The text is inserted into the HTML as-is, both as the href and as the visible link text.
        super("<html><a href='" + text + "'>" + text + "</a>");
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            // Reacts on mouse press rather than on click, and does nothing while the label is
            // disabled.
            public void mousePressed(MouseEvent e) {
            	// 無効の場合
            	if (!isEnabled()) {
            		return;
            	}
            	
            	// 選択されたアイテムを取得
            	AbstractInfoTitle selInfoTitle = infoTitleComboBox.getSelectedInfoTitle();
            	
            	// 編集ダイアログを表示
            	InfoEditDialog infoEditDialog = InfoEditDialog.getInstance(component);
            	// The dialog is filled with the selected title object, and that same object is
            	// passed to the save below.
            	infoEditDialog.updateValue(selInfoTitle);
            	infoEditDialog.setVisible(true);
            	// A cancelled dialog skips the save entirely.
            	if (infoEditDialog.isCanceled()) {
            		return;
            	}
        		
            	try {
            		// 保存処理を実行
            		InfoFacade.exportTitle(selInfoTitle);
				} catch (IOException ex) {
					// The warning identifies the title by its key, not by its display name.
					String msg = "Fail to save property information. " + selInfoTitle.getKey();
					logger.warn(msg, ex);
				}
            }
        });
    }
}
