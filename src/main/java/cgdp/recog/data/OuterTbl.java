/*
 * Holds one process-wide map of the currently selected outgroup species, reachable only through
 * getInstance.
 */
package cgdp.recog.data;

import java.util.HashMap;

/**
 * 現在選択されている外群の生物種（key=生物種コード, value=分類木のノード）を保持する唯一の表です。
 */
public class OuterTbl extends HashMap {
	private static final OuterTbl INSTANCE = new OuterTbl();

	private OuterTbl() {
	}

	public static OuterTbl getInstance() {
		return INSTANCE;
	}
}
