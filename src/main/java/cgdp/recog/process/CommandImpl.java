/*
 * Declares one no-argument execute method that carries out a command.
 */
package cgdp.recog.process;

public interface CommandImpl {
    /**
     * 実際に処理を行うメソッド。
     */
    public void execute();
}
