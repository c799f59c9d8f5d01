/*
 * Looks up message strings in the bundle cgdp.recog.resources.MessageResource, which is loaded
 * once when the class initialises. A missing bundle makes that initialisation fail.
 */
package cgdp.recog.util;

import java.util.ResourceBundle;

/**
 * MessageResource を取得するクラス
 * 
 */
public class ResourceBandleWrapper {

    /** MessageResource */
    private static final String RESOURCE_FILE = "cgdp.recog.resources.MessageResource";

    /** messageResources */
    private static final ResourceBundle messageResources = ResourceBundle
            .getBundle(RESOURCE_FILE);

    /**
     * コンストラクタ
     */
    private ResourceBandleWrapper() {
    }

    /**
     * メッセージリソースから文字列を取得する
     * 
     * @param name
     * @return
     */
    public static String getMessage(String name) {

        // A name that StringTool.isNull accepts gets an empty string, with no lookup.
        if (StringTool.isNull(name)) {
            return "";
        }
        // A key that is not in the bundle throws MissingResourceException.
        return messageResources.getString(name);
    }

    /**
     * main メソッド
     * 
     * @param args
     */
    public static void main(String[] args) {

        System.out.println(ResourceBandleWrapper
                .getMessage("illegal_cluster_table_id"));
    }

}
