/*
 * A serializable value holder that extends Position and adds a numeric content with its standard
 * deviation, four status flags, an effective flag and an arbitrary attached object. The
 * constructor resets every field through clear. After that the values change only through the
 * setters. toString reports the inherited start and end together with every field except the
 * attached object.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.data.Position;

import java.io.Serializable;

public class Content extends Position implements Serializable {

    protected double m_content;
    protected boolean m_effective;
    protected double m_sd;
    protected boolean m_average;
    protected boolean m_reverse;
    protected boolean m_abnormal;
    protected boolean m_saturate;
    /**
     * Serialization succeeds only if the attached object is itself serializable or null, because a
     * non-serializable value here makes writing the Content fail.
     */
    protected Object m_obj;

    public Content() {
        clear();
    }

    /**
     * Sets the defaults. Only the effective flag starts true; content and SD start at 0.0, the
     * other flags false and the object null.
     */
    private void clear() {
        m_content = 0.0;
        m_effective = true;
        m_sd = 0.0;
        m_average = false;
        m_reverse = false;
        m_abnormal = false;
        m_saturate = false;
        m_obj = null;
    }

    public void setContent(final double content) {
        m_content = content;
    }

    public void setEffective(final boolean effective) {
        m_effective = effective;
    }

    public void setSD(final double sd) {
        m_sd = sd;
    }

    public void setAverage(final boolean average) {
        m_average = average;
    }

    public void setReverse(final boolean reverse) {
        m_reverse = reverse;
    }

    public void setAbnormal(final boolean abnormal) {
        m_abnormal = abnormal;
    }

    public void setSaturate(final boolean saturate) {
        m_saturate = saturate;
    }

    public void setObject(final Object obj) {
        m_obj = obj;
    }

    public double getContent() {
        return m_content;
    }

    public boolean isEffective() {
        return m_effective;
    }

    public double getSD() {
        return m_sd;
    }

    public boolean isAverage() {
        return m_average;
    }

    public boolean isReverse() {
        return m_reverse;
    }

    public boolean isAbnormal() {
        return m_abnormal;
    }

    public boolean isSaturate() {
        return m_saturate;
    }

    public Object getObject() {
        return m_obj;
    }

    /**
     * Uses m_start and m_end, which come from Position, and leaves out m_obj.
     */
    public String toString() {
    		StringBuffer sb = new StringBuffer();
    		sb.append("Content : ");
    		sb.append("START=" + m_start+", ");
    		sb.append("END=" +m_end +", ");
    		sb.append("CONTENT="+m_content+", ");
    		sb.append("EFFECTIVE=" + m_effective+", ");
    		sb.append("SD=" +m_sd+", ");
    		sb.append("AVERAGE="+ m_average+", ");
    		sb.append("REVERSE="+m_reverse+", ");
    		sb.append("ABNORMAL="+m_abnormal +", ");
    		sb.append("SATURATE="+m_saturate);
    		return sb.toString();
    }
}
