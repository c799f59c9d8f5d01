/*
 * Maps sort direction between integer codes 1 (ascending) and 2 (descending) and the display names
 * "Asc" and "Desc"; both conversions fall back to ascending for anything they do not recognise.
 */
package cgdp.recog.sort;

public class SortOrder
{
	private SortOrder()
	{
	}

	public static final int ORDER_ASC = 1;

	public static final int ORDER_DESC = 2;

	public static final String NAME_ASC = "Asc";

	public static final String NAME_DESC = "Desc";

	public static boolean isAsc(int order)
	{
		return order == ORDER_ASC;
	}

	public static boolean isDesc(int order)
	{
		return order == ORDER_DESC;
	}

	public static boolean isAscName(String orderName)
	{
		return orderName.equals(NAME_ASC);
	}

	public static boolean isDescName(String orderName)
	{
		return orderName.equals(NAME_DESC);
	}

	/**
	 * Any code other than ORDER_DESC, such as 0 or 1, yields "Asc".
	 */
	public static String type2Name(int order)
	{
		String nameOrder = NAME_ASC;
		if (isDesc(order))
		{
			nameOrder = NAME_DESC;
		}
		return nameOrder;
	}

	/**
	 * Matching is exact and case-sensitive, so "desc" gives ORDER_ASC; a null name throws
	 * NullPointerException.
	 */
	public static int name2Type(String orderName)
	{
		int order = ORDER_ASC;
		if (isDescName(orderName))
		{
			order = ORDER_DESC;
		}
		return order;
	}
}
