/*
 * A status is a bit mask where NEW, EDIT_NAME, EDIT_LOCATION, EDIT_LIST and ADD_LIST each take a
 * separate bit, so one int can carry several flags and each test checks its bit with &; isNormal
 * instead needs the whole value to be zero.
 */
package cgdp.recog.set;

public class AbstractElementSetStatus {
	// new status;
	static final int NORMAL = 0;
	static final int NEW = 1 << 4;
	
	// edit status;
	static final int EDIT_NAME = 1 << 8;
	static final int EDIT_LOCATION = 1 << 12;
	static final int EDIT_LIST = 1 << 16;
	
	// add elementList;
	static final int ADD_LIST = 1 << 20;
	
	private AbstractElementSetStatus() {}
	
	public static boolean isNormal(int status) {
		return status == NORMAL;
	}
	
	public static boolean isNew(int status) {
		return (status & NEW) != 0;
	}
	
	public static boolean isEditName(int status) {
		return (status & EDIT_NAME) != 0;
	}
	
	public static boolean isEditLocation(int status) {
		return (status & EDIT_LOCATION) != 0;
	}
	
	public static boolean isEditList(int status) {
		return (status & EDIT_LIST) != 0;
	}
	
	public static boolean isAddList(int status) {
		return (status & ADD_LIST) != 0;
	}
}
