/*
 * Base for threaded jobs that fetch a server analysis list. Subclasses implement
 * execute(progress), and the list stored through setServerAnalysisList is what done() passes on.
 * On completion, done() shows any error messages over the parent component, or hands the list to
 * the after-runnable and runs it. A cancelled job skips all of this.
 */
package cgdp.recog.project;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.List;

/**
 * サーバ解析一覧をダウンロードする処理の基底クラスである。
 */
public abstract class AbstractServerAnalysisDownloadExecuter extends
        AbstractThreadProcess {

    /** 親コンポーネント */
    protected Component parent;

    /** 対象プロジェクト */
    protected Project project;

    /** ダウンロードしたサーバ解析リスト */
    private List serverAnalysisList;

    public AbstractServerAnalysisDownloadExecuter(Component parent,
            Project project) {
        this.parent = parent;
        this.project = project;
    }

    public List getServerAnalysisList() {
        // Null until setServerAnalysisList has been called.
        return serverAnalysisList;
    }

    protected void setServerAnalysisList(List serverAnalysisList) {
        this.serverAnalysisList = serverAnalysisList;
    }

    public abstract void execute(ProgressImpl progress);

    /**
     * エラーならメッセージを表示し、そうでなければ後処理(ダウンロードした一覧を渡す)を実行する。
     */
    public void done() {
        // Cancellation is checked before errors, so a cancelled job shows no error message even if
        // one was recorded.
        if (isCancel()) {
            return;
        }
        if (isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        Runnable runnable = getAfterRunnable();
        if (runnable == null) {
            return;
        }
        // Only a ServerAnalysisRunnable receives the list. Any other runnable runs without it, and
        // the list passed may be null if none was stored.
        if (runnable instanceof ServerAnalysisRunnable) {
            ((ServerAnalysisRunnable) runnable)
                    .setServerAnalysisList(getServerAnalysisList());
        }
        runnable.run();
    }
}
