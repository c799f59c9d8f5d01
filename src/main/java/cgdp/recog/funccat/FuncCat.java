/*
 * Holds one function category as a mutable bean; toString joins the number and the name with a
 * space, so number "1" and name "X" give "1 X".
 */
package cgdp.recog.funccat;

/**
 * 機能カテゴリ 1 つ（番号、名前、色、デフォルトフラグ）をあらわすクラスです。
 */
public class FuncCat implements Cloneable {

	/** 機能カテゴリ番号 */
	private String functionCategoryNo;

	/** 名前 */
	private String name;

	/** 色（ColorUtil.str2Color で読める文字列、例 "#ff0000"） */
	private String color;

	/** デフォルトフラグ */
	private boolean defaultFlag;

	public FuncCat() {
	}

	public String getFunctionCategoryNo() {
		return functionCategoryNo;
	}

	public void setFunctionCategoryNo(String functionCategoryNo) {
		this.functionCategoryNo = functionCategoryNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	/**
	 * The fields are Strings and a boolean, so the shallow copy from Object.clone shares nothing
	 * mutable. The catch cannot run because the class implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * A field that is not set prints as "null".
	 */
	public String toString() {
		return functionCategoryNo + " " + name;
	}
}
