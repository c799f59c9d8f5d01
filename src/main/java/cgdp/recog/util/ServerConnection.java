package cgdp.recog.util;

/**
 * Server との接続とレスポンスの処理を行うインターフェース
 * 
 */
public interface ServerConnection {

    /**
     * Server からの応答を処理する
     */
    void execute() throws Exception;

    /**
     * 出力文字列の解析を行う
     * 
     * @param index 出力文字のidx
     * @param outputString 出力文字列
     */
    void parseOutputString(int index, String outputString);


}
