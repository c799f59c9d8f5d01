package cgdp.recog.util;

/**
 * Validater に渡す検証の条件（実装クラスが中身を持つ）。
 */
public interface ValidateCondition {
}
