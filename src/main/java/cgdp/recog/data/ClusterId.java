package cgdp.recog.data;

/**
 * クラスタIDをまとめたクラスです。
 * クラスタIDとそのクラスタIDに割り当てられた表示色をもっています。
 */ 
public class ClusterId {
	// cluster ID
	int	m_clusterId;
	// color
	String	m_color;

	// Constructor
	public ClusterId() {
		// A new ClusterId starts with Integer.MAX_VALUE as its ID and an empty color until the
		// setters run.
		clear();
	}

	/**
	 * クラスタIDをクリアします。
	 */
	private void clear() {
		m_clusterId = Integer.MAX_VALUE;;
		m_color = "";
	}

	/**
	 * クラスタID を設定します。
	 */
	public void setClusterId( int a_clusterId) {
		m_clusterId = a_clusterId;
	}

	/**
	 * クラスタIDに割り当てられた表示色を設定します。
	 */
	public void setColor( String a_color) {
		m_color = a_color;
	}

	/**
	 * クラスタID を取得します。
	 * @return	クラスタID
	 */
	public int getClusterId() {
		return m_clusterId;
	}

	/**
	 * クラスタIDに割り当てられた表示色を取得します。
	 * @return	表示色
	 */
	public String getColor() {
		return m_color;
	}
}
