/*
 * One mutable entry of the server list, holding a URL and a selected flag that starts as false.
 * Its equality test delegates to ServerTbl's URL comparison, and toString returns the URL so that
 * list views show it directly.
 */
package cgdp.recog.server;

/**
 * server.dat の一行分のサーバ情報
 */
public class Server {

    /** サーバURL */
    private String url;

    /** 選択状態 */
    private boolean select = false;

    /**
     * Constructor
     */
    public Server() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 同じサーバかどうか (URL を正規化して比較する)
     * 
     * @param url サーバURL
     * @return 同じ場合 true
     */
    public boolean equalsServer(String url) {
        return ServerTbl.equalsServerUrl(this.url, url);
    }

    public String toString() {
        return url;
    }
}
