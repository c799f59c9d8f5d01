/*
 * Holds the two server analysis type strings and tests against them. Each test calls equals on the
 * constant, so a null argument gives false rather than throwing.
 */
package cgdp.recog.project;

/**
 * サーバ解析の種類である。値はサーバへの type= オプションと同じ。
 */
public class ProjectAnalysisType {

    /** DomClust解析 */
    public static final String DOMCLUST = "domclust";

    /** コアゲノムアライメント */
    public static final String CORE = "core";

    private ProjectAnalysisType() {
    }

    public static boolean isDomClust(String analysisType) {
        return DOMCLUST.equals(analysisType);
    }

    public static boolean isCore(String analysisType) {
        return CORE.equals(analysisType);
    }
}
