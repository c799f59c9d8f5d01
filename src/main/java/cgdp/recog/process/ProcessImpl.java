/*
 * Defines work run under a progress display plus a follow-up done callback.
 */
package cgdp.recog.process;

public abstract interface ProcessImpl {
    /**
     * 処理中におこなう処理を実装
     */
    public void execute(ProgressImpl m_progress);

    public void done();
}
