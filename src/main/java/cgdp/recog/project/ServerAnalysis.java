/*
 * Read-only view of an analysis stored on the server, as listed and deleted by the server analysis
 * dialog.
 */
package cgdp.recog.project;

/**
 * サーバに保存されている解析結果(DomClust、コアゲノム)である。
 */
public interface ServerAnalysis {

    public String getAnalysisType();

    public String getName();

    public String getDescription();

    public String getCreateOn();

    public String getDomClustId();

    public Project getProject();

    public String getProjectName();
}
