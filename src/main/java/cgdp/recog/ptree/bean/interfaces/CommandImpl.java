package cgdp.recog.ptree.bean.interfaces;

/**
 * メニュー・ツールから実行されるコマンド
 */
public interface CommandImpl {

    /**
     * コマンドを実行する
     */
    void execute();
}
