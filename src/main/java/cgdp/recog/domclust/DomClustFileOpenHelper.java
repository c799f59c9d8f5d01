/*
 * Brings an external domclust file into the selected project and reconciles its header parameters
 * with the running application. The constructor reads only the parameter section through an
 * importer, and later calls ask that importer for the server URL and organism codes.
 * copyDomClustFileToProjectDir writes a copy into the project directory. The copy gets any missing
 * ingroup, exec server and cluster view id lines before the data start, and its parameters are
 * then read again. changeAccessServer offers to switch the global access server to the file's URL.
 * The static changeServerUrl rewrites a file's exec server lines in place through a temporary
 * file.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

public class DomClustFileOpenHelper {
    private MediatorImpl mediator;

    private String domClustFilepath;

    /**
     * Parameter-only importer for the file being handled. It starts on the file given to the
     * constructor and is replaced by one on the project copy when adjustParameter adds lines.
     */
    private AbstractDomClustImporter paramDomClustImporter;

    /**
     * Parent component for the confirmation dialogs.
     */
    private Component parent;

    public DomClustFileOpenHelper(Component parent, MediatorImpl mediator, String domClustFilepath)
            throws IOException {
        this.parent = parent;
        this.mediator = mediator;
        this.domClustFilepath = domClustFilepath;
        init();
    }

    /**
     * Reads only the parameter lines. An IOException from reading propagates out of the
     * constructor, so no helper is built for an unreadable file.
     */
    private void init() throws IOException {
        this.paramDomClustImporter = AbstractDomClustImporter
                .createDomClustImporter(this.domClustFilepath);
        this.paramDomClustImporter.setParameterOnly(true);
        this.paramDomClustImporter.execute();
    }

    /**
     * Keeps the file name but takes the directory from the selected project, e.g. a file named
     * x.dclst maps to <projectDir>/x.dclst. The target does not have to exist.
     */
    static String getNewDomClustFilepath(String filepath) {
        File domClustFile = new File(filepath);
        Project project = ProjectAccesser.getSelectedProject();
        File projectDir = new File(project.getDirectoryPath());
        return new File(projectDir, domClustFile.getName()).getAbsolutePath();
    }

    /**
     * Copies to the new file if user OKs.
     * 
     * @return True if processing is OK
     * @throws Exception 
     */
    boolean copyDomClustFileToProjectDir() throws Exception {
        File file = new File(this.domClustFilepath);

        Project project = ProjectAccesser.getSelectedProject();
        File projectDir = new File(project.getDirectoryPath());

        // A file already inside the project directory is used as is, with no copy and no parameter
        // changes.
        if (projectDir.equals(file.getParentFile())) {
            return true;
        }

        File newDomClustFile = new File(getNewDomClustFilepath(this.domClustFilepath));

        String msg = "Overwrite domclust file [" + file.getName() + "]?";
        // Only an existing target asks for confirmation; declining returns false and writes
        // nothing.
        if (newDomClustFile.isFile()) {
            if (!MessageManager.showConfirmMessage(parent, msg)) {
                return false;
            }
        }

        // The copy is written here and replaces any existing target.
        adjustParameter(file, newDomClustFile);

        return true;
    }

    /**
     * Returns true only when the file's server URL differs from the current one and the user
     * confirms. The tree refresh is queued on the Swing event thread after the new URL is set and
     * registered.
     */
    public boolean changeAccessServer() throws Exception {
        String importedServerUrl = this.paramDomClustImporter.getServerUrl();
        AccessServer accessServer = AccessServer.getInstance();
        boolean diffUrl = !accessServer.equalsServerUrl(importedServerUrl);
        if (diffUrl) {
            String msg = "Change access server [" + importedServerUrl + "] ?";
            if (MessageManager.showConfirmMessage(this.parent, msg)) {
                accessServer.setServerUrl(importedServerUrl);
                this.mediator.registerServerUrl(importedServerUrl);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        mediator.updateTaxonomyTree();
                    }
                });

                return true;
            }
        }
        return false;
    }

    /**
     * Answers from the current importer, so after a copy that added lines it reports the copy's
     * organisms.
     */
    public Set getOrganismCodeSet() {
        return this.paramDomClustImporter.getOrganismCodeSet();
    }

    /**
     * Replaces the exec server and port recorded in a domclust file, keeping track of the server
     * the file originally ran on.
     */
    public static void changeServerUrl(String filepath, String serverUrl, int port)
            throws IOException {
        String tmpFilepath = filepath + ".tmp";

        FileInputStream fis = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;

        try {
            fis = new FileInputStream(filepath);
            br = new BufferedReader(new InputStreamReader(fis));
            fos = new FileOutputStream(tmpFilepath);
            pw = new PrintWriter(fos);

            // Defaults used when the file lacks these lines: an empty server and port 80.
            String execServer = "";
            int execPort = 80;
            String origExecServer = "";
            int origExecPort = 80;

            for (String line; (line = br.readLine()) != null;) {
                // Existing exec and original-exec lines are only remembered and left out of the
                // output; fresh ones are written at the data start.
                if (ServerStatus.isExecServer(line)) {
                    execServer = ServerStatus.getExecServer(line);
                    continue;
                } else if (ServerStatus.isExecPort(line)) {
                    execPort = ServerStatus.getExecPort(line);
                    continue;
                } else if (ServerStatus.isOrigExecServer(line)) {
                    origExecServer = ServerStatus.getOrigExecServer(line);
                    continue;
                } else if (ServerStatus.isOrigExecPort(line)) {
                    origExecPort = ServerStatus.getOrigExecPort(line);
                    continue;
                }

                // Before each start-data line, the new exec server and port are written, then the
                // original server. An existing original is kept; otherwise the server being
                // replaced becomes the original. No original is written when ServerTbl reports the
                // new server equal to it. E.g. exec A:80 with no original, changed to B:8080,
                // gives exec B/8080 and original A/80. Changing it back to A:80 then drops the
                // original lines if A:80 compares equal.
                if (ServerStatus.isStartData(line)) {
                    pw.write(ServerStatus.createExecServer(serverUrl));
                    pw.write(FileUtil.LINE_SEPARETOR);
                    pw.write(ServerStatus.createExecPort(port));
                    pw.write(FileUtil.LINE_SEPARETOR);
                    if (!ServerTbl.equalsServerUrl(serverUrl, port, origExecServer,
                            origExecPort)) {
                        if (!StringTool.isNull(origExecServer)) {
                            pw.write(ServerStatus.createOrigExecServer(origExecServer));
                            pw.write(FileUtil.LINE_SEPARETOR);
                            pw.write(ServerStatus.createOrigExecPort(origExecPort));
                            pw.write(FileUtil.LINE_SEPARETOR);
                        } else {
                            pw.write(ServerStatus.createOrigExecServer(execServer));
                            pw.write(FileUtil.LINE_SEPARETOR);
                            pw.write(ServerStatus.createOrigExecPort(execPort));
                            pw.write(FileUtil.LINE_SEPARETOR);
                        }
                    }
                    pw.write(line);
                    pw.write(FileUtil.LINE_SEPARETOR);
                    continue;
                }

                pw.write(line);
                pw.write(FileUtil.LINE_SEPARETOR);
            }
            pw.flush();
            // PrintWriter hides write errors, so checkError is the only sign that the temporary
            // file is incomplete. Throwing here leaves the original file untouched.
            if (pw.checkError()) {
                throw new IOException("Failed to write " + tmpFilepath);
            }
        } finally {
            if (br != null) {
                br.close();
            }
            if (fis != null) {
                fis.close();
            }
            if (pw != null) {
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        File fileOrig = new File(filepath);
        File fileTmp = new File(tmpFilepath);

        // The original is replaced only after the temporary file has been fully written and
        // closed.
        fileOrig.delete();
        fileTmp.renameTo(fileOrig);
    }

    /**
     * Collects the header lines the source file lacks and copies organismsFile to newDomClustFile
     * line by line with them inserted. When anything was added, the copy's parameters are read
     * again.
     */
    private void adjustParameter(File organismsFile, File newDomClustFile) throws Exception {
        List newComments = new ArrayList();
        if (CollectionUtil.isNull(this.paramDomClustImporter.getIngroupOrganismCodeList())) {
            newComments.add(ServerStatus.createIngroup(this.paramDomClustImporter
                    .getSpeciesOrganismCodeList())); // Full organisms as ingroup.
        }
        // A file with no exec server gets the current server (its host[:port], with port 80 as no port).
        if (StringTool.isNull(this.paramDomClustImporter.getExecServer())) {
            newComments.add(ServerStatus
                    .createExecServer(AccessServer.getInstance().getServerUrlWithoutHttp()));
            newComments.add(ServerStatus.createExecPort(80));
        }
        // A missing cluster view id gets a freshly generated key, which findDomClustFileByViewId
        // can match later.
        if (StringTool.isNull(this.paramDomClustImporter.getClusterViewId())) {
            newComments.add(ServerStatus.createClusterViewIdMessage(DomClustKeyGenerator
                    .createKey())); // Sets cluster view id.
        }

        FileInputStream fis = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;

        try {
            fis = new FileInputStream(organismsFile);
            br = new BufferedReader(new InputStreamReader(fis));
            fos = new FileOutputStream(newDomClustFile);
            pw = new PrintWriter(fos);

            for (String line; (line = br.readLine()) != null;) {
                // The lines are inserted before every start-data line; a file without one is
                // copied unchanged.
                if (ServerStatus.isStartData(line)) {
                    for (Iterator it = newComments.iterator(); it.hasNext();) {
                        pw.write((String) it.next());
                        pw.write(FileUtil.LINE_SEPARETOR);
                    }
                }

                pw.write(line);
                pw.write(FileUtil.LINE_SEPARETOR);
            }
        } finally {
            if (br != null) {
                br.close();
            }
            if (fis != null) {
                fis.close();
            }
            if (pw != null) {
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        // If nothing was added, the copy matches the source, so the existing parameters stay
        // valid.
        if (!CollectionUtil.isNull(newComments)) {
            this.paramDomClustImporter = AbstractDomClustImporter
                    .createDomClustImporter(newDomClustFile.getAbsolutePath());
            this.paramDomClustImporter.setParameterOnly(true);
            this.paramDomClustImporter.execute();
        }
    }
}
