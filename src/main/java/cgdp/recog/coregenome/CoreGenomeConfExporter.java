/*
 * Writes a list of CoreGenomeAnalysis objects as tab-separated text for AbstractFileExporter: a
 * header row from HEADERS, then one row per analysis. Values are written as they are, so a tab
 * inside a value shifts the later columns, and a null field is written as "null".
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.AbstractFileExporter;
import cgdp.recog.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoreGenomeConfExporter extends AbstractFileExporter{

	private static final String DELIMITER = "\t";

	private static String[] HEADERS = {
		"ProjectName", "DomClustID",
		"CoreGenomeID", "Name", "Description", "Command", "CreateOn"
	};

	private List coreGenomeAnalysisList;

	public CoreGenomeConfExporter(String filepath, List coreGenomeAnalysisList){
		this.coreGenomeAnalysisList = new ArrayList();
		setFilepath(filepath);
		this.coreGenomeAnalysisList = coreGenomeAnalysisList;
	}

	protected String getContents(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < HEADERS.length; i++){
			sb.append(HEADERS[i]);
			if(i != HEADERS.length - 1){
				sb.append("\t");
			}
		}
		sb.append(FileUtil.LINE_SEPARETOR);
		// Columns follow the HEADERS order, and the first column holds the project name.
		for(Iterator it = this.coreGenomeAnalysisList.iterator(); it.hasNext();){
			CoreGenomeAnalysis analysis = (CoreGenomeAnalysis)it.next();
			sb.append(analysis.getProjectName());
			sb.append("\t");
			sb.append(analysis.getDomClustId());
			sb.append("\t");
			sb.append(analysis.getCoreGenomeId());
			sb.append("\t");
			sb.append(analysis.getName());
			sb.append("\t");
			sb.append(analysis.getDescription());
			sb.append("\t");
			sb.append(analysis.getCommand());
			sb.append("\t");
			sb.append(analysis.getCreateOn());
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		return sb.toString();
	}

}
