/*
 * Contract for handling n.a gene property values, with a type code and a specified value at two
 * levels, info and element. The is- queries are named after the three NAType codes.
 */
package cgdp.recog.calc;

/**
 * <p>Title: NACondition</p>
 * <p/>
 * <p>Description: 如果基因属性有n.a，则需要显示指定</p>
 */
public interface NACondition {

    public int getNaInfoType();

    public void setNaInfoType(final int naInfoType);

    public double getNaInfoSpecValue();

    public void setNaInfoSpecValue(final double naInfoSpecValue);

    public boolean isIgnore();

    public boolean isAverage();

    public boolean isSpec();

    public int getNaElementType();

    public void setNaElementType(final int naElementType);

    public double getNaElementSpecValue();

    public void setNaElementSpecValue(final double naInfoSpecValue);

    public boolean isIgnoreGene();

    public boolean isAverageGene();

    public boolean isSpecGene();



}
