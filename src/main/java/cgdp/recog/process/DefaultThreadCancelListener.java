/*
 * Implements ThreadCancelListener with a single flag that cancel turns on.
 */
package cgdp.recog.process;

/**
 * 単純にキャンセルしたらtrueにするだけの簡単実装
 */
public class DefaultThreadCancelListener implements ThreadCancelListener {
    private boolean canceled;

    public DefaultThreadCancelListener() {
    }

    /**
     * キャンセルを通知する
     */
    public void cancel() {
        // The flag is never reset, so once cancelled it stays cancelled.
        canceled = true;
    }

    /**
     * @return canceled flag
     */
    public boolean isCancel() {
        return canceled;
    }
}
