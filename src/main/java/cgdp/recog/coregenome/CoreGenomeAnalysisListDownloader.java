/*
 * Fetches the server's core genome analysis list with option "type=core" and turns each
 * tab-separated row into a CoreGenomeAnalysis. When a project is given, rows for other projects
 * are dropped; without one, each row's project is looked up by its server id.
 */
package cgdp.recog.coregenome;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.URLList;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class CoreGenomeAnalysisListDownloader extends AbstractServerResourceAccesser{

	private static final String DELIMITER = "\t";

	private List coreGenomeAnalysisList;

	public CoreGenomeAnalysisListDownloader(Project project){
		this.coreGenomeAnalysisList = new ArrayList();
		setProject(project);
		setContextPath(URLList.getInstance().getListProjectCluster());
		setOptions();
	}

	/**
	 * Each row needs at least seven tab-separated fields in the order project id, clustering id,
	 * core genome id, name, description, command and creation time; a shorter row makes get throw
	 * IndexOutOfBoundsException. Every field is passed through decode.
	 */
	protected void parseOutputStringData(int count, String line){
		List dataList = StringTool.splitString(line, DELIMITER);
		String projectId = decode((String)dataList.get(0));
		String domClustId = decode((String)dataList.get(1));
		String coreGenomeId = decode((String)dataList.get(2));
		String name = decode((String)dataList.get(3));
		String description = decode((String)dataList.get(4));
		String command = decode((String)dataList.get(5));
		String createOn = decode((String)dataList.get(6));
		// A row is kept only when its project id matches the given project's server id.
		if(getProject() != null && !getProject().getProjectId4Server().equals(projectId)){
			return;
		}
		Project project = getProject();
		if(project==null){
			// Used only when no project was given, so each row can belong to a different project.
			project = ProjectAccesser.getProjectByServerId(projectId);
		}
		CoreGenomeAnalysis coreGenomeProperty = new CoreGenomeAnalysis();
		coreGenomeProperty.setProject(project);
		coreGenomeProperty.setName(name);
		coreGenomeProperty.setDomClustId(domClustId);
		coreGenomeProperty.setCoreGenomeId(coreGenomeId);
		coreGenomeProperty.setDescription(description);
		coreGenomeProperty.setCommand(command);
		coreGenomeProperty.setCreateOn(createOn);
		this.coreGenomeAnalysisList.add(coreGenomeProperty);
	}

	private void setOptions(){
		StringBuffer sb = new StringBuffer();
		sb.append("type=core");
		setOptions(sb.toString());
	}

	public List getCoreGenomePropertyList(){
		return this.coreGenomeAnalysisList;
	}

}
