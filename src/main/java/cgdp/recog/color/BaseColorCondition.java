/*
 * Holds whether the default gene colour is active and saves it as one project property, category
 * "ColorGeneDefault" and key "ColorGeneDefaultCondition", stored as "true" or "false".
 * updateProperty reads it back from a map of key to string.
 */
package cgdp.recog.color;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseColorCondition implements ApplicationPropertyAccessable {

    private boolean activeDefaultColor = true;

    public BaseColorCondition() {
    }

    public boolean isActiveDefaultColor() {
        return activeDefaultColor;
    }

    public void setActiveDefaultColor(boolean activeDefaultColor) {
        this.activeDefaultColor = activeDefaultColor;
    }

    public String getCategory() {
        return "ColorGeneDefault";
    }

    public List getPropertyList(Project project, String category) {
        List list = new ArrayList();
        // Uses its own category regardless of the category argument.
        list.add(ApplicationProperty.createProjectProperty(getCategory(), "ColorGeneDefaultCondition",
                String.valueOf(isActiveDefaultColor())));

        return list;
    }

    public int getPropertyType() {
        return 2;
    }

    public void updateProperty(Map property, Project project, String category) {

        // A missing key leaves the flag unchanged; new Boolean gives true only for "true" in any
        // letter case, so any other string, or null, turns it off.
        if (property.containsKey("ColorGeneDefaultCondition")) {
            String value = (String) property.get("ColorGeneDefaultCondition");
            setActiveDefaultColor((new Boolean(value)).booleanValue());
        }
    }

}
