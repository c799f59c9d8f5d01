package cgdp.recog.set;

import cgdp.recog.util.ValidateCondition;

import java.awt.Component;
import java.util.List;

/**
 * Carries the inputs for SetConditionValidater; preName is the name before editing, used so that
 * an unchanged name is not reported as a duplicate.
 */
public class SetConditionValidateCondition implements ValidateCondition {
    private Component parent;
    private SetConditionGroup setConditionGroup;
    private String name;
    private String preName;
    private int setType;
    private List targetElementSetGroupList;

    /**
     * @return the parent
     */
    public Component getParent() {
        return parent;
    }
    /**
     * @param parent the parent to set
     */
    public void setParent(Component parent) {
        this.parent = parent;
    }
    /**
     * @return the setConditionGroup
     */
    public SetConditionGroup getSetConditionGroup() {
        return setConditionGroup;
    }
    /**
     * @param setConditionGroup the setConditionGroup to set
     */
    public void setSetConditionGroup(SetConditionGroup setConditionGroup) {
        this.setConditionGroup = setConditionGroup;
    }
    /**
     * @return the setType
     */
    public int getSetType() {
        return setType;
    }
    /**
     * @param setType the setType to set
     */
    public void setSetType(int setType) {
        this.setType = setType;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the preName
     */
    public String getPreName() {
        return preName;
    }
    /**
     * @param preName the preName to set
     */
    public void setPreName(String preName) {
        this.preName = preName;
    }
    /**
     * @return the targetElementSetGroupList
     */
    public List getTargetElementSetGroupList() {
        return targetElementSetGroupList;
    }
    /**
     * @param targetElementSetGroupList the targetElementSetGroupList to set
     */
    public void setTargetElementSetGroupList(List targetElementSetGroupList) {
        this.targetElementSetGroupList = targetElementSetGroupList;
    }
    
    /**
     * Text inserted into validation messages; any non-gene type is called "cluster set".
     */
    public String getSetName() {
        String setName;
        if(SetType.isGeneSet(getSetType())) {
            setName = "gene set";
        } else {
            setName = "cluster set";
        }
        return setName;
    }
}
