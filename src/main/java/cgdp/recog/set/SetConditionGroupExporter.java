/*
 * Writes a SetConditionGroup as line-based text, supplying getContents and getFilepath as its
 * overrides of FileExporter. Each condition opens with a "SetCondition" header and a 1-based
 * number, followed by one tab-separated key and value line per setting. Its groups come next, with
 * "//" lines between them, and "////" closes the block. Each group writes its element set names
 * and their not-flags on two parallel comma-separated lines.
 */
package cgdp.recog.set;

import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileExporter;
import cgdp.recog.util.FileUtil;

import java.util.Iterator;

class SetConditionGroupExporter extends FileExporter {

	private static final String TITLE_SET_CONDITION = "SetCondition";
	private static final String TITLE_ELEMENT_SET_GROUP = "ElementSetGroup";
	private static final String KEY_SET_TYPE = "#SetType";
	private static final String KEY_NAME = "#Name";
	private static final String KEY_NO_MATCH_COLOR = "#NoMatchColor";
	private static final String KEY_SYNC_ENABLE = "#SyncEnable";
	private static final String KEY_COMBINATION = "#Combination";
	private static final String KEY_COLOR = "#Color";
	private static final String KEY_ACTIVE_COLOR = "#ActiveColor";
	private static final String KEY_ACTIVE_FILTER = "#ActiveFilter";
	private static final String KEY_ELEMENT_SET = "#ElementSet";
	private static final String KEY_ELEMENT_SET_NOT_CONDITION = "#ElementSetNot";
	
	/**
	 * A tab separates key from value; a comma separates entries within the element-set and
	 * not-flag lines.
	 */
	private static final String DELIMITER = "\t";
	private static final String DELIMTER_ELEMENT_SET = ",";
	/**
	 * "////" ends every condition block, while "//" appears only between groups, never after the
	 * last one.
	 */
	private static final String SEP_SET_CONDITION = "////";
	private static final String SEP_ELEMENT_SET_GROUP = "//";
	
	private SetConditionGroup setConditionGroup;
	private String filepath;

	SetConditionGroupExporter(String filepath, SetConditionGroup setConditionGroup) {
		this.setConditionGroup = setConditionGroup;
		this.filepath = filepath;
	}
	
	protected String getContents() {
		// Conditions are counted from 0 but numbered from 1 in the output.
		int index = 0;
		StringBuffer buffer = new StringBuffer();
		Iterator i = setConditionGroup.getSetConditionList().iterator();
		while (i.hasNext()) {
			SetCondition setCondition = (SetCondition)i.next();
			buffer.append(getSetConditionStr(index, setCondition));
			index++;
		}
		return buffer.toString();
	}
	
	private String getSetConditionStr(int index, SetCondition setCondition) {
		StringBuffer buffer = new StringBuffer();
		// For example, the third condition starts with the line "SetCondition", a tab, then 3.
		buffer.append(TITLE_SET_CONDITION + DELIMITER + (index + 1));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_SET_TYPE + DELIMITER + setCondition.getSetType());
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_NAME + DELIMITER + setCondition.getName());
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_NO_MATCH_COLOR + DELIMITER + ColorUtil.color2Str(setCondition.getNoMatchColor()));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_SYNC_ENABLE + DELIMITER + setCondition.isSyncEnable());
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_COMBINATION + DELIMITER + setCondition.isCombination());
		buffer.append(FileUtil.LINE_SEPARETOR);
		int elementSetGroupIndex = 0;
		Iterator i = setCondition.getElementSetGroupList().iterator();
		while (i.hasNext()) {
			ElementSetGroup elementSetGroup = (ElementSetGroup)i.next();
			buffer.append(getElementSetGroupStr(elementSetGroupIndex, elementSetGroup));
			// The separator is skipped after the last group, so two groups are written as group 1,
			// "//", group 2, then "////". With no groups, the settings lines are followed directly
			// by "////".
			if (elementSetGroupIndex != (setCondition.getElementSetGroupList().size() - 1)) {
				buffer.append(SEP_ELEMENT_SET_GROUP);
				buffer.append(FileUtil.LINE_SEPARETOR);
			} 
			elementSetGroupIndex++;
		}
		buffer.append(SEP_SET_CONDITION);
		buffer.append(FileUtil.LINE_SEPARETOR);
		return buffer.toString();
	}
	
	private String getElementSetGroupStr(int index, ElementSetGroup elementSetGroup) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(TITLE_ELEMENT_SET_GROUP + DELIMITER + (index + 1));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_COLOR + DELIMITER + ColorUtil.color2Str(elementSetGroup.getColor()));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_ACTIVE_COLOR + DELIMITER + elementSetGroup.isColorActive());
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_ACTIVE_FILTER + DELIMITER + elementSetGroup.isFilterActive());
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_ELEMENT_SET + DELIMITER);
		int elementSpareIndex = 0;
		// Names are joined by commas with none after the last one, which is detected with
		// getElementSetCount. For example, sets A, B and C give "#ElementSet", a tab, then
		// "A,B,C".
		Iterator i = elementSetGroup.getElementSetList().iterator();
		while (i.hasNext()) {
			AbstractElementSet elementSet = (AbstractElementSet)i.next();
			buffer.append(elementSet.getName());
			if (elementSpareIndex != (elementSetGroup.getElementSetCount() - 1)) {
				buffer.append(DELIMTER_ELEMENT_SET);
			}
			elementSpareIndex++;
		}
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(KEY_ELEMENT_SET_NOT_CONDITION + DELIMITER);

		// Walks the list again in the same way, so the i-th flag lines up with the i-th name
		// above, for example "false,true,false".
		elementSpareIndex = 0;
		i = elementSetGroup.getElementSetList().iterator();
		while (i.hasNext()) {
			AbstractElementSet elementSet = (AbstractElementSet)i.next();
			buffer.append(elementSetGroup.isNot(elementSet));
			if (elementSpareIndex != (elementSetGroup.getElementSetCount() - 1)) {
				buffer.append(DELIMTER_ELEMENT_SET);
			}
			elementSpareIndex++;
		}
		buffer.append(FileUtil.LINE_SEPARETOR);
		return buffer.toString();
	}
	
	protected String getFilepath() {
		return filepath;
	}

}
