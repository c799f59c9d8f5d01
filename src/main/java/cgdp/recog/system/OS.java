package cgdp.recog.system;

public class OS {
    /**
     * OS name
     */
    private static final String OS_NAME = System.getProperty("os.name");
    /**
     * These flags are computed once when the class loads, so they reflect os.name at startup only.
     */
    private static final boolean WINDOWS = isMatchOS("Windows");
    private static final boolean MAC = isMatchOS("Mac");
    /**
     * Both spellings are tested because startsWith is case sensitive.
     */
    private static final boolean LINUX = isMatchOS("Linux") || isMatchOS("LINUX");

    private OS() {
    }

    /**
     * Returns whether judged OS.
     * @param os OS
     * @return whether judged OS
     */
    private static boolean isMatchOS(String os) {
        boolean isMatch = false;
        // A missing os.name makes every platform flag false, so callers take their non-Mac
        // branches.
        if (OS_NAME == null) {
            isMatch = false;
        } else {
            isMatch = OS_NAME.startsWith(os);
        }
        return isMatch;
    }

    /**
     * Returns whether OS is Windows or not.
     * @return whether OS is Windows or not
     */
    public static boolean isWindows() {
        return WINDOWS;
    }

    /**
     * Returns whether OS is Mac or not.
     * @return whether OS is Mac or not
     */
    public static boolean isMac() {
        return MAC;
    }
}
