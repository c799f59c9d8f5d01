/*
 * A menu item for one URL entry and one gene, labelled with the entry's name. It stores the
 * cluster table, organism code and locus tag it was built with, and when run it resolves the
 * entry's URL for that gene through GeneUrlFacade and asks the mediator to display it. Any failure
 * while resolving or displaying is logged and reported in an error dialog.
 */
package cgdp.recog.url;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * 遺伝子情報のURLメニュークラスです.
 */
public class GeneUrlItem extends JMenuItem implements CommandImpl {

//  クラス定数:ロガー
    private static final ApplicationLogger logger = new ApplicationLogger(GeneUrlItem.class);

    //  インスタンス変数

//  私的インスタンス変数:メディエータ
    private MediatorImpl mediator;
    /**
     * Gene context captured when the menu is built; the URL is resolved from it at run time.
     */
    private ClusterTbl clusterTbl;
    private GeneUrl geneUrl;
    private String organismCode;
    private String locusTag;

    //  コンストラクタ

    /**
     * コンストラクタです.
     * @param actionListener リスナ
     * @param mediator メディエータ
     * @param clusterTbl クラスタ情報テーブル
     * @param geneUrl GeneUrl
     * @param organismCode 生物種コード
     * @param locusTag ロカスタグ
     */
    public GeneUrlItem(ActionListener actionListener, MediatorImpl mediator, ClusterTbl clusterTbl, GeneUrl geneUrl, String organismCode, String locusTag) {

        super(geneUrl.getName());
        // The shared listener receives the click; execute is the work it is expected to trigger.
        addActionListener(actionListener);

        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        this.geneUrl = geneUrl;
        this.organismCode = organismCode;
        this.locusTag = locusTag;

    }

    //  インスタンスメソッド
    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {

        try {
            String url = GeneUrlFacade.getGeneInfoUrl(this.geneUrl, this.clusterTbl, this.organismCode, this.locusTag);
            this.mediator.viewUrl(url);
        } catch (Exception e) {
            // The message is shown to the user as well as logged, and the dialog is placed
            // relative to the item's parent.
            String message = "Fail to show gene information on the blowser.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(getParent(), message);
        }

    }

}
