package cgdp.recog.data;

/** 
 * アミノ酸コードのクラス。
 */
public class AminoCode {
	/**
	 * Fields are package-visible, so other classes in this package can bypass the setters.
	 */
	String m_code;
	String m_code3;
	String m_codeFull;
	String m_color;

	/**
	 * AminoCodeオブジェクトを作成する。
	 */
	public AminoCode() {
		clear();
	}

	/**
	 * 初期化します。
	 */
	private void clear() {
		// Empty strings rather than null, so getters return "" until a value is set.
		m_code = "";
		m_code3 = "";
		m_codeFull = "";
		m_color = "";
	}

	/**
	 * アミノ酸の１文字コードを設定する。
	 * 
	 * @param code アミノ酸の１文字コード
	 */
	public void setCode(String code) {
		this.m_code = code;
	}

	/**
	 * アミノ酸の３文字コードを設定する。
	 * 
	 * @param code3 アミノ酸の３文字コード
	 */
	public void setCode3(String code3) {
		this.m_code3 = code3;
	}

	/**
	 * アミノ酸のフルネームを設定する。
	 * 
	 * @param codeFull アミノ酸のフルネーム
	 */
	public void setCodeFull(String codeFull) {
		this.m_codeFull = codeFull;
	}

	/**
	 * アミノ酸の色を設定する。
	 * 例: #ff33ff
	 * 
	 * @param color アミノ酸の色
	 */
	public void setColor(String color) {
		this.m_color = color;
	}

	/**
	 * アミノ酸の１文字コードを返す。
	 * 例: A
	 * 
	 * @return アミノ酸１文字コードを返す
	 */
	public String getCode() {
		return m_code;
	}

	/**
	 * アミノ酸の３文字コードを返す。
	 * 例: Ala
	 * 
	 * @return アミノ酸の３文字コード
	 */
	public String getCode3() {
		return m_code3;
	}

	/**
	 * アミノ酸のフルネームを返す。
	 * 例: Alanine
	 * 
	 * @return アミノ酸のフルネーム
	 */
	public String getCodeFull() {
		return m_codeFull;
	}

	/**
	 * アミノ酸の色を返す。
	 * 
	 * @return アミノ酸の色
	 */
	public String getColor() {
		return m_color;
	}
}
