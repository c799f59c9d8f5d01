/*
 * Chooses, creates and removes .coaln files in a project directory. Reading only a file's
 * parameters with CoreGenomeImporter lets it match files by core genome id, dom clust id or
 * cluster view id, either to reuse an existing file path or to delete matching files. Files that
 * fail to read are logged and skipped, so one bad file does not stop a scan.
 */
package cgdp.recog.coregenome;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoreGenomeFileUtil {
    
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeFileUtil.class);

    /**
     * Returns the path of an existing non-view file with the same core genome id if there is one,
     * otherwise a fresh path based on defaultName that no current .coaln file uses.
     */
    public static String getCoreGenomeFilepath(String coreGenomeId, String defaultName, List organismList) {
        String filepath = getOriginalCoreGenomeFilepath(coreGenomeId, organismList);
        if (!StringTool.isNull(filepath)) {
            return filepath;
        }
        return createCoreGenomeFilepathWithoutDuplicate(defaultName);
    }
    
    /**
     * Tries baseName, then baseName_1, baseName_2 and so on; for example with core and core_1
     * already present it returns the path for core_2.
     */
    private static String createCoreGenomeFilepathWithoutDuplicate(String baseName) {
        Set coreGenomeFilenameSet = getCoreGenomeFilenameSet();
        String suffix = "";
        int count = 0;
        while (true) {
            String filename = baseName;
            if (!suffix.equals(""))
                filename  = filename + "_" + suffix;
            if (!coreGenomeFilenameSet.contains(filename)) {
                return createCoreGenomeFilepath(filename);
            }
            count++;
            suffix = String.valueOf(count);
        }
    }
    
    public static String createCoreGenomeFilepath(String filename) {
        return createCoreGenomeFilepath(ProjectAccesser.getSelectedProject(), filename);
    }

    public static String createCoreGenomeFilepath(Project project, String filename) {
        String projectDir = project.getDirectoryPath();
        return projectDir + File.separator + filename + ".coaln";
    }
    
    /**
     * Names are stored without their extension so they compare directly with candidate base names.
     */
    private static Set getCoreGenomeFilenameSet() {
        File[] coreGenomeFiles 
                = ProjectAccesser.getProjectDir().listFiles(new CoreGenomeFilenameFilter());
        Set filenameSet = new HashSet();
        for (int i = 0; i < coreGenomeFiles.length; i++) {
            filenameSet.add(FileUtil.removeExtension(coreGenomeFiles[i].getName()));
        }
        return filenameSet;
    }
    
    /**
     * Returns the first match in listFiles order, which File does not guarantee, or null when
     * nothing matches or the directory cannot be listed.
     */
    private static String getOriginalCoreGenomeFilepath(String coreGenomeId, List organismList) {
        File[] coreGenomeFiles 
                = ProjectAccesser.getProjectDir().listFiles(new CoreGenomeFilenameFilter());
        
        if (coreGenomeFiles == null) {
            return null;
        }
        
        for (int i = 0; i < coreGenomeFiles.length; i++) {
            try {
                // The condition carries the organism list into the import and afterwards reports
                // whether the file was marked for view.
                CoreGenomeAlignmentCondition condition = new CoreGenomeAlignmentCondition();
                condition.setOrganismList(organismList);
                CoreGenomeImporter importer = new CoreGenomeImporter(coreGenomeFiles[i].getAbsolutePath());
                importer.setCondition(condition);
                importer.setParameterOnly(true);
                importer.execute();
                String originalCoreGenomeId = importer.getGenomeAlign().getCoreGenomeId();
                // Files marked for view are never reused as the original core genome file, even
                // when their id matches.
                if (!StringTool.isNull(originalCoreGenomeId) 
                        && originalCoreGenomeId.equals(coreGenomeId)
                        && !condition.isForViewFlag()) {
                    return coreGenomeFiles[i].getAbsolutePath();
                }
            } catch (IOException e) {
                logger.warn("Fail to read core genome file. " + coreGenomeFiles[i].getAbsolutePath(), e);
            }
        }
        return null;
    }
    
	/**
	 * With a null domClustId every file accepted by the core genome IO filter is deleted;
	 * otherwise only files whose dom clust id matches. A failure to read or delete one file is
	 * logged and the loop moves on.
	 */
	public static void deleteFilesByClustId(Project project, String domClustId) {

		File[] files = new File(project.getDirectoryPath())
				.listFiles(FileFilterFactory.createCoreGenomeIOFileFilter());
		
		for (int i = 0; i < files.length; ++i) {
			try {
				if (domClustId == null 
						|| hasDomClustId(files[i].getAbsolutePath(), domClustId)) {
					if (!files[i].delete()) {
						logger.warn("Failed to delete a coaln file " + files[i].getAbsolutePath());
					} else {
						logger.info("A coaln file is deleted. " + files[i].getAbsolutePath());
					}

				}
			} catch (Exception e) {
				logger.fatal("Failed to load core genome alignment file " + 
						files[i].getAbsolutePath(), e);
			}
		}

	}
    
    
	/**
	 * Deletes only files whose dom clust id and cluster view id both match.
	 */
	public static void deleteFilesByViewId(Project project, String domClustId, String clusterViewId) {
		
		File[] files = new File(project.getDirectoryPath())
				.listFiles(FileFilterFactory.createCoreGenomeIOFileFilter());

		for (int i = 0; i < files.length; ++i) {
			try {
				if (hasDomClustViewId(files[i].getAbsolutePath(), domClustId, clusterViewId)) {
					if (!files[i].delete()) {
						logger.warn("Failed to delete a coaln file " +
								files[i].getAbsolutePath());
					} else {
						logger.info("A coaln file is deleted. " + files[i].getAbsolutePath());
					}

				}
			} catch (Exception e) {
				logger.fatal("Failed to load core genome alignment file " + 
						files[i].getAbsolutePath(), e);
			}
		}
	}
    
	
	/**
	 * Uses compareTo, so domClustId must be non-null whenever the file has an id; a file without a
	 * dom clust id never matches.
	 */
	public static boolean hasDomClustId(String filepath, String domClustId) throws IOException {

		CoreGenomeImporter importer = new CoreGenomeImporter(filepath);
		importer.setParameterOnly(true);
		importer.execute();
		
		String targetDomClustId = importer.getGenomeAlign().getDomClustId();
		if (targetDomClustId != null && targetDomClustId.compareTo(domClustId) == 0) {
			
			return true;
		}

		return false;
	}
    
    
	/**
	 * A file matches only when both stored ids are present and equal to the given ones.
	 */
	public static boolean hasDomClustViewId(String filepath, String domClustId, String clusterViewId) throws IOException {

		
		CoreGenomeImporter importer = new CoreGenomeImporter(filepath);
		importer.setParameterOnly(true);
		importer.execute();
		GenomeAlign genomeAlign = importer.getGenomeAlign();
		
		String targetDomClustId = genomeAlign.getDomClustId();
		
		if (targetDomClustId != null && targetDomClustId.compareTo(domClustId) == 0) {
			
			String targetClusterViewId = genomeAlign.getClusterViewId();
			
			if (targetClusterViewId != null && targetClusterViewId.compareTo(clusterViewId) == 0) {
				return true;
			}
			
			return false;
		}

		return false;
	}
}
