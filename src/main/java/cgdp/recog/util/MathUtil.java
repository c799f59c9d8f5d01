/*
 * Static helpers for rounding doubles to decimal places or significant digits, plus base-10
 * logarithms and bit-set formatting; the private constructor prevents instances.
 */
package cgdp.recog.util;

import java.util.BitSet;

/**
 * 数値計算に関するユーティリティクラス。
 */
public class MathUtil {
  private MathUtil() {
  }

  public static double roundDecimal(double num){
    // Rounds at the first nonzero decimal. For 0.034 that is 2 places, so roundDecimal(2, 0.034)
    // takes 3.4 + 0.5, truncates it to 3 and returns 0.03.
    int decimalDisit = getDecimalDisit(num);
    if ( decimalDisit == 0) {
      return num;
    } else {
      return roundDecimal( decimalDisit, num);
    }
  }

  public static double roundDecimal(double num, int digit){
    if ( getDecimalDisit(num) == 0) {
      return num;
    } else {
      return roundDecimal( digit, num);
    }
  }

  public static double roundDecimal(int digit, double num){
    double absVal = Math.abs( num);
    double rounded = absVal * Math.pow( 10.0, digit) + 0.5;
    rounded = (int) rounded / Math.pow( 10.0, digit);
    // num / absVal is 1 or -1, which restores the sign after rounding the absolute value.
    rounded *= (int) (num / absVal);
    return rounded;
  }

  public static int getDecimalDisit(double num){
    int disit = 0;
    if  ( num == 0) return disit;

    int isMinus = 0;
    double absVal = Math.abs( num);

    if ( absVal > 1.0) {
      absVal = absVal - (int) absVal;
    }
    if ( absVal == 0)  return disit;

    while ( absVal < 1.0) {
      disit++;
      absVal *= 10.0;
    }

    return disit;
  }

  public static double getEfficientRound(double num, int efficientNo){
    int digit = getDigit( num);
    // Example: 123.456 to 2 significant digits has 3 integer digits, so it is divided by 10^1,
    // rounded from 12.3456 to 12, and scaled back to 120.
    int _digit = digit - efficientNo;
    if ( Math.abs( num) < 1.0) {
      _digit++;//有効桁数を考慮して、１増やす。
    }

    num /= Math.pow( 10.0, _digit);
    num += 0.5;
    num = Math.floor( num);
    num *= Math.pow( 10.0, _digit);
    return num;
  }

  public static int getDigit(double num){
    if ( num == 0) return 0;
    int digit = (int) Math.ceil( log10(Math.abs( num)));
    if ( Math.abs( num) < 1.0) {
      digit--;//１未満は桁数を１減らす。
    }
    return digit;
  }

  public static double log10(double num){
    return Math.log( num) / Math.log( 10.0);
  }

  public static String getBitSetString( int bitNum, BitSet bitset){
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < bitNum; i++) {
      if ( bitset.get( i)){
        buff.append( "1");
      } else {
        buff.append( "0");
      }
    }
    return buff.toString();
  }
}
