/*
 * Implements ProgressImpl with methods that do nothing, letting a process run where no progress
 * display is wanted.
 */
package cgdp.recog.process;

public class DummyProgressComponent implements ProgressImpl {
    public DummyProgressComponent() {
    }

    public void increment() {
    }

    public boolean isCanceled() {
        // Always false, so a process polling this runs to completion.
        return false;
    }

    public void nextProc() {
    }

    public void setCount(int m_i) {
    }

    public void setTotal(int m_i) {
    }

    public void setEnabledBackgroundButton(boolean m_t) {
    }

    public void setEnabledCancelButton(boolean m_t) {
    }

    public boolean isVisible() {
        return false;
    }

    public void setVisible(boolean m_t) {
    }

}
