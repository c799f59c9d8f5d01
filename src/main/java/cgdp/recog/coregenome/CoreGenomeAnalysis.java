/*
 * Describes one core genome analysis stored on the server: the project it belongs to, the
 * clustering it used, its server id, and its name, description, command and creation time. Its
 * type is "core". Analyses are matched by name, and the project must be set before the project
 * delegates are called.
 */
package cgdp.recog.coregenome;

import cgdp.recog.project.AbstractServerAnalysis;
import cgdp.recog.project.Project;
import cgdp.recog.project.ServerAnalysis;
import cgdp.recog.util.StringTool;

public class CoreGenomeAnalysis extends AbstractServerAnalysis{

	private Project project;

	private String domClustId;

	private String coreGenomeId;

	private String name;

	private String description;

	private String command;

	private String createOn;

	public Project getProject(){
		return this.project;
	}

	public void setProject(Project project){
		this.project = project;
	}

	/**
	 * Delegates to the project, so setProject must have been called first.
	 */
	public String getProjectId4Server(){
		return getProject().getProjectId4Server();
	}

	public String getProjectName(){
		return getProject().getProjectName();
	}

	public String getName(){
		return this.name;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getDomClustId(){
		return this.domClustId;
	}

	public void setDomClustId(String domClustId){
		this.domClustId = domClustId;
	}

	public String getCoreGenomeId(){
		return this.coreGenomeId;
	}

	public void setCoreGenomeId(String coreGenomeId){
		this.coreGenomeId = coreGenomeId;
	}

	public String getDescription(){
		return this.description;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getCommand(){
		return this.command;
	}

	public void setCommand(String command){
		this.command = command;
	}

	public String getCreateOn(){
		return this.createOn;
	}

	public void setCreateOn(String createOn){
		this.createOn = createOn;
	}

	public String getAnalysisType(){
		return "core";
	}

	public boolean equalsName(CoreGenomeAnalysis analysis){
		if(analysis==null){
			return false;
		}
		return equalsName(analysis.getName());
	}

	/**
	 * Any name that StringTool.isNull rejects never matches; other names are compared with
	 * String.equals against this analysis's name.
	 */
	public boolean equalsName(String name){
		if(StringTool.isNull(name)){
			return false;
		}
		return getName().equals(name);
	}

	public boolean equalsAnalysis(ServerAnalysis analysis){
		if(analysis==null){
			return false;
		}
		// This type check runs before the cast below, so the cast is only reached for analyses
		// reporting the "core" type.
		if(analysis.getAnalysisType()!=this.getAnalysisType()){
			return false;
		}
		CoreGenomeAnalysis coreAnalysis = (CoreGenomeAnalysis)analysis;
		return equalsName(coreAnalysis);
	}

}
