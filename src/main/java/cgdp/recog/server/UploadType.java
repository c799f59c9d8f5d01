/*
 * Names the upload modes as string constants; each helper makes an exact, case-sensitive match and
 * throws on null. NO_MODE matches none of the three helpers.
 */
package cgdp.recog.server;

public class UploadType {

  public static final String NO_MODE = "";

  public static final String APPEND = "append";

  public static final String OVERWRITE = "overwrite";

  public static final String REPLACE = "replace";

  public static boolean isAppend(String uploadType) {
    return uploadType.equals(APPEND);
  }

  public static boolean isOverwrite(String uploadType) {
    return uploadType.equals(OVERWRITE);
  }

  public static boolean isReplace(String uploadType) {
    return uploadType.equals(REPLACE);
  }
}
