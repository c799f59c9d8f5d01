/*
 * Holds one process-wide map of published species, reachable only through getInstance.
 */
package cgdp.recog.data;

import java.util.HashMap;

/**
 * 公開されている生物種（key=生物種コード）を保持する唯一の表です。
 */
public class PublicSpecTbl extends HashMap {
	private static final PublicSpecTbl INSTANCE = new PublicSpecTbl();

	private PublicSpecTbl() {
	}

	public static PublicSpecTbl getInstance() {
		return INSTANCE;
	}
}
