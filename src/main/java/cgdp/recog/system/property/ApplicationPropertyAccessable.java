/*
 * Declares a property source that reports its type and category, lists properties for a project
 * and code, and applies updates.
 */
package cgdp.recog.system.property;

import cgdp.recog.project.Project;

import java.util.List;
import java.util.Map;

public interface ApplicationPropertyAccessable {
    int getPropertyType();

    String getCategory();

    List getPropertyList(Project project, String code);

    void updateProperty(Map propMap, Project project, String code);

}
