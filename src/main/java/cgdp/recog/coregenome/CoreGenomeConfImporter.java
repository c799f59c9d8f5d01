/*
 * Reads tab-separated rows back into CoreGenomeAnalysis objects for FileImporter, skipping the
 * header line and collecting one analysis per data row. Fields are used as written, with no
 * decoding.
 */
package cgdp.recog.coregenome;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class CoreGenomeConfImporter extends FileImporter{

	private static final String DELIMITER = "\t";

	private List coreGenomeAnalysisList;

	private String filepath;

	public CoreGenomeConfImporter(String filepath){
		this.coreGenomeAnalysisList = new ArrayList();
		this.filepath = filepath;
	}

	protected String getFilepath(){
		return this.filepath;
	}

	/**
	 * The header row is ignored; columns are read by position.
	 */
	protected void parseHeaderLine(String line){
		return;
	}

	/**
	 * Each row needs at least seven tab-separated fields, or get throws IndexOutOfBoundsException.
	 * The first field is passed to ProjectAccesser.getProject, and the other six fill the analysis
	 * in header order.
	 */
	protected void parseDataLine(int count, String line){
		List dataList = StringTool.splitString(line, DELIMITER);
		String projectId = (String)dataList.get(0);
		String domClustId = (String)dataList.get(1);
		String coreGenomeId = (String)dataList.get(2);
		String name = (String)dataList.get(3);
		String description = (String)dataList.get(4);
		String command = (String)dataList.get(5);
		String createOn = (String)dataList.get(6);
		Project project = ProjectAccesser.getProject(projectId);
		CoreGenomeAnalysis coreAnalysis = new CoreGenomeAnalysis();
		coreAnalysis.setProject(project);
		coreAnalysis.setDomClustId(domClustId);
		coreAnalysis.setCoreGenomeId(coreGenomeId);
		coreAnalysis.setName(name);
		coreAnalysis.setDescription(description);
		coreAnalysis.setCommand(command);
		coreAnalysis.setCreateOn(createOn);
		this.coreGenomeAnalysisList.add(coreAnalysis);
	}

	public List getCoreGenomeAnalysisList(){
		return this.coreGenomeAnalysisList;
	}

}
