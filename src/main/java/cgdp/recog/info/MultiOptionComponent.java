/*
 * Lets a component be set to a MultiType code and read back as one.
 */
package cgdp.recog.info;

public interface MultiOptionComponent {

    public void setMultiType(int type);

    public int getMultiType();

}
