/*
 * Base for ProcessImpl tasks that keeps their outcome state: an error flag with messages, a cancel
 * flag and a follow-up Runnable, while execute and done are left to subclasses. The class only
 * stores these values through setters and getters; reading and acting on them is left to callers.
 */
package cgdp.recog.process;

/**
 * スレッドで処理する抽象クラス 細かい処理内容は派生クラスで実装することになる
 */
public abstract class AbstractThreadProcess implements ProcessImpl {
    private boolean error = false;
    /**
     * Null until setErrorMessage or setErrorMessages is called.
     */
    private String[] errorMessages;
    private boolean cancel = false;
    private Runnable afterRunnable;

    public AbstractThreadProcess() {
    }

    /**
     * @return 処理中に問題があったかどうか。
     */
    public boolean isError() {
        return error;
    }

    public void setError(boolean m_error) {
        this.error = m_error;
    }

    /**
     * @return 処理中発生したエラーのエラーメッセージ
     */
    public String[] getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessage(String m_errorMessage) {
        // Replaces any earlier messages with a one-element array holding just this message.
        this.errorMessages = new String[] { m_errorMessage };
    }

    public void setErrorMessages(String[] m_errorMessages) {
        this.errorMessages = m_errorMessages;
    }

    /**
     * @return 途中で処理がキャンセルされたかどうか
     */
    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean m_cancel) {
        this.cancel = m_cancel;
    }

    /**
     * @param m_afterRunnable
     *            処理の後処理を登録する.
     */
    public void setAfterRunnable(Runnable m_afterRunnable) {
        this.afterRunnable = m_afterRunnable;
    }

    /**
     * @return 処理の後処理
     */
    public Runnable getAfterRunnable() {
        return afterRunnable;
    }
}
