/*
 * Declares static conversions between SpGroups and strings, with separators for groups, elements
 * and species codes. spGroups2Str reads a GenomeTbl from the given collection, then walks the
 * groups and appends each name to a buffer.
 */
package cgdp.recog.spgroup;

import cgdp.recog.data.GenomeTbl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SpGroupParser
{
	private SpGroupParser()
	{
	}

	private static final String GROUP_DELIMIETER = ";";

	private static final String ELEMENT_DELIMIETER = ":";

	private static final String SP_DELIMIETER = ",";

	public static String spGroups2Str(SpGroups spGroups, Collection color)
	{
		new GenomeTbl().read(color);
		List spGroupList = spGroups.getSpGroupList();
		StringBuffer sb = new StringBuffer();
		for (Iterator iter = spGroupList.iterator(); iter.hasNext();)
		{
			SpGroup spGroup = (SpGroup) iter.next();
			sb.append(spGroup.getName());
		}
		return null;
	}

	public static String str2SpGroups(String str)
	{
		return null;
	}
}
