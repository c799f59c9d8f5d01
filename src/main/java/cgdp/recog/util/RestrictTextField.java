/*
 * A right-aligned text field whose document accepts only digits, plus optionally one '.' and one
 * leading '-'. It can also limit how many characters come before the decimal point. The filtering
 * lives in RestrictDocument.insertString, so it covers typing, pasting and setText alike. The text
 * constructors call setText while negative and decimal are still false, so "1.5" becomes "1".
 * Changing a flag later does not re-filter text already in the field.
 */
package cgdp.recog.util;

import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 使用できる文字を制限したテキストフィールド
 * 
 */
public class RestrictTextField extends FocusTextField {

    /** restrict制限なし */
    public static final int NOT_RESTRICT = -1;

    /** 数字形式 */
    private final static NumberFormat doubleFormat = NumberFormat.getInstance();

    /** 最大小数以下桁数 */
    static {
        // Allows up to 10 fraction digits and no grouping separators, so that reformatted exponent
        // input is plain digits.
        doubleFormat.setMaximumFractionDigits(10);
        doubleFormat.setGroupingUsed(false);
    }

    /** マイナス記号の使用フラグ */
    private boolean negative = false;

    /** ドットの使用フラグ */
    private boolean decimal = false;

    /** 制限文字数 */
    private int restrict = NOT_RESTRICT;

    /** コンストラクタ */
    public RestrictTextField() {
        super();
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /** コンストラクタ */
    public RestrictTextField(String text) {
        super();
        setText(text);
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /** コンストラクタ */
    public RestrictTextField(int columns) {
        super(columns);
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /** コンストラクタ */
    public RestrictTextField(String text, int columns) {
        super(columns);
        setText(text);
        setHorizontalAlignment(JTextField.RIGHT);
    }

    /**
     * ドットの使用フラグを設定する
     * 
     * @param decimal
     */
    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
    }

    /**
     * ドットの使用フラグを返す
     * 
     * @return
     */
    private boolean isDecimal() {
        return decimal;
    }

    /**
     * マイナス記号の使用フラグを設定する
     * 
     * @param negative
     */
    public void setNegative(boolean negative) {
        this.negative = negative;
    }

    /**
     * マイナス記号の使用フラグを返す
     * 
     * @return
     */
    private boolean isNegative() {
        return negative;
    }

    /**
     * 制限文字数を設定する
     * 
     * @param restrict
     */
    public void setRestrict(int restrict) {
        this.restrict = restrict;
    }

    /**
     * 制限文字数を返す
     * 
     * @return
     */
    private int getRestrict() {
        return restrict;
    }

    /**
     * モデルを生成する (オーバーライドする)
     * 
     * @return AbstractDocument
     */
    protected Document createDefaultModel() {
        // The JTextField constructor calls createDefaultModel, so every instance uses
        // RestrictDocument.
        return new RestrictDocument();
    }

    /**
     * 文字列を評価してDouble値に変換可能かを返す
     * 
     * @param text
     * @return
     */
    private boolean canParseDouble(String text) {
        try {
            // Strings such as "1.5E3" parse, while "3E" does not.
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * 内部クラス ドキュメント The restrictable document that have a rule of the number format. ig. Integer, Double
     */
    private class RestrictDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            // A null insert is ignored.
            if (str == null) {
                return;
            }
            // doubleの場合、+3E等の特殊な文字列はこの時点で通常文字列に変換しておく
            if (canParseDouble(str) && str.toUpperCase().indexOf("E") != -1) {
                // "1.5E3" becomes "1500" and "2E-3" becomes "0.002" before the character filter
                // runs.
                str = doubleFormat.format(Double.parseDouble(str));
            }

            // 小数点の位置を検索
            int dotOffs = getText(0, getLength()).indexOf(".") == -1 ? getLength()
                    : getText(0, getLength()).indexOf(".");

            // With restrict 3 and text "123", an insert at or before the dot position is refused,
            // but "." and inserts after an existing dot are allowed. A leading '-' counts, so
            // "-12" is already full. The test uses the text before insertion, so pasting "456"
            // into "12" is accepted whole.
            if ((dotOffs >= getRestrict())
                    && getRestrict() != NOT_RESTRICT
                    && dotOffs >= offs
                    && !str.equals(".")) {
                return;
            }

            int index = offs;
            // Characters are inserted one by one, and the first rejected character stops the loop.
            // Characters already inserted stay, so "12a3" inserts "12".
            for (int i = 0; i < str.length(); i++) {

                // 1文字単位で判定する
                char ch = str.charAt(i);

                // 数字の場合
                if (Character.isDigit(ch)) {
                    super.insertString(index, String.valueOf(ch), a);
                    index++;
                } // 小数点の場合
                else if (isDecimal() && ch == '.') {
                    // 小数点はすでに存在する場合
                    if (getText(0, getLength()).indexOf(".") != -1
                            // 最上位桁での入力
                            || getLength() == 0) {
                        // A second '.', or a '.' into an empty field, ends the insert. After a
                        // lone '-' the length is 1, so "-." is accepted.
                        return;
                    }
                    super.insertString(index, String.valueOf(ch), a);
                    index++;
                }// マイナス記号
                else if (isNegative() && ch == '-' && getLength() == 0) {
                    // '-' is allowed only into an empty document. Pasting "-5" into an empty field
                    // gives "-5", but typing '-' before an existing "5" is refused.
                    super.insertString(index, String.valueOf(ch), a);
                    index++;
                } else {
                    return;
                }

            }
        }
    }
}
