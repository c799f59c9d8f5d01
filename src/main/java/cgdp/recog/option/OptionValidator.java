/*
 * Static helpers that check a text field holding an int or a double against inclusive bounds. Each
 * shows an error dialog over source naming sourceLabel, then returns false at the first failing
 * test: empty text, unparsable text, below minimum, above maximum. For example, with bounds 1 and
 * 100, "0" fails the minimum test, "100" passes and "abc" fails parsing.
 */
package cgdp.recog.option;

import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;

import javax.swing.JTextField;

class OptionValidator {

    private OptionValidator() {
        // no op
    }

    static boolean validateIntValue(Component source, JTextField sourceTxt, String sourceLabel, int minValue,
            int maxValue) {
        // Text that StringTool.isNull flags is reported as missing before any parsing is tried.
        String valueStr = sourceTxt.getText();
        if (StringTool.isNull(valueStr)) {
            MessageManager.showErrorMessage(source, "Input [" + sourceLabel + "].");
            return false;
        }

        int value = 0;
        try {
            // Text outside the int range, such as "99999999999", makes parseInt throw, so it gets
            // the numerical-value message rather than the range message. Decimal text such as
            // "3.5" fails the same way.
            value = Integer.parseInt(valueStr);
        }
        catch (Exception e) {
            MessageManager.showErrorMessage(source, "Input numerical value into [" + sourceLabel + "].");
            return false;
        }

        if (value < minValue) {
            MessageManager.showErrorMessage(source, "Input the value that is larger than " + minValue + " into ["
                    + sourceLabel + "].");
            return false;
        }

        if (value > maxValue) {
            MessageManager.showErrorMessage(source, "Input the value that is smaller than " + maxValue + " into ["
                    + sourceLabel + "].");
            return false;
        }

        return true;
    }

    static boolean validateDoubleValue(Component source, JTextField sourceTxt, String sourceLabel, double minValue,
            double maxValue) {
        String valueStr = sourceTxt.getText();
        if (StringTool.isNull(valueStr)) {
            MessageManager.showErrorMessage(source, "Input [" + sourceLabel + "].");
            return false;
        }

        double value = 0;
        try {
            // parseDouble also accepts forms such as "1e3", which is then checked against the
            // bounds as 1000.0.
            value = Double.parseDouble(valueStr);
        }
        catch (Exception e) {
            MessageManager.showErrorMessage(source, "Input numerical value into [" + sourceLabel + "].");
            return false;
        }

        if (value < minValue) {
            MessageManager.showErrorMessage(source, "Input the value that is larger than " + minValue + " into ["
                    + sourceLabel + "].");
            return false;
        }

        if (value > maxValue) {
            MessageManager.showErrorMessage(source, "Input the value that is smaller than " + maxValue + " into ["
                    + sourceLabel + "].");
            return false;
        }

        return true;
    }
}
