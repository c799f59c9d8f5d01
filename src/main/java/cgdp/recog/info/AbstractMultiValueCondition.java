/*
 * Holds the options for reducing multi values and for filling missing (NA) values, each set
 * separately for info values and for elements. The is-methods answer which mode is chosen by
 * asking MultiType and NAType. The complement methods give the fill value for a missing entry, and
 * updateCalcOption copies all six settings from a title.
 */
package cgdp.recog.info;

import cgdp.recog.calc.NACondition;
import cgdp.recog.calc.NAType;

public abstract class AbstractMultiValueCondition
    implements MultiValueCondition, NACondition{




  /**
   * Element-level reduction mode read by the isMultiElement methods; multiInfoType plays the same
   * part for the isMultiGeneInfo methods.
   */
  private int multiElementType = 1;

  private int multiInfoType = 1;


  /**
   * NA mode for info values; isIgnore, isAverage and isSpec test it, while naElementType drives
   * the Gene variants.
   */
  private int naInfoType = 1;

  private double naInfoSpecValue = 0;


  private int naElementType = 1;

  private double naElementSpecValue = 0;



  public int getMultiElementType() {
    return multiElementType;
  }

  public void setMultiElementType(int t) {
    multiElementType = t;
  }

  public boolean isMultiElementMax() {
    return MultiType.isMax(getMultiElementType());
  }

  public boolean isMultiElementMin() {
    return MultiType.isMin(getMultiElementType());
  }

  public boolean isMultiElementMedian() {
    return MultiType.isMedian(getMultiElementType());
  }

  public boolean isMultiElementAve() {
    return MultiType.isAve(getMultiElementType());
  }



  public int getMultiInfoType() {
    return multiInfoType;
  }

  public void setMultiInfoType(int t) {
    multiInfoType = t;
  }

  public boolean isMultiGeneInfoMax() {
    return MultiType.isMax(getMultiInfoType());
  }

  public boolean isMultiGeneInfoMin() {
    return MultiType.isMin(getMultiInfoType());
  }

  public boolean isMultiGeneInfoMedian() {
    return MultiType.isMedian(getMultiInfoType());
  }

  public boolean isMultiGeneInfoAve() {
    return MultiType.isAve(getMultiInfoType());
  }




  public int getNaInfoType() {
    return naInfoType;
  }

  public void setNaInfoType(int naInfoType) {
    this.naInfoType = naInfoType;
  }


  public double getNaInfoSpecValue() {
    return naInfoSpecValue;
  }


  public void setNaInfoSpecValue(double naInfoSpecValue) {
    this.naInfoSpecValue = naInfoSpecValue;
  }


  public boolean isIgnore() {
    return NAType.isIgnore(getNaInfoType());
  }

  public boolean isAverage() {
    return NAType.isAverage(getNaInfoType());
  }

  public boolean isSpec() {
    return NAType.isSpec(getNaInfoType());
  }


  public int getNaElementType() {
    return naElementType;
  }

  public void setNaElementType(int naElementType) {
    this.naElementType = naElementType;
  }


  public double getNaElementSpecValue() {
    return naElementSpecValue;
  }


  public void setNaElementSpecValue(double naElementSpecValue) {
    this.naElementSpecValue = naElementSpecValue;
  }


  public boolean isIgnoreGene() {
    return NAType.isIgnore(getNaElementType());
  }

  public boolean isAverageGene() {
    return NAType.isAverage(getNaElementType());
  }

  public boolean isSpecGene() {
    return NAType.isSpec(getNaElementType());
  }



  /**
   * Overwrites every option held here with the title's values.
   */
  public void updateCalcOption(AbstractInfoTitle title){

    setNaInfoType(title.getNaInfoType());
    setNaInfoSpecValue(title.getNaInfoSpecValue());

    setNaElementType(title.getNaElementType());
    setNaElementSpecValue(title.getNaElementSpecValue());

    setMultiInfoType(title.getMultiInfoType());
    setMultiElementType(title.getMultiElementType());

  }








  /**
   * Average takes precedence over spec. With average chosen, the given _average is returned; with
   * spec, the stored spec value; with neither, for example ignore, the result is NaN.
   */
  public double getComplementValueForInfo(double _average) {
    double d = 0;
    if (isAverage()) {
      d = _average;
    }
    else if (isSpec()) {
      d = getNaInfoSpecValue();
    }
    else {
      d = Double.NaN;
    }
    return d;
  }


  /**
   * Makes the same choice as getComplementValueForInfo, but from naElementType and
   * naElementSpecValue.
   */
  public double getComplementValueForGene(double _average) {
    double d = 0;
    if (isAverageGene()) {
      d = _average;
    }
    else if (isSpecGene()) {
      d = getNaElementSpecValue();
    }
    else {
      d = Double.NaN;
    }
    return d;
  }


}
