/*
 * Keeps a project's list of core genome analyses in a configuration file, loading it with
 * CoreGenomeConfImporter and rewriting the whole file with CoreGenomeConfExporter on each save.
 * Saves and lookups reload the list from disk every time, and a missing configuration file counts
 * as an empty list.
 */
package cgdp.recog.coregenome;

import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoreGenomeFacade {
	
	/**
	 * The entry matching beforeCoreGenomeAnalysis, if one is given, and the entry matching the new
	 * analysis are removed before the new analysis is appended, so it always ends up last in the
	 * list.
	 */
	public static void saveCoreGenomeAnalysis(
			Project project, 
			CoreGenomeAnalysis beforeCoreGenomeAnalysis, 
			CoreGenomeAnalysis coreGenomeAnalysis) throws IOException {

		List coreGenomeAnalysisList = getCoreGenomeAnalysisList(project);

		if (beforeCoreGenomeAnalysis != null) {
			CoreGenomeAnalysis analysis 
					= (CoreGenomeAnalysis)beforeCoreGenomeAnalysis.getSameServerAnalysis(coreGenomeAnalysisList);
			if (analysis != null) {
				coreGenomeAnalysisList.remove(analysis);
			}
		}

		CoreGenomeAnalysis analysis = (CoreGenomeAnalysis)coreGenomeAnalysis.getSameServerAnalysis(
				coreGenomeAnalysisList);
		if (analysis != null) {
			coreGenomeAnalysisList.remove(analysis);
		}
		coreGenomeAnalysisList.add(coreGenomeAnalysis);
		
		// The full list, not only the changed entry, is written back to the configuration file.
		String filepath = DataManager.getCoreGenomeConfFilepath(project);
		new CoreGenomeConfExporter(filepath, coreGenomeAnalysisList).execute();
	}

	
	public static void saveCoreGenomeAnalysis(Project project, CoreGenomeAnalysis coreGenomeAnalysis)
			throws IOException {
		
		saveCoreGenomeAnalysis(project, null, coreGenomeAnalysis);
	}
	
	
	/**
	 * Moves the core genome file named beforeName to afterName inside the project and returns the
	 * path built for afterName.
	 */
	public static String renameCoreGenomeFile(Project project, String beforeName, String afterName) {
		
		String beforeFilepath = DataManager.getCoreGenomeFilepath(project, beforeName);
		String afterFilepath = DataManager.getCoreGenomeFilepath(project, afterName);
		
		new File(beforeFilepath).renameTo(new File(afterFilepath));
		
		return afterFilepath;
	}
	
	
	/**
	 * Scans the whole list, so when several entries match the name the last one wins; null when
	 * none match.
	 */
	private static CoreGenomeAnalysis getCoreGenomeAnalysis(String name , List coreGenomeAnalysisList) {

		CoreGenomeAnalysis coreGenomeAnalysis = null;

		for (Iterator it = coreGenomeAnalysisList.iterator(); it.hasNext();) {
			CoreGenomeAnalysis analysis = (CoreGenomeAnalysis) it.next();
			if (analysis.equalsName(name)) {
				coreGenomeAnalysis = analysis;
			}
		}

		return coreGenomeAnalysis;
	}
	
	public static CoreGenomeAnalysis getCoreGenomeAnalysis(Project project, String name) throws IOException {
		
		List dataList = getCoreGenomeAnalysisList(project);
		return getCoreGenomeAnalysis(name, dataList);
	}
	
	
	private static List getCoreGenomeAnalysisList(Project project) throws IOException {
		
		String confFilepath = DataManager.getCoreGenomeConfFilepath(project);
		File confFile = new File(confFilepath);
		// No configuration file yet means no saved analyses, which lets the first save start from
		// an empty list.
		if (!confFile.isFile()) {
			return new ArrayList();
		}
		
		CoreGenomeConfImporter importer = new CoreGenomeConfImporter(confFilepath);
		importer.execute();
		return importer.getCoreGenomeAnalysisList();
	}

	
	/**
	 * Only builds the object; nothing is stored until saveCoreGenomeAnalysis is called.
	 */
	public static CoreGenomeAnalysis createCoreGenomeAnalysis(String name, String description, 
			String domClustId, String coreGenomeId) {

		CoreGenomeAnalysis coreAnalysis = new CoreGenomeAnalysis();
		coreAnalysis.setName(name);
		coreAnalysis.setDescription(description);
		coreAnalysis.setDomClustId(domClustId);
		coreAnalysis.setCoreGenomeId(coreGenomeId);

		return coreAnalysis;
	}
}
