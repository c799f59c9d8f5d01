/*
 * Builds the delete request for one cluster property. The constructor sets the delete-property
 * path from URLList, then a query of the raw tabid and the encoded title key.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleDeleteRequester;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;

import java.io.UnsupportedEncodingException;

/**
 * クラスター情報削除リクエスト送信クラス。
 * 
 */
public class ClusterInfoDeleteRequester extends InfoTitleDeleteRequester {

    /**
     * dom_clust_id
     */
    private String domClustId;

    /**
     * コンストラクタ。
     * 
     * @param infoTitle 情報タイトル
     * @param domClustId ドメインクラスターID
     * @throws UnsupportedEncodingException URLEncodeでの例外を投げる
     */
    public ClusterInfoDeleteRequester(AbstractInfoTitle infoTitle,
        String domClustId) throws UnsupportedEncodingException {

        super(infoTitle);

        // The ID must be assigned before setOptions, because that method reads it.
        this.domClustId = domClustId;

        // コンテキストパスを設定
        setContextPath(URLList.getInstance().getDeleteClusterProp());

        // オプションを作成
        setOptions();
    }

    /**
     * <p>
     * オプション作成。
     * 
     * @throws UnsupportedEncodingException URLEncodeでの例外を投げる
     */
    private void setOptions() throws UnsupportedEncodingException {

        StringBuffer options = new StringBuffer();

        // Only the property key is passed through Codec.encode, while tabid is appended as given.
        // The delete query uses the title's key, whereas the download query uses its name.
        options.append("tabid=");
        options.append(domClustId);
        options.append("&");

        options.append("prop_name=");
        options.append(Codec.encode(infoTitle.getKey()));

        setOptions(options.toString());
    }
}
