/*
 * One shared map, reachable only through getInstance; callers read and edit its entries directly.
 */
package cgdp.recog.data;

import java.util.HashMap;

/**
 * 現在選択されている内群の生物種（key=生物種コード, value=分類木のノード）を保持する唯一の表です。
 */
public class InnerTbl extends HashMap {
	private static final InnerTbl INSTANCE = new InnerTbl();

	private InnerTbl() {
	}

	public static InnerTbl getInstance() {
		return INSTANCE;
	}
}
