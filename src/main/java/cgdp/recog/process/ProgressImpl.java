/*
 * Lists what a running process may call on its progress display: cancellation check, step and
 * stage advances, count and total, button enabling and visibility.
 */
package cgdp.recog.process;

public abstract interface ProgressImpl {
    public boolean isCanceled();

    /**
     * 進捗を1つ進める
     */
    public void increment();

    public void setCount(int m_i);

    public void nextProc();

    public void setTotal(int m_i);

    public void setEnabledBackgroundButton(boolean m_t);

    public void setEnabledCancelButton(boolean m_t);

    public boolean isVisible();

    public void setVisible(boolean m_t);
}
