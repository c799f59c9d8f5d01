/*
 * Imports an organism display setting file into the current cluster table as a process. It wraps
 * the table's organism list in a fresh OrganismCondition and passes it as the only accessible to
 * ApplicationPropertyFacade.updateAccessable, together with the file path, the selected project
 * and the cluster id. When that succeeds, it asks the table to update its view organism list.
 */
package cgdp.recog.organism;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.MessageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrganismDisplaySettingFileImporter implements ProcessImpl {

    String filepath;
    ClusterTbl currClusterTbl;

    public OrganismDisplaySettingFileImporter(String filepath, ClusterTbl currClusterTbl) {
        this.filepath = filepath;
        this.currClusterTbl = currClusterTbl;

    }

    @Override
    public void execute(ProgressImpl progressImpl) {
        Project currProject = ProjectAccesser.getSelectedProject();

        OrganismCondition orgCond = new OrganismCondition();
        // updateOrganismList keeps the returned list itself, so an applied condition reorders that
        // list in place and sets flags on its organisms.
        orgCond.updateOrganismList(currClusterTbl.getOrganismList());
        List list1 = new ArrayList();
        list1.add(orgCond);
        // update cluster tbl as organism condition values
        try {
            // A read failure is shown to the user, and the view list is not refreshed.
            ApplicationPropertyFacade.updateAccessable(filepath, currProject, currClusterTbl.getClusterId(), list1);
        } catch (IOException e) {
            MessageManager.showErrorMessage(null, "Fail to import the organism display setting file.");
            return;
        }
        currClusterTbl.updateViewOrganismList();
    }

    @Override
    public void done() {
    }
}
