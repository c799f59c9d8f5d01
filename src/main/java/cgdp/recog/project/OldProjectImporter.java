/*
 * Reads a headerless project info file of key=value lines into a new client-side Project. Each
 * data line sets one Project field by key, and unknown keys are ignored; callers fetch the result
 * with getProject.
 */
package cgdp.recog.project;

import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.util.Vector;

class OldProjectImporter extends FileImporter {

	private String projectName;

	private Project project;

	OldProjectImporter(String projectName) {

		this.projectName = projectName;
		project = Project.createClientProject();
		setExistHeader(false);
	}

	protected String getFilepath() {

		return ProjectUtil.getProjectInfoFilepath(projectName);
	}

	protected void parseHeaderLine(String line) {

	}

	// each data line has the form key=value
	protected void parseDataLine(int row, String line) {

		// For name=demo, element 0 is name and element 1 is demo, which sets the project name.
		Vector vector = StringTool.splitString(line, "=");
		setParameter((String) vector.get(0), (String) vector.get(1), project);
	}

	private void setParameter(String param, String value, Project project) {

		if (param.equals("id")) {
			project.setProjectId(value);
		} else if (param.equals("name")) {
			project.setProjectName(value);
		} else if (param.equals("server_project_name")) {
			project.setDownloadServerProjectName(value);
		} else if (param.equals("url")) {
			project.setDownloadServerUrl(value);
		} else if (param.equals("select")) {
			// Only "true", in any case, gives true; any other value gives false.
			project.setSelect(new Boolean(value));
		}
	}

	public Project getProject() {

		return project;

	}

}
