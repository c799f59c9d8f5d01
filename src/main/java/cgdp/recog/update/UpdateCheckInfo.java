package cgdp.recog.update;

import cgdp.recog.util.StringTool;

/**
 * The class for a client version or server version.
 * 
 */
public class UpdateCheckInfo {

    /**
     * An instance of this class.
     */
    private static final UpdateCheckInfo UPDATE_CHECK_INFO = new UpdateCheckInfo();

    /**
     * A client version.
     */
    private String clientVersion;

    /**
     * A server version.
     */
    private String serverVersion;

    /**
     * If it is true, the update message is displayed.
     */
    private boolean showUpdateMessage = true;

    /**
     * Returns the instance of this class.
     * 
     * @return The UpdateCheckInfo instance.
     */
    public static UpdateCheckInfo getInstance() {
        // Every caller shares this one eagerly created instance, so version values set by one part
        // of the program are seen by all others.
        return UPDATE_CHECK_INFO;
    }

    /**
     * Gets clientVersion.
     * 
     * @return The clientVersion.
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Sets clientVersion.
     * 
     * @param clientVersion
     *            The clientVersion to set.
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Gets serverVersion.
     * 
     * @return The serverVersion.
     */
    public String getServerVersion() {
        return serverVersion;
    }

    /**
     * Sets serverVersion.
     * 
     * @param serverVersion
     *            The serverVersion to set.
     */
    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    /**
     * Returns whether the client version and the input version are equal or
     * not.
     * 
     * @param version
     *            A version.
     * @return  If it is true, the client version and the input version are equal.
     */
    public boolean equalsClientVersion(String version) {
        // A null client version never equals anything, even a null argument; the null test comes
        // first so equals is not called on null.
        return (!StringTool.isNull(getClientVersion()))
                && getClientVersion().equals(version);
    }

    /**
     * Returns whether the server version and the input version are equal or
     * not.
     * 
     * @param version
     *            A version.
     * @return  If it is true, the server version and the input version are equal.
     */
    public boolean equalsServerVersion(String version) {
        // Same rule as for the client version: an unset server version makes this false for every
        // input.
        return (!StringTool.isNull(getServerVersion()))
                && getServerVersion().equals(version);
    }

    /**
     * Gets showUpdateMessage.
     * 
     * @return The showUpdateMessage.
     */
    public boolean isShowUpdateMessage() {
        return showUpdateMessage;
    }

    /**
     * Sets showUpdateMessage.
     * 
     * @param showUpdateMessage The showUpdateMessage.
     */
    public void setShowUpdateMessage(boolean showUpdateMessage) {
        this.showUpdateMessage = showUpdateMessage;
    }
}
