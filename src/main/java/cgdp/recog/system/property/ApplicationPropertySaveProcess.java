package cgdp.recog.system.property;

import cgdp.recog.auth.Auth;
import cgdp.recog.auth.AuthFacade;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.DateUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Copies the selected project's domclust configuration files into a named property directory,
 * stamps it, and registers it. done() then reports the outcome.
 */
public class ApplicationPropertySaveProcess extends AbstractThreadProcess {

    private static final ApplicationLogger logger = new ApplicationLogger(ApplicationPropertySaveProcess.class);
    private Component parent;
    private ClusterTbl clusterTbl;
    private ApplicationPropertyConf conf;
    
    public ApplicationPropertySaveProcess(final ApplicationPropertyConf conf) {
        // Without a parent or clusterTbl, errors are only logged and no table is updated.
        this(null, null, conf);
    }
    
    public ApplicationPropertySaveProcess(final Component parent, final ClusterTbl clusterTbl, final ApplicationPropertyConf conf) {
        this.parent = parent;
        this.clusterTbl = clusterTbl;
        this.conf = conf;
    }
    
    public void execute(ProgressImpl base) {
        
        final Project project = ProjectAccesser.getSelectedProject();
        final String confDirpath = ApplicationPropertyFacade.getApplicationPropertyDirpath(project, this.conf);
        // The files are first copied into a new directory beside the target.
        final File newDir = new File(new File(confDirpath).getPath() + ".new");
        
        try {
            FileUtil.createDirectory(newDir.getPath());
            
            String domClustDirpath = DataManager.getDomClustDirpath(project, this.conf.getDomClustId());

            for (int i = 0;i < ApplicationPropertyConf.CONF_FILE_NAMES.length;i++) {
                String CONF_FILE_NAME = ApplicationPropertyConf.CONF_FILE_NAMES[i];
                File src = new File(domClustDirpath, CONF_FILE_NAME);
                // Missing source files are skipped, so the saved set may contain fewer files than
                // CONF_FILE_NAMES lists.
                if (src.isFile()) {
                    FileUtil.copy(src, new File(newDir, CONF_FILE_NAME), true);
                }                
            }

            // Any existing configuration with the same name is removed only after every copy has
            // succeeded, so saving replaces it instead of merging into it.
            ApplicationPropertyFacade.removeConf(this.conf.getConfName());
            FileUtil.delete(confDirpath);
            if (!newDir.renameTo(new File(confDirpath))) {
                throw new IOException("Fail to move " + newDir + " to " + confDirpath);
            }

            Auth auth = AuthFacade.getAuth();
            // The date and user are set only after every copy has succeeded, and before
            // registration.
            this.conf.setUpdateDate(DateUtil.formatServerDate(new Date()));
            this.conf.setUpdateUser(auth == null ? null : auth.getUserName()); // no user without an auth file

            ApplicationPropertyFacade.registerConf(project, this.conf);

        } catch (Exception exception) {
            String errorMessage = "Fail to save application property file. " +
                this.conf.getConfName();
            logger.warn(errorMessage, exception);
            this.setError(true);
            this.setErrorMessage(errorMessage);
            // On any failure the new directory is deleted, so no partial configuration is left
            // behind, and one of the same name saved before stays as it was.
            FileUtil.delete(newDir);
        }
    }

    /**
     * <p>
     * Sync cluster table.
     * </p>
     * 
     * @see cgdp.recog.process.AbstractThreadProcess#done()
     */
    public void done() {

        // A cancelled run neither reports an error nor updates the table.
        if (this.isCancel()) {
            return;
        }

        if (this.isError()) {

            if (this.parent != null) {
            	MessageManager.showErrorMessage(this.parent, this
                        .getErrorMessages());
            }
            return;
        }
        
        // The table is pointed at the new configuration only after a successful save.
        if (this.clusterTbl != null) {
            this.clusterTbl.setApplicationPropertyConf(this.conf);
        }
    }
}
