/*
 * Holds a named species group: an id, a name and a map from species code to species name. Codes
 * are added only when absent and removed in bulk, and the add and remove methods report whether
 * anything changed.
 */
package cgdp.recog.spgroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpGroup
{
	private long id;

	private String name;

	private Map spMap = new HashMap();

	public SpGroup()
	{
		// The default id is the current time in milliseconds.
		this(System.currentTimeMillis());
	}

	public SpGroup(long id)
	{
		this.id = id;
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List getSpList()
	{
		// Returns a sorted copy of the codes, so callers can change it freely.
		List spList = new ArrayList(spMap.keySet());
		Collections.sort(spList);
		return spList;
	}

	public Collection getSpSet()
	{
		// Returns the live key view, so later changes to the group show through it.
		return spMap.keySet();
	}

	private Map getSpMap()
	{
		return spMap;
	}

	void setSpMap(Map spMap)
	{
		this.spMap = spMap;
	}

	public int getSpCount()
	{
		return spMap.size();
	}

	public boolean equalsSpGroup(SpGroup spGroup)
	{
		// Compares the name and the full code-to-name map; ids are ignored.
		if (spGroup.getName().equals(getName()) && spGroup.getSpMap().equals(getSpMap()))
		{
			return true;
		}
		return false;
	}

	public String getName(String sp)
	{
		// An unknown code yields the text "null" through String.valueOf.
		return String.valueOf(spMap.get(sp));
	}

	/**
	 * An existing code keeps its original name and counts as not added.
	 */
	private boolean addSp(String sp, String name)
	{
		if (spMap.containsKey(sp))
		{
			return false;
		}
		else
		{
			spMap.put(sp, name);
		}
		return true;
	}

	public boolean addSpMap(Map spMap)
	{
		boolean isAdd = false;
		Set keySet = spMap.keySet();
		for (Iterator iter = keySet.iterator(); iter.hasNext();)
		{
			String sp = (String) iter.next();
			isAdd |= addSp(sp, (String) spMap.get(sp));
		}
		return isAdd;
	}

	public boolean removeSpSet(Set spSet)
	{
		boolean isRemove = false;
		for (Iterator iter = spSet.iterator(); iter.hasNext();)
		{
			String sp = (String) iter.next();
			isRemove |= (spMap.remove(sp) != null);
		}
		return isRemove;
	}

	public boolean isExistSp()
	{
		return !spMap.isEmpty();
	}
}
