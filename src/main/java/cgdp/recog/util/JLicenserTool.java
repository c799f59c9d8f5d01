/*
 * Looks up a resource URL through the system class loader first and, if that finds nothing,
 * through the class loader of the named class; a ClassNotFoundException for that class reaches the
 * caller, and the result can still be null.
 */
package cgdp.recog.util;

import java.net.URL;

public class JLicenserTool {

    /**
     * リソースファイルを取得するメソッド
     * SystemResourceに存在しない場合は、実行クラスのクラスローダーから検索
     * @param className リソースファイルが存在するクラス名
     * @param resourceName リソースファイル名
     */
    public static URL getResource( String className, String resourceName ) throws ClassNotFoundException {
        URL url = ClassLoader.getSystemResource( resourceName );
        if ( url == null ){
            try {
                url = Class.forName( className ).getClassLoader().getResource( resourceName );
            } catch ( ClassNotFoundException e ){
                throw e;
            }
        }
        return url;
    }
}
