/*
 * Fetches the list of domclust analyses from a server URL and turns each tab-separated output line
 * into a DomClustAnalysis. The constructor fixes the context path and the query options. The base
 * flag chooses both the URL and whether a project_id option is added. Rows for other projects are
 * dropped when a project is set.
 */
package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class DomClustAnalysisListDownloader extends AbstractServerResourceAccesser {
		
	private static final String DELIMITER = "\t";
	
	/**
	 * Filled by parseOutputStringData in the order lines are parsed, and returned as is by
	 * getDomClustAnalysisList.
	 */
	private List domClustPropertyList = new ArrayList();
	
	private boolean isBase;
	
	public DomClustAnalysisListDownloader(Project project, boolean isBase) {
		setProject(project);
		this.isBase = isBase;
System.err.println("id="+project.getProjectId());
		
		// Chosen once here, so the flag can't switch URLs after construction.
		if (this.isBase)
			setContextPath(URLList.getInstance().getListProjectBaseCluster());
		else
			setContextPath(URLList.getInstance().getListProjectCluster());
		// Must come after setProject, because in base mode it reads the project's server id.
		setOptions();
	}

	protected void parseOutputStringData(int dataIndex, String line) {
		List dataList = StringTool.splitString(line, DELIMITER);
		// Needs at least four columns: project id, domclust id, name and description. A line with
		// three or fewer fields is skipped.
		if (dataList.size() <= 3)
		return;

		String projectId = decode((String)dataList.get(0));
		String domClustId = decode((String)dataList.get(1));
		String domClustName = decode((String)dataList.get(2));
		String description = decode((String)dataList.get(3));
		String command = null;
		String createdOn = null;
		
		// command and created-on columns are optional
		if (dataList.size() >= 6) {
			command = decode((String)dataList.get(4));
			createdOn = decode((String)dataList.get(5));
		}
		// When a project is set, only rows whose first column equals its server id are kept.
		if (getProject() !=  null && (!getProject().getProjectId4Server().equals(projectId)))
			return;
		
		Project project = getProject();
		// Only with no project set is the project looked up from the row's own id.
		if (project == null)
			project = ProjectAccesser.getProjectByServerId(projectId);
		DomClustAnalysis domClustProperty = new DomClustAnalysis();
		domClustProperty.setProject(project);
		domClustProperty.setDomClustId(domClustId);
		domClustProperty.setName(domClustName);
		domClustProperty.setDescription(description);
		domClustProperty.setCommand(command);
		domClustProperty.setCreateOn(createdOn);
		domClustPropertyList.add(domClustProperty);
	}

	protected void after() {
	}
	
	private void setOptions() {
		// Builds a query string. In base mode with server id p1 it becomes
		// "type=domclust&project_id=p1", otherwise just "type=domclust".
		StringBuffer optionBuffer = new StringBuffer();
		optionBuffer.append("type=domclust");
		if (isBase) {
			optionBuffer.append("&project_id=");
			optionBuffer.append(getProject().getProjectId4Server());
		}

		// Calls the inherited one-argument setOptions, not this private overload.
		setOptions(optionBuffer.toString());
	}
	
	public List getDomClustAnalysisList() {
		return domClustPropertyList;
	}

}
