/*
 * Checks a SetConditionValidateCondition in order: that a name is present, that at least one
 * element set group is chosen, and that the name is unique. Each failed check shows an error
 * dialog on the condition's parent and returns false.
 */
package cgdp.recog.set;

import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.ValidateCondition;
import cgdp.recog.util.Validater;

public class SetConditionValidater implements Validater {
    /* (non-Javadoc)
     * @see cgdp.recog.util.Validater#validate(cgdp.recog.util.ValidateCondition)
     */
    public boolean validate(ValidateCondition validateCondition) {
        // Throws ClassCastException for any other ValidateCondition type.
        SetConditionValidateCondition condition = (SetConditionValidateCondition)validateCondition;
        if(StringTool.isNull(condition.getName())) {
            MessageManager.showErrorMessage(condition.getParent(), "Input name.");
            return false;
        } else if(CollectionUtil.isNull(condition.getTargetElementSetGroupList())) {
            MessageManager.showErrorMessage(condition.getParent(), "Select " + condition.getSetName() + ".");
            return false;
        } else if((!StringTool.isNull(condition.getPreName()) &&
                (StringTool.isNull(condition.getPreName()) ||
                condition.getName().equals(condition.getPreName()))) || !condition.getSetConditionGroup().containsSetName(condition.getSetType(), condition.getName())) {
            // Reached when the name equals a non-empty preName, meaning it is unchanged, or when
            // no set of this type in the group already uses it; for example, renaming "X" to "X"
            // passes even though "X" exists.
            return true;
        }
        MessageManager.showErrorMessage(condition.getParent(), "Duplicate name [" + condition.getName() + "].");
        return false;
    }
}
