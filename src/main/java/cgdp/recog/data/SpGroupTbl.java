/*
 * Keeps one shared SpGroups object for the process; getSpGroups returns that same object to every
 * caller.
 */
package cgdp.recog.data;

import cgdp.recog.spgroup.SpGroups;

/**
 * ユーザが作成した生物種グループを保持する唯一の表です。
 */
public class SpGroupTbl {
	private static final SpGroupTbl INSTANCE = new SpGroupTbl();

	private SpGroups spGroups = new SpGroups();

	private SpGroupTbl() {
	}

	public static SpGroupTbl getInstance() {
		return INSTANCE;
	}

	public SpGroups getSpGroups() {
		return spGroups;
	}
}
