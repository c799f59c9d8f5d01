/*
 * Reads and writes the "#KEY=value" lines of the server protocol through static helpers only. Each
 * parameter has an is-check that looks for the key plus "=" anywhere in the line, and a getter
 * that returns the trimmed text after the key. Some parameters also have a create method that
 * builds the line. Getters do not check that the key is there: a missing key gives null, and the
 * int getters then throw NumberFormatException, so callers test with the matching is-method first.
 */
package cgdp.recog.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Server の応答や結果ファイルのパラメータ行 (#KEY=value) を解析・作成するクラス
 * 
 * 判定は部分文字列で行うため、キーは "=" を含めて比較する。
 */
public class ServerStatus {

    /** パラメータ行の接頭辞 */
    protected static final String PARAMETER_PREFIX = "#";

    /** パラメータのキーと値の区切り */
    protected static final String SEPARATOR = "=";

    /** Server Status 値 */
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_ERROR = "error";

    /**
     * Keys include the leading "#". The is-checks append "=" so that similar keys do not match
     * each other: "#STATUS2=x" contains "#STATUS" but not "#STATUS=", so it is not taken as a
     * status line.
     */
    private static final String STATUS_KEY = "#STATUS";
    private static final String STATUS2_KEY = "#STATUS2";
    private static final String ERRNO_KEY = "#ERRNO";
    private static final String ERRCODE_KEY = "#ERRCODE";
    private static final String PROGRESS_KEY = "#PROGRESS";
    private static final String CLUSTER_ID_KEY = "#CLUSTER_ID";
    private static final String DOMCLUST_ID_KEY = "#DOMCLUST_ID";
    private static final String CLUSTER_VIEW_ID_KEY = "#CLUSTER_VIEW_ID";
    private static final String QUERY_KEY = "#QUERY";
    private static final String EXEC_SERVER_KEY = "#EXEC_SERVER";
    private static final String EXEC_PORT_KEY = "#EXEC_PORT";
    private static final String ORIG_EXEC_SERVER_KEY = "#ORIG_EXEC_SERVER";
    private static final String ORIG_EXEC_PORT_KEY = "#ORIG_EXEC_PORT";
    private static final String INGROUP_KEY = "#INGROUP";
    private static final String SPECIES_KEY = "#SPECIES";
    private static final String CORE_GENOME_ID_KEY = "#CORE_GENOME_ID";
    /**
     * FOR_VIEW, MODIFIED_CLUSTER and DATA_START are flag lines without a value, tested by the key
     * alone.
     */
    private static final String FOR_VIEW_KEY = "#FOR_VIEW";
    private static final String NCLUSTERS_KEY = "#NCLUSTERS";
    private static final String NCLUSTERS_DOM_KEY = "#NCLUSTERS_DOM";
    private static final String FORMAT_VER_KEY = "#FORMAT_VER";
    private static final String TARGET_FILTERED_CLUSTER_LIST_KEY = "#TARGET_FILTERED_CLUSTER_LIST";
    private static final String MODIFIED_CLUSTER_KEY = "#MODIFIED_CLUSTER";
    private static final String START_DATA_KEY = "#DATA_START";

    /**
     * Constructor
     */
    public ServerStatus() {
    }

    /**
     * パラメータ行かどうか
     */
    public static boolean isParameter(String line) {
        // Unlike isIncludeString, this looks only at the start of the line; a null line gives
        // false.
        return line != null && line.startsWith(PARAMETER_PREFIX);
    }

    // ---- status ----

    public static boolean isServerStatus(String line) {
        return isIncludeString(line, STATUS_KEY + SEPARATOR);
    }

    public static String getServerStatus(String line) {
        // Call only after isServerStatus: on "#STATUS2=busy" this would find "#STATUS" and return
        // "=busy".
        return extractValue(STATUS_KEY, line);
    }

    public static boolean isServerStatus2(String line) {
        return isIncludeString(line, STATUS2_KEY + SEPARATOR);
    }

    public static String getMessage(String line) {
        // Returns the text after "#STATUS2=", which serves as the status message.
        return extractValue(STATUS2_KEY, line);
    }

    public static boolean isErrorNo(String line) {
        return isIncludeString(line, ERRNO_KEY + SEPARATOR);
    }

    public static String getErrorNo(String line) {
        return extractValue(ERRNO_KEY, line);
    }

    public static boolean isErrorCode(String line) {
        return isIncludeString(line, ERRCODE_KEY + SEPARATOR);
    }

    public static String getErrorCode(String line) {
        return extractValue(ERRCODE_KEY, line);
    }

    public static boolean isProgress(String line) {
        return isIncludeString(line, PROGRESS_KEY + SEPARATOR);
    }

    public static int getProgressValue(String line) {
        // "#PROGRESS= 42 " gives 42 after trimming. A line without the key passes null to
        // parseInt, which throws NumberFormatException.
        return Integer.parseInt(extractValue(PROGRESS_KEY, line));
    }

    /**
     * status 値の判定
     */
    public static boolean isError(String status) {
        // Exact, case-sensitive comparison; for all three checks, null gives false.
        return STATUS_ERROR.equals(status);
    }

    public static boolean isRunning(String status) {
        return STATUS_RUNNING.equals(status);
    }

    public static boolean isFinish(String status) {
        return STATUS_FINISH.equals(status);
    }

    // ---- ids ----

    public static boolean isClusterId(String line) {
        // "#DOMCLUST_ID=" and "#CLUSTER_VIEW_ID=" lines do not contain "#CLUSTER_ID=", so this
        // test tells the three apart.
        return isIncludeString(line, CLUSTER_ID_KEY + SEPARATOR);
    }

    public static String getClusterId(String line) {
        return extractValue(CLUSTER_ID_KEY, line);
    }

    public static String createClusterIdMessage(String clusterId) {
        // For "c1" this builds "#CLUSTER_ID=c1".
        return createParameterMessage(CLUSTER_ID_KEY, clusterId);
    }

    public static boolean isDomClustId(String line) {
        return isIncludeString(line, DOMCLUST_ID_KEY + SEPARATOR);
    }

    public static String getDomClustId(String line) {
        return extractValue(DOMCLUST_ID_KEY, line);
    }

    public static boolean isClusterViewId(String line) {
        return isIncludeString(line, CLUSTER_VIEW_ID_KEY + SEPARATOR);
    }

    public static String getClusterViewId(String line) {
        return extractValue(CLUSTER_VIEW_ID_KEY, line);
    }

    public static String createClusterViewIdMessage(String clusterViewId) {
        return createParameterMessage(CLUSTER_VIEW_ID_KEY, clusterViewId);
    }

    public static boolean isCoreGenomeId(String line) {
        return isIncludeString(line, CORE_GENOME_ID_KEY + SEPARATOR);
    }

    public static String getCoreGenomeId(String line) {
        return extractValue(CORE_GENOME_ID_KEY, line);
    }

    public static boolean isFormatVer(String line) {
        return isIncludeString(line, FORMAT_VER_KEY + SEPARATOR);
    }

    public static String getFormatVer(String line) {
        return extractValue(FORMAT_VER_KEY, line);
    }

    // ---- query ----

    public static boolean isQuery(String line) {
        return isIncludeString(line, QUERY_KEY + SEPARATOR);
    }

    public static String getQuery(String line) {
        return extractValue(QUERY_KEY, line);
    }

    public static String createQuery(String query) {
        return createParameterMessage(QUERY_KEY, query);
    }

    // ---- execution server ----

    public static boolean isExecServer(String line) {
        // "#ORIG_EXEC_SERVER=" lines stay out because there "EXEC_SERVER" follows "_" rather than
        // "#".
        return isIncludeString(line, EXEC_SERVER_KEY + SEPARATOR);
    }

    public static String getExecServer(String line) {
        return extractValue(EXEC_SERVER_KEY, line);
    }

    public static String createExecServer(String server) {
        return createParameterMessage(EXEC_SERVER_KEY, server);
    }

    public static boolean isExecPort(String line) {
        return isIncludeString(line, EXEC_PORT_KEY + SEPARATOR);
    }

    public static int getExecPort(String line) {
        return Integer.parseInt(extractValue(EXEC_PORT_KEY, line));
    }

    public static String createExecPort(int port) {
        // A port of 8080 becomes "#EXEC_PORT=8080".
        return createParameterMessage(EXEC_PORT_KEY, String.valueOf(port));
    }

    public static boolean isOrigExecServer(String line) {
        return isIncludeString(line, ORIG_EXEC_SERVER_KEY + SEPARATOR);
    }

    public static String getOrigExecServer(String line) {
        return extractValue(ORIG_EXEC_SERVER_KEY, line);
    }

    public static String createOrigExecServer(String server) {
        return createParameterMessage(ORIG_EXEC_SERVER_KEY, server);
    }

    public static boolean isOrigExecPort(String line) {
        return isIncludeString(line, ORIG_EXEC_PORT_KEY + SEPARATOR);
    }

    public static int getOrigExecPort(String line) {
        return Integer.parseInt(extractValue(ORIG_EXEC_PORT_KEY, line));
    }

    public static String createOrigExecPort(int port) {
        return createParameterMessage(ORIG_EXEC_PORT_KEY, String.valueOf(port));
    }

    // ---- organisms ----

    /**
     * @param organismCodeList List&lt;String&gt;
     */
    public static String createIngroup(List organismCodeList) {
        // StringTool.conbineStrList joins the codes into the single value after "#INGROUP=".
        return createParameterMessage(INGROUP_KEY, StringTool
                .conbineStrList(organismCodeList));
    }

    public static boolean isSpecies(String line) {
        return isIncludeString(line, SPECIES_KEY + SEPARATOR);
    }

    /**
     * @return List&lt;String&gt; 列順の生物種コード
     */
    public static List getSpeciesList(String line) {
        // Splits the value at "," through StringTool.splitString and copies the parts, in column
        // order, into a new modifiable ArrayList.
        return new ArrayList(StringTool.splitString(extractValue(SPECIES_KEY,
                line), ","));
    }

    // ---- domclust / hcluster files ----

    public static boolean isForView(String line) {
        // Matches the bare key, which is the same text that createForViewMessage writes.
        return isIncludeString(line, FOR_VIEW_KEY);
    }

    public static String createForViewMessage() {
        // The key alone, with no "=" or value.
        return FOR_VIEW_KEY;
    }

    public static boolean isNClusters(String line) {
        // "#NCLUSTERS_DOM=5" does not match here because it lacks "#NCLUSTERS=". Given such a
        // line, getNClusters would extract "DOM=5" and throw, so this check must come first.
        return isIncludeString(line, NCLUSTERS_KEY + SEPARATOR);
    }

    public static int getNClusters(String line) {
        return Integer.parseInt(extractValue(NCLUSTERS_KEY, line));
    }

    public static boolean isNClustersDom(String line) {
        return isIncludeString(line, NCLUSTERS_DOM_KEY + SEPARATOR);
    }

    public static int getNClustersDom(String line) {
        return Integer.parseInt(extractValue(NCLUSTERS_DOM_KEY, line));
    }

    public static boolean isTargetFilteredClusterList(String line) {
        return isIncludeString(line, TARGET_FILTERED_CLUSTER_LIST_KEY + SEPARATOR);
    }

    public static boolean getTargetFilteredClusterList(String line) {
        // True only for "true", ignoring case; a missing key gives null and therefore false.
        return Boolean.valueOf(
                extractValue(TARGET_FILTERED_CLUSTER_LIST_KEY, line))
                .booleanValue();
    }

    public static boolean isModifiedCluster(String line) {
        return isIncludeString(line, MODIFIED_CLUSTER_KEY);
    }

    /**
     * パラメータ部とデータ部の区切り行かどうか
     */
    public static boolean isStartData(String line) {
        return isIncludeString(line, START_DATA_KEY);
    }

    // ---- helpers ----

    /**
     * 接頭辞 # を付けてパラメータ行を作成する
     */
    public static String createParameterMessageAddPrefix(String key,
            String value) {
        // Adds "#" before the key, so ("FOO", "1") gives "#FOO=1".
        return createParameterMessage(PARAMETER_PREFIX + key, value);
    }

    /**
     * パラメータ行を作成する (key は # を含む)
     */
    protected static String createParameterMessage(String key, String value) {
        // No trimming or escaping is done, and a null value is written as the text "null".
        return key + SEPARATOR + value;
    }

    /**
     * 文字列を含むかどうか
     */
    public static boolean isIncludeString(String line, String key) {
        // A null line or key gives false. Otherwise this is a plain substring search, so the key
        // may sit anywhere in the line, not only at its start.
        if (line == null || key == null) {
            return false;
        }
        return line.indexOf(key) != -1;
    }

    /**
     * key の後ろの区切り文字 1 文字を飛ばした値を返す
     */
    public static String extractValue(String key, String line) {
        if (line == null) {
            return null;
        }
        int index = line.indexOf(key);
        if (index == -1) {
            return null;
        }
        // Skips the key and exactly one more character, assumed to be "=", without checking it. In
        // "#PROGRESS= 42 " the key is at 0, so start is 10 and the result is "42".
        int start = index + key.length() + 1;
        // A line that ends at the key, such as "#FOR_VIEW", gives an empty string instead of
        // failing in substring. "#NCLUSTERS=" also gives empty, because start equals the length.
        if (start > line.length()) {
            return "";
        }
        return line.substring(start).trim();
    }
}
