/*
 * Static helpers around JOptionPane that show modal information, warning, error and yes/no
 * confirmation dialogs, each with a fixed English title: "Information", "Warning", "Error" or
 * "Confirm". The String[] and Object[] overloads hand the array to JOptionPane as the message, so
 * each element is shown on its own line. Every confirm method turns the dialog result into a
 * boolean that is true only for the first, yes button, so No and closing the window both give
 * false. main shows one dialog of each kind for a manual look.
 */
package cgdp.recog.util;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * メッセージ表示のユーティリティクラス
 * 
 */
public class MessageManager {

    /**
     * 情報メッセージを表示する
     * 
     * @param c
     * @param message
     */
    public static void showMessage(Component c, String message) {
        // The parent c may be null, in which case JOptionPane positions the dialog against its
        // default frame instead of a component.
        JOptionPane.showMessageDialog(c, message, "Information",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * 警告メッセージを表示する
     * 
     * @param c
     * @param message
     */
    public static void showWarningMessage(Component c, String message) {
        JOptionPane.showMessageDialog(c, message, "Warning",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * 警告メッセージを表示する
     * 
     * @param c
     * @param messages
     */
    public static void showWarningMessage(Component c, String[] messages) {
        // JOptionPane stacks the array elements vertically, one per row, in the same dialog.
        JOptionPane.showMessageDialog(c, messages, "Warning",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * 情報メッセージを表示する
     * 
     * @param component
     * @param message
     */
    public static void showMessage(Component component, Object message) {
        // A String argument resolves to the String overload, so this one serves other objects,
        // such as components, which JOptionPane places in the dialog as they are.
        JOptionPane.showMessageDialog(component, message, "Information",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * エラーメッセージを表示する
     * 
     * @param c
     * @param message
     */
    public static void showErrorMessage(Component c, String message) {
        JOptionPane.showMessageDialog(c, message, "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * エラーメッセージを表示する
     * 
     * @param c
     * @param messages
     */
    public static void showErrorMessage(Component c, String[] messages) {
        JOptionPane.showMessageDialog(c, messages, "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 上書き確認メッセージを表示する
     * 
     * @param c
     * @param name
     * @return
     */
    public static boolean showConfirmOverwriteMessage(Component c, String name) {
        // For a name of "a.txt" the prompt reads "Overwrite a.txt?", and the result is true only
        // when the user picks Yes.
        return showConfirmMessage(c, "Overwrite " + name + "?");
    }

    /**
     * 確認メッセージを表示する
     * 
     * @param c
     * @param message
     * @return
     */
    public static boolean showConfirmMessage(Component c, String message) {
        // Closing the window returns CLOSED_OPTION, and No returns NO_OPTION, so both give false.
        return JOptionPane.showConfirmDialog(c, message, "Confirm",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * 確認メッセージを表示する
     * 
     * @param c
     * @param message
     * @return
     */
    public static boolean showConfirmMessage(Component c, Object[] message) {
        return JOptionPane.showConfirmDialog(c, message, "Confirm",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * 確認メッセージを表示する
     * 
     * @param c
     * @param message
     * @param choises
     * @return
     */
    public static boolean showConfirmMessage(Component c, Object[] message,
            String[] choises) {
        // showOptionDialog returns the index of the pressed button, and index 0 equals YES_OPTION,
        // so the result is true only for choises[0]. That element is also the default button, so
        // choises needs at least one entry. Closing the window returns -1, which gives false.
        return JOptionPane.showOptionDialog(c, message, "Confirm",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                choises, choises[0]) == JOptionPane.YES_OPTION;
    }

    /**
     * main メソッド
     * 
     * @param args
     */
    public static void main(String[] args) {
        try {
            // Sets the platform look and feel before any dialog is shown. A failure is only
            // printed, and the dialogs then use the default look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        showErrorMessage(null, "Test");
        showMessage(null, "Test2");
        // The boolean answer is ignored here.
        showConfirmOverwriteMessage(null, "Test3");
        // Exits explicitly so the AWT threads started by the dialogs do not keep the process
        // running.
        System.exit(0);
    }
}
