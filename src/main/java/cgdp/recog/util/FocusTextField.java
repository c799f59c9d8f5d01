/*
 * A TrimTextField that registers itself as its own focus listener and selects all of its text
 * whenever it gains focus, so typing replaces the current value.
 */
package cgdp.recog.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusTextField extends TrimTextField implements FocusListener {

    public FocusTextField() {
    	super();
        addFocusListener(this);
    }
    public FocusTextField(int columns) {
    	super(columns);
        addFocusListener(this);
    }
    public FocusTextField(String value) {
    	super(value);
        addFocusListener(this);
    }

    public FocusTextField(String value, int columns) {
    	super(value, columns);
        addFocusListener(this);
    }
    
    
    public void focusGained(FocusEvent ev) {
    	selectAll();
    }

    
    /**
     * The selection is left as it is when focus leaves.
     */
    public void focusLost(FocusEvent ev) {
    }
}
