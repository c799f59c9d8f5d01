/*
 * Supplies the inherited delete flow with cluster-specific requesters. Each one pairs a title with
 * the domain cluster ID fixed at construction.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoTitleDeleteRequester;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

/**
 * クラスター情報削除リクエスト送信処理クラス。
 * 
 */
public class ClusterInfoDeleteRequestExecuter extends
    InfoDeleteRequestExecuter {

    /**
     * dom_clust_id
     */
    private String domClustId;

    /**
     * コンストラクタ。
     * 
     * @param parent 親コンポーネント
     * @param infoTitleC 情報タイトルコレクション
     * @param domClustId ドメインクラスターID
     */
    public ClusterInfoDeleteRequestExecuter(Component parent,
        Collection infoTitleC, String domClustId) {

        // The parent component and the title collection are handled by the superclass.
        super(parent, infoTitleC);

        this.domClustId = domClustId;
    }

    /**
     * <p>
     * 情報削除リクエスト送信クラスを作成。
     * 
     * @param infoTitle 情報タイトル
     * @return 情報削除リクエスト送信クラス
     */
    protected InfoTitleDeleteRequester createInfoDeleteRequester(
        AbstractInfoTitle infoTitle) throws UnsupportedEncodingException {
        // A new requester is built for each title. The encoding exception comes from its
        // constructor.
        return new ClusterInfoDeleteRequester(infoTitle, domClustId);
    }
}
