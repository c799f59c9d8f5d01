/*
 * Names the kinds of location an info title can have and builds the list of locations offered for
 * choice.
 */
package cgdp.recog.info;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationType {

    public static final String NAME_CURRENT_PROJECT = "Current Project";
    public static final String NAME_GLOBAL = "Global";
    public static final String NAME_SYSTEM = "System";
    public static final String NAME_SERVER = "Server";
    public final static String NAME_NO_LOCATION = "No Location";

    /**
     * Compares exactly and case-sensitively; a null name throws NullPointerException instead of
     * returning false.
     */
    public static boolean isNameGlobal(String name) {
        return name.equals(NAME_GLOBAL);
    }

    public static boolean isNameSystem(String name) {
        return name.equals(NAME_SYSTEM);
    }

    public static boolean isNameServer(String name) {
        return name.equals(NAME_SERVER);
    }

    /**
     * Global always comes first, followed by project names in the order
     * ProjectAccesser.loadProject returns them; Current Project, System, Server and No Location
     * are never added.
     */
    public static List createLocationList() {
        List locationNameList = new ArrayList();
        locationNameList.add(NAME_GLOBAL);
        List projectList = ProjectAccesser.loadProject();
        for (Iterator ite = projectList.iterator(); ite.hasNext();) {
            Project project = (Project) ite.next();
            locationNameList.add(project.getProjectName());
        }
        return locationNameList;
    }

}
