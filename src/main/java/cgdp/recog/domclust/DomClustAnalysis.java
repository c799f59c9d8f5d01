/*
 * Describes one domclust analysis stored on the server and links it to its Project. The analysis
 * name is kept in an embedded DomClustCondition rather than in a field of its own. The
 * project-based getters delegate to that Project, so setProject must run before them. Two analyses
 * count as the same when their types match and their names are equal.
 */
package cgdp.recog.domclust;

import cgdp.recog.project.AbstractServerAnalysis;
import cgdp.recog.project.Project;
import cgdp.recog.project.ServerAnalysis;

public class DomClustAnalysis extends AbstractServerAnalysis {
	
	private Project project;
	
	private String domClustId;
	
	private String description;
	
	/**
	 * Created eagerly so that getName and setName can use it without a null check.
	 */
	private DomClustCondition condition = new DomClustCondition();
	
	private String command;
	
	private String createOn;
	
	public Project getProject() {
		return project;
	}
	
	public void setProject(Project project) {
		this.project = project;
	}
	
	/**
	 * Delegates to the project, so it throws NullPointerException until setProject has run.
	 */
	public String getProjectId4Server() {
		return project.getProjectId4Server();
	}
	
	public String getProjectName() {
		return project.getProjectName();
	}
	
	public String getDomClustId() {
		return domClustId;
	}
	
	public void setDomClustId(String domClustId) {
		this.domClustId = domClustId;
	}
	
	/**
	 * Reads the name from the condition, so any change made through the condition also shows here.
	 */
	public String getName() {
		return condition.getDomClustName();
	}
	
	public void setName(String name) {
		condition.setDomClustName(name);
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCommand() {
		return command;
	}
	
	public void setCommand(String command) {
		this.command = command;
	}

	public String getCreateOn() {
		return createOn;
	}

	public void setCreateOn(String createOn) {
		this.createOn = createOn;
	}
	
	/**
	 * Constant type tag that equalsAnalysis checks before it casts.
	 */
	public String getAnalysisType() {
		return "domclust";
	}
	
	public boolean equalsName(DomClustAnalysis analysis) {
		if (analysis == null)
			return false;
		
		// Throws NullPointerException if this analysis has no name set.
		return getName().equals(analysis.getName());
	}
	
	public boolean equalsAnalysis(ServerAnalysis serverAnalysis) {
		if (serverAnalysis == null)
			return false;
		
		// A type mismatch returns false before the cast below, so another ServerAnalysis type
		// never reaches the cast.
		if (serverAnalysis.getAnalysisType() != getAnalysisType())
			return false;
		
		return equalsName((DomClustAnalysis)serverAnalysis);
	}


}
