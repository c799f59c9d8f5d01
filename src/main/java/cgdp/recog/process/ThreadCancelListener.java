package cgdp.recog.process;

/**
 * キャンセルに対するリスナ
 */
public interface ThreadCancelListener {
    /**
     * キャンセルを通知する
     */
    public void cancel();

    /**
     * @return canceled flag
     */
    public boolean isCancel();
}
