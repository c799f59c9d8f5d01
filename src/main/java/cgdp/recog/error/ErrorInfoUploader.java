/*
 * Builds an error report and sends it without showing a log. createUrl supplies the error-upload
 * URL from the option table, and getOptions produces one message1= parameter made of four titled
 * sections. In order, these are the exception's stack trace, the cluster table's property map, up
 * to 500 of the newest client log lines, and a server log fetched by the inner downloader.
 * parseOutputString ignores any reply to the upload.
 */
package cgdp.recog.error;

import cgdp.recog.bean.Const;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.property.PropertyMapCreater;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.SimpleServerConnection;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * エラー詳細
 * 画面表示をしない
 */
public class ErrorInfoUploader extends SimpleServerConnection{

    private static final ApplicationLogger logger = new ApplicationLogger(ErrorInfoUploader.class);

    private static final String OPTION_MESSAGE1 = "message1";

    private static final String LOG_FILE_NAME = "recog.log";

    private static final String TITLE_PREFIX = "=== ";
    private static final String TITLE_CLIENT_STACKTRACE = TITLE_PREFIX + "RECOG Client Stacktrace";
    private static final String TITLE_CLIENT_PROPERTY = TITLE_PREFIX + "RECOG Client Properties";
    private static final String TITLE_CLIENT_LOG = TITLE_PREFIX + "RECOG Client LOG";
    private static final String TITLE_SERVER_LOG = TITLE_PREFIX + "RECOG Server LOG";

    private ClusterTbl clusterTbl;

    private Exception exception;

    public ErrorInfoUploader(ClusterTbl clusterTbl, Exception exception){
        this.clusterTbl = clusterTbl;
        this.exception = exception;
        // Turns the log display option off for this connection, so the report is sent silently.
        setDisplayLogOption(false);
    }

    protected String createUrl() {
        return OptionTbl.getInstance().getOptionValues().getErrorUploadURL();
    }

    /**
     * Joins the four sections directly after "message1=", and each section ends with blank lines
     * so the titles stay apart. Every call rereads the log files and downloads the server log
     * again.
     */
    public String getOptions(){
        StringBuffer sb = new StringBuffer();
        sb.append(OPTION_MESSAGE1).append("=");
        sb.append(getClientStackTrace());
        sb.append(getClientProperty());
        sb.append(getClientLog(500));
        sb.append(getServerLog());
        return sb.toString();
    }

    public void parseOutputString(int rowNo, String line) {
    }

    private String getClientStackTrace(){
        StringBuffer result = new StringBuffer();
        // 1 Stacktrace
        result.append(TITLE_CLIENT_STACKTRACE).append(FileUtil.LINE_SEPARETOR).append(FileUtil.LINE_SEPARETOR);
        // With no exception the section reads NONE; otherwise printStackTrace writes the whole
        // trace, causes included, into the StringWriter.
        if(exception == null){
            result.append("NONE");
        }
        else{
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            result.append(stringWriter.toString());
        }
        result.append(FileUtil.LINE_SEPARETOR).append(FileUtil.LINE_SEPARETOR);
        return result.toString();
    }

    private String getClientProperty(){
        Map propertyMap = new PropertyMapCreater(clusterTbl).createPropertyMap();
        StringBuffer result = new StringBuffer();
        // 2 Property
        result.append(TITLE_CLIENT_PROPERTY).append(FileUtil.LINE_SEPARETOR).append(FileUtil.LINE_SEPARETOR);

        Set keys = propertyMap.keySet();
        // Each entry becomes one "key<TAB>value" line. Keys are cast to String, and lines follow
        // the key set's iteration order.
        for(Iterator ite = keys.iterator(); ite.hasNext();){
            String key = (String)ite.next();
            result.append(key).append("\t").append(propertyMap.get(key)).append(FileUtil.LINE_SEPARETOR);
        }
        result.append(FileUtil.LINE_SEPARETOR);
        return result.toString();
    }


    /**
     * Collects up to maxSize lines, newest first, walking recog.log, then recog.log.1, recog.log.2
     * and so on. The collected lines are appended to result, oldest first.
     */
    private String getClientLog(int maxSize){
        StringBuffer result = new StringBuffer();
        // 3 Client Log
        result.append(TITLE_CLIENT_LOG).append(FileUtil.LINE_SEPARETOR).append(FileUtil.LINE_SEPARETOR);
        Stack stack = new Stack();
        try{
            int index = 0;
            // The loop ends once stack.size() reaches maxSize or the importer throws
            // IOException, for example when a numbered log file does not exist.
            while(stack.size() < maxSize){
                String filePath = Const.LOG_DIR + LOG_FILE_NAME;
                if(index != 0){
                    filePath += "." + index;
                }
                LogFileImporter importer = new LogFileImporter(filePath);
                importer.execute();
                Stack tmpStack = importer.getLogStack();
                while(!tmpStack.isEmpty()){
                    stack.push((String)tmpStack.pop());
                    if(stack.size() >= maxSize){
                        break;
                    }
                }
                index++;
            }
        }
        catch(IOException e){
            logger.warn("Fail to upload client log.", e);
        }
        while(!stack.isEmpty()){
            result.append((String)stack.pop()).append(FileUtil.LINE_SEPARETOR);
        }
        result.append(FileUtil.LINE_SEPARETOR);
        return result.toString();
    }

    private String getServerLog(){
        StringBuffer result = new StringBuffer();
        // 4 Server Log
        result.append(TITLE_SERVER_LOG).append(FileUtil.LINE_SEPARETOR).append(FileUtil.LINE_SEPARETOR);

        AccessServer.getInstance();
        ServerLogDownloader downloader = new ServerLogDownloader();
        // A failed download is only logged; whatever lines arrived before the failure, possibly
        // none, are still appended.
        try{
            downloader.execute();
        }catch(Exception e){
            logger.warn("Fail to download server log.", e);
        };

        result.append(downloader.getServerLog());
        result.append(FileUtil.LINE_SEPARETOR);
        return result.toString();
    }


    /**
     * Prints the report for a sample exception with no cluster table; running it also reads the
     * log files and requests the server log.
     */
    public static void main(String[] args){
        Exception e = new Exception("Exception text");

        try{
            ErrorInfoUploader inst = new ErrorInfoUploader(null, e);

            System.out.println(inst.getOptions());
        }
        catch(Exception e2){
            e2.printStackTrace();
        }

    }


    /**
     * Connection whose context path is the server-log download URL. Each response line is appended
     * with a line separator, and getServerLog returns everything collected so far.
     */
    private class ServerLogDownloader extends SimpleServerConnection{

        private StringBuffer serverLog = new StringBuffer();

        ServerLogDownloader(){
            setContextPath(OptionTbl.getInstance().getOptionValues().getServerLogDownloadURL());
        }

        public void parseOutputString(int rowNo, String line) {
            serverLog.append(line).append(FileUtil.LINE_SEPARETOR);
        }

        public String getServerLog(){
            return serverLog.toString();
        }

    }
}
