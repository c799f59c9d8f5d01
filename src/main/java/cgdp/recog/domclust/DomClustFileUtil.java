/*
 * Locates and names domclust (.dclst) files inside a project directory. Most lookups list the
 * directory with the domclust IO filter and read each candidate's parameter section through a
 * parameter-only importer, matching on domclust id or cluster view id. Unreadable files are logged
 * and skipped, and null means no match. Other helpers pick a free default name from the current
 * date and build .dclst paths for a project. All members are static.
 */
package cgdp.recog.domclust;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class DomClustFileUtil {
    private static final ApplicationLogger logger = new ApplicationLogger(
            DomClustFileUtil.class);

    private DomClustFileUtil() {
        // Nothing is done.
    }

    private static final String PREFIX = "cluster_";

    /**
     * Yields eight digits: year, month and day.
     */
    private static final DateFormat DATEFORMATTER = new SimpleDateFormat("yyyyMMdd");

    /**
     * Returns the first free name among cluster_yyyyMMdd, cluster_yyyyMMdd_1, cluster_yyyyMMdd_2
     * and so on. Names are checked against the project's .dclst names without extension, e.g. if
     * the plain name and _1 exist, the result ends in _2. The returned name has no extension.
     */
    static String getDefaultDomClustName() {
        Set domClustFilenameSet = getDomClustFilenameSet();
        String ext = "";
        String idx = "";
        int num = 0;

        Date date = new Date();
        String dateString = DomClustFileUtil.DATEFORMATTER.format(date);

        while (true) {
            String filename = DomClustFileUtil.PREFIX + dateString; // Like "cluster_yyyyMMdd".

            if (!idx.equals("")) {
                filename += "_" + idx; // Like "cluster_yyyyMMdd_1".
            }

            if (!domClustFilenameSet.contains(filename)) {
                return filename;
            }

            // Adds a next number such as 1.
            num++;
            idx = String.valueOf(num);
        }
    }
    
    /**
     * Lists the directory given by ProjectAccesser rather than a passed project, and strips
     * extensions, so foo.dclst yields foo.
     */
    private static Set getDomClustFilenameSet() {
        File dir = ProjectAccesser.getProjectDir();
        File[] files = dir.listFiles(new DomClustFilenameFilter());
        
        Set fileNameSet = new HashSet();
        for (int i = 0; i < files.length; i++) {
            String fileName = FileUtil.removeExtension(files[i].getName());
            fileNameSet.add(fileName);
        }
        
        return fileNameSet;
    }

    /**
     * Returns the first file whose parsed domclust id equals domClustId, skipping files without an
     * id. listFiles gives no defined order, so with duplicate ids which file is returned is not
     * fixed.
     */
    public static File findDomClustFile(String domClustId, Project project) {
        File projectDir = new File(project.getDirectoryPath());
        File[] files = projectDir.listFiles(FileFilterFactory.createDomClustIOFileFilter());
        
        for (int i = 0; i < files.length; i++) {
            AbstractDomClustImporter importer;
            try {
                importer = AbstractDomClustImporter.createDomClustImporter(files[i]
                        .getAbsolutePath());
                importer.setParameterOnly(true);
                importer.execute();
                String id = importer.getDomClustId();
                if (StringTool.isNull(id)) {
                    continue;
                }

                if (id.equals(domClustId)) {
                    return files[i];
                }
            } catch (IOException e) {
                logger.warn("Fail to load domclust file. " + files[i].getName(), e);
                continue;
            }
        }
        return null;
    }

    /**
     * Same scan as findDomClustFile, matched on the cluster view id instead.
     */
    public static File findDomClustFileByViewId(String domClustViewId, Project selectedProject) {
        File projectDir = new File(selectedProject.getDirectoryPath());
        File[] files = projectDir.listFiles(FileFilterFactory.createDomClustIOFileFilter());
        
        for (int i = 0; i < files.length; i++) {
            AbstractDomClustImporter importer;
            try {
                importer = AbstractDomClustImporter.createDomClustImporter(files[i]
                        .getAbsolutePath());
                importer.setParameterOnly(true);
                importer.execute();
                String id = importer.getClusterViewId();
                if (StringTool.isNull(id)) {
                    continue;
                }

                if (id.equals(domClustViewId)) {
                    return files[i];
                }
            } catch (IOException e) {
                logger.warn("Fail to load domclust file. " + files[i].getName(), e);
                continue;
            }
        }
        return null;
    }

    /**
     * Matches on the file name alone without reading contents, e.g. abc finds abc.dclst. The name
     * must be given without the extension.
     */
    public static File findDomClustFileByName(String domClustName, Project selectedProject) {
        String expectedFilename = domClustName + ".dclst";
        File projectDir = new File(selectedProject.getDirectoryPath());
        File[] files = projectDir.listFiles(FileFilterFactory.createDomClustIOFileFilter());

        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(expectedFilename)) {
                return files[i];
            }
        }

        return null;
    }

    /**
     * Returns the view id of the first file whose domclust id matches; this is null if that file
     * has no view id. Files with a null id never match.
     */
    public static String getDomClustViewId(String domClustId, Project selectedProject) {
        File projectDir = new File(selectedProject.getDirectoryPath());
        File[] domClustFiles = projectDir.listFiles(FileFilterFactory.createDomClustIOFileFilter());
        for (int i = 0; i < domClustFiles.length; i++) {
            AbstractDomClustImporter importer;
            try {
                importer = AbstractDomClustImporter.createDomClustImporter(domClustFiles[i]
                        .getAbsolutePath());
                importer.setParameterOnly(true);
                importer.execute();
                String id = importer.getDomClustId();
                if (id == null || !id.equals(domClustId)) {
                    continue;
                }
                return importer.getClusterViewId();
            } catch (IOException e) {
                logger.warn("Fail to load domclust file. " + domClustFiles[i].getName(), e);
            }
        }

        return null;
    }

    /**
     * Appends .dclst only when it is absent, so abc and abc.dclst both give
     * <projectDir>/abc.dclst.
     */
    public static String createDomClustFilepath(Project project, String domClustName) {
        String filename = domClustName;
        if (!filename.endsWith(".dclst")) {
            filename += ".dclst";
        }
        File dir = new File(project.getDirectoryPath());
        return new File(dir, filename).getAbsolutePath();
    }

    public static String getDomClustId(File domClustFile) {
        return getDomClustId(domClustFile.getAbsolutePath());

    }

    /**
     * Paths not ending in .dclst get null before any reading. Read failures are logged and also
     * give null, so a null result does not tell a missing id apart from an error.
     */
    public static String getDomClustId(String filepath) {
        try {
            if (!filepath.endsWith(".dclst")) {
                logger.fatal("Failed to load domclust file " + filepath);
                return null;
            }
            AbstractDomClustImporter importer;
            importer = AbstractDomClustImporter.createDomClustImporter(filepath);
            importer.setParameterOnly(true);
            importer.execute();
            return importer.getDomClustId();
        } catch (IOException e) {
            logger.fatal("Failed to load domclust file. " + filepath, e);
            return null;
        }
    }
    
    public static String getDomClustViewId(File domClutFile) {
        return getDomClustViewId(domClutFile.getAbsolutePath());
    }
    
    /**
     * Same rules as getDomClustId(String), but returns the cluster view id.
     */
    public static String getDomClustViewId(String filepath) {
        try {
            if (!filepath.endsWith(".dclst")) {
                logger.fatal("Failed to load domclust file " + filepath);
                return null;
            }
            AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(filepath);
            importer.setParameterOnly(true);
            importer.execute();
            return importer.getClusterViewId();
        } catch (IOException e) {
            logger.fatal("Failed to load domclust file. " + filepath, e);
            return null;
        }
    }
    
    public static void deleteFiles(Project project, String domClustId) {
        String currentDomClustId = null;
        File projectDir = new File(project.getDirectoryPath());
        File[] files = projectDir.listFiles(FileFilterFactory.createDomClustIOFileFilter());
        
        for (int i = 0; i < files.length; i++) {
            try {
                currentDomClustId = DomClustFileUtil.getDomClustId(files[i].getAbsolutePath());
                if (domClustId == null || domClustId.compareTo(currentDomClustId) == 0) {
                    logger.warn("Failed to delete a domclust file " + files[i].getAbsolutePath());
                }
            } catch (Exception e) {
                logger.fatal("Failed to load domain clustering file " + files[i].getAbsolutePath());
            }
        }
    }
}
