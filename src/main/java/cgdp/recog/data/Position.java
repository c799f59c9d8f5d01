/*
 * Holds an inclusive range of positions counted from 1; getRange counts both ends, so start 10 and
 * end 12 give 3.
 */
package cgdp.recog.data;

import java.io.Serializable;

/**
 * 1から始まる塩基位置の範囲（開始と終了を含む）です。
 */
public class Position implements Serializable {
	protected int m_start;
	protected int m_end;

	public Position() {
	}

	public Position(int start, int end) {
		this.m_start = start;
		this.m_end = end;
	}

	public int getStart() {
		return m_start;
	}

	public void setStart(int start) {
		this.m_start = start;
	}

	public int getEnd() {
		return m_end;
	}

	public void setEnd(int end) {
		this.m_end = end;
	}

	/**
	 * @return 範囲の長さ（end - start + 1）
	 */
	public int getRange() {
		return m_end - m_start + 1;
	}
}
