/*
 * Holds a direction as a short code, POSITIVE 1, NEGATIVE -1 or NO_SET 0, and converts it to and
 * from the display strings "+" and "-". The static int overloads apply the same tests to raw
 * codes.
 */
package cgdp.recog.util;

public class GeneDirection {
	public final static short POSITIVE = 1;
	public final static short NEGATIVE = -1;
	public final static short NO_SET = 0;

	public final static String NAME_POSITIVE = "+";
	public final static String NAME_NEGATIVE = "-";
	
	private short direction = NO_SET;
	
	
	/**
	 * A new instance defaults to POSITIVE, not NO_SET.
	 */
	public GeneDirection() {
		this(POSITIVE);
	}
	
	public GeneDirection(short direction) {
		setDirection(direction);
	}

	
	/**
	 * The short is widened to int, so it compares directly with the int-taking static checks.
	 */
	public int getDirection() {
		return direction;
	}
	public void setDirection(short direction) {
		this.direction = direction;
	}

	
	public boolean isPositive() {
		return (getDirection() == POSITIVE);
	}
	
	public boolean isNegative() {
		return (getDirection() == NEGATIVE);
	}
	
	public boolean isNoSet() {
		return GeneDirection.isNoSet(getDirection());
	}
	
	public static boolean isPositive(int direction) {
		return (direction == POSITIVE);
	}
	
	public static boolean isNoSet(int direction) {
		return (direction == NO_SET);
	}
	
	public static boolean isNegative(int direction) {
		return (direction == NEGATIVE);
	}
	
	
	public boolean equalsDirection(GeneDirection dir) {
		return (dir.getDirection() == getDirection());
	}
	

	public boolean equalsDirection(int direction) {
		return (getDirection() == direction);
	}

	
	public String getDisplayDirection() {
		// Any value other than POSITIVE, including NO_SET, displays as "-".
		if (isPositive()) {
			return NAME_POSITIVE;
		}
		return NAME_NEGATIVE;
	}

	public void setDisplayDirection(String direction) {
		// Strings other than "+" and "-", including null, leave the direction unchanged.
		if (isPositive(direction)) {
			setDirection(POSITIVE);
		} else if (isNegative(direction)) {
			setDirection(NEGATIVE);
		}
	}

	
	private static boolean isPositive(String direction) {
		return NAME_POSITIVE.equals(direction);
	}
	
	private static boolean isNegative(String direction) {
		return NAME_NEGATIVE.equals(direction);
	}
	

}
