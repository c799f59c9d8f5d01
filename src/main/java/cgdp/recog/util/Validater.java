package cgdp.recog.util;

/**
 * 入力値の検証を行う。
 */
public interface Validater {

	/**
	 * @param condition 検証の条件
	 * @return 正しいとき true
	 */
	public boolean validate(ValidateCondition condition);
}
