/*
 * Provides a base for server requests that POST an options string to a URL built from the shared
 * server address and a context path, then track the server's reply. postServer sends the body and
 * returns the connection unread. A subclass reads the response and feeds each line to
 * setParameter, which fills the status, message, error number and error code that isError,
 * isRunning and isFinish consult. Cancellation is taken from an attached progress object.
 */
package cgdp.recog.util;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class AbstractServerConnection implements ServerConnection {

	private static final ApplicationLogger logger = new ApplicationLogger(
			AbstractServerConnection.class);

	protected boolean debug = false;

	private String contextPath = "";
	private String options = "";

	private ProgressImpl progressImpl;

	private String serverStatus;
	private String message;
	private String errorNo;
	private String errorCode;
	private boolean httpError = false;
	private boolean displayLogOption = true;

	public void setProgressImpl(ProgressImpl progressImpl) {
		this.progressImpl = progressImpl;
	}
	
	public ProgressImpl getProgressImpl() {
		return this.progressImpl;
	}

	/**
	 * Without a progress object the request is never reported as canceled.
	 */
	public boolean isCanceled() {
		return (progressImpl == null)?false:progressImpl.isCanceled();
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public void setOptions(String options) {
		System.err.println("###" + options);
		this.options = options;
	}

	public String getContextPath() {
		return contextPath;
	}

	public String getOptions() {
		return options;
	}

	protected String createUrl() {
		return getServerUrl() + getContextPath();
	}

	/**
	 * Adds a trailing slash when missing, so a server URL of base and a context path of svc join
	 * as base/svc rather than basesvc.
	 */
	protected String getServerUrl() {
		String serverUrl = AccessServer.getInstance().getServerUrl();
		if (!serverUrl.endsWith("/")) {
			serverUrl = serverUrl + "/";
		}
		return serverUrl;
	}

	protected void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}
	
	public boolean isError() {
		return ServerStatus.isError(this.serverStatus);
	}
	
	public void setError() {
		this.serverStatus = "error";
	}

	protected boolean isRunning() {
		return ServerStatus.isRunning(this.serverStatus);
	}

	protected boolean isFinish() {
		return ServerStatus.isFinish(this.serverStatus);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getErrorCode() {
		return this.errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorNo() {
		return this.errorNo;
	}
	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}

	public boolean isDisplayLogOption() {
		return displayLogOption;
	}

	public void setDisplayLogOption(boolean displayLogOption) {
		this.displayLogOption = displayLogOption;
	}

	protected URLConnection postServer() throws IOException {

		String postUrl = createUrl();

		logger.info("Server URL:" + postUrl);

		URL url = new URL(postUrl);

		URLConnection conn = url.openConnection();
		// With output enabled, an HTTP connection sends a POST whose body is the options text.
		conn.setDoOutput(true);

		OutputStream os = conn.getOutputStream();

		PrintStream printStream = new PrintStream(os);

		printStream.print(getOptions());

		// Closing the stream ends the request body; the response is not read here.
		printStream.close();
		
		if (!StringTool.isNull(getOptions()) && isDisplayLogOption()) {
			logger.info("Options : " + getOptions());
		}

		return conn;
	}
	
	/**
	 * Non-HTTP connections always pass; any code of 300 or more, redirects included, counts as
	 * failure. Reading the code sends the request if it has not been sent yet and may throw
	 * IOException.
	 */
	public static boolean checkHttpStatus(URLConnection conn) throws IOException {
		if (!(conn instanceof HttpURLConnection)) return true;
		
		HttpURLConnection httpConn = (HttpURLConnection)conn;
		
    	int responseCode = httpConn.getResponseCode();
    	if (responseCode >= 300) {
    		return false;
    	} 
    	return true;
    }
	
	protected void before() {
	}
	
	protected void after() {
	}
	
	/**
	 * Checks run in a fixed order and the first match wins; a line that is not a parameter, or
	 * matches none of the four kinds, returns false and changes nothing.
	 */
	protected boolean setParameter(String line) {

		if (!ServerStatus.isParameter(line))
			return false;

		if (ServerStatus.isServerStatus(line)) {
			setServerStatus(ServerStatus.getServerStatus(line));
			return true;
		}

		if (ServerStatus.isServerStatus2(line)) {
			setMessage(ServerStatus.getMessage(line));
			return true;
		} 
		
		if (ServerStatus.isErrorNo(line)) {
			setErrorNo(ServerStatus.getErrorNo(line));
			return true;
        }

		if (ServerStatus.isErrorCode(line)) {
			setErrorCode(ServerStatus.getErrorCode(line));
			return true;
		}
		
		return false;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
