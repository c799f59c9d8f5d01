/*
 * Base for work run after a server analysis list is downloaded. The list stays null until
 * setServerAnalysisList is called.
 */
package cgdp.recog.project;

import java.util.List;

/**
 * サーバ解析一覧のダウンロード後に実行する処理である。ダウンロードした一覧を受け取る。
 */
public abstract class ServerAnalysisRunnable implements Runnable {

    /** サーバ解析リスト */
    private List serverAnalysisList;

    public ServerAnalysisRunnable() {
    }

    public List getServerAnalysisList() {
        return serverAnalysisList;
    }

    public void setServerAnalysisList(List serverAnalysisList) {
        this.serverAnalysisList = serverAnalysisList;
    }
}
