package cgdp.recog.system;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class KeyBindUtil {

    /**
     * Returns whether multi select is enable when mouse click.
     * Mac : meta click
     * Win : control click
     * @param mouseEvent mouse event
     * @return whether multi select is enable when mouse click
     */
    public static boolean isClickForMutliSelect(MouseEvent mouseEvent) {
        boolean isClick = false;
        if (OS.isMac()) {
            // On Mac a popup-trigger click is excluded so that opening a context menu does not
            // also toggle the selection.
            isClick = ((mouseEvent.getModifiers() & MouseEvent.META_MASK) != 0) && !mouseEvent.isPopupTrigger();
        } else {
            // Off Mac, any other modifiers held with control still count, so control+shift+click
            // also multi-selects.
            isClick = (mouseEvent.getModifiers() & MouseEvent.CTRL_MASK) != 0;
        }
        return isClick;
    }

    /**
     * Returns the modifier mask used for multi select.
     * Mac : meta
     * Win : control
     * @return modifier mask used for multi select
     */
    public static int getCtrlMetaMask() {
        // Callers can test their own modifier bits against this value to stay consistent with
        // isClickForMutliSelect.
        int mask = 0;
        if (OS.isMac()) {
            mask = KeyEvent.META_MASK;
        } else {
            mask = KeyEvent.CTRL_MASK;
        }
        return mask;
    }

    /**
     * Returns whether extend select is enable when mouse click.
     * Mac : shift + click
     * Win : shift + click
     * @param mouseEvent mouse event
     * @return whether extend select is enable when mouse click
     */
    public static boolean isClickForExtendSelect(MouseEvent mouseEvent) {
        boolean isClick = false;
        if (OS.isMac()) {
            // The popup-trigger exclusion applies only on Mac, matching the multi-select check.
            isClick = ((mouseEvent.getModifiers() & KeyEvent.SHIFT_MASK) != 0) && !mouseEvent.isPopupTrigger();
        } else {
            isClick = (mouseEvent.getModifiers() & KeyEvent.SHIFT_MASK) != 0;
        }
        return isClick;
    }

    /**
     * Returns the modifier mask used for extend select.
     * Mac : shift
     * Win : shift
     * @return modifier mask used for extend select
     */
    public static int getShiftMetaMask() {
        // The same mask on every platform; it pairs with isClickForExtendSelect.
        int mask = 0;
        mask = KeyEvent.SHIFT_MASK;
        return mask;
    }

    /**
     * Returns whether key pressed for vartical wheel zoom.
     * Mac : meta + wheel
     * Win : control + wheel
     * @param mouseEvent mouse event
     * @return whether key pressed for vartical wheel zoom
     */
    public static boolean isKeyPressedForVerticalWheelZoom(MouseEvent mouseEvent) {
        boolean isPressed = false;
        if (OS.isMac()) {
            // Shift is masked in and required to be absent, so meta+shift+wheel is left to the
            // horizontal zoom check below.
            isPressed = ((mouseEvent.getModifiers() & (KeyEvent.SHIFT_MASK | KeyEvent.META_MASK)) == KeyEvent.META_MASK)
                    && !mouseEvent.isPopupTrigger();
        } else {
            // Same split as on Mac: control without shift is vertical, control with shift is
            // horizontal.
            isPressed = (mouseEvent.getModifiers() & (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)) == KeyEvent.CTRL_MASK;
        }
        return isPressed;
    }

    /**
     * Returns whether key pressed for horizontal wheel zoom.
     * Mac : shift + meta + wheel
     * Win : shift + control + wheel
     * @param mouseEvent mouse event
     * @return whether key pressed for horizontal wheel zoom
     */
    public static boolean isKeyPressedForHorizontalWheelZoom(MouseEvent mouseEvent) {
        boolean isPressed = false;
        if (OS.isMac()) {
            int mask = KeyEvent.SHIFT_MASK | KeyEvent.META_MASK;
            // Both keys must be down; other modifiers such as alt are not looked at.
            isPressed = ((mouseEvent.getModifiers() & mask)== mask)
                    && !mouseEvent.isPopupTrigger();
        } else {
            int mask = KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK;
            isPressed = (mouseEvent.getModifiers() & mask) == mask;
        }
        return isPressed;
    }

    /*-------------------------------------------------------------
     * key code
     *------------------------------------------------------------*/
    public static int getPageDownKey(){
        // Key codes are returned through methods so every caller reads its navigation keys from
        // one place.
        return KeyEvent.VK_PAGE_DOWN;
    }

    public static int getPageUpKey(){
        return KeyEvent.VK_PAGE_UP;
    }

    public static int getScrollUpKey(){
        return KeyEvent.VK_UP;
    }

    public static int getScrollLeftKey(){
        return KeyEvent.VK_LEFT;
    }

    public static int getScrollRightKey(){
        return KeyEvent.VK_RIGHT;
    }

    public static int getScrollDownKey(){
        return KeyEvent.VK_DOWN;
    }

    public static int getHomeKey(){
        return KeyEvent.VK_HOME;
    }

    public static int getEndKey(){
        return KeyEvent.VK_END;
    }
}
