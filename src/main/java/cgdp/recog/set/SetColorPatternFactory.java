/*
 * Supplies fixed palettes of light colors through static methods, and the private constructor
 * blocks instances. Each method builds a new array on every call, so a caller may change the
 * returned array without affecting later callers.
 */
package cgdp.recog.set;

import cgdp.recog.util.ChartColor;

import java.awt.Color;

/**
 * 要素集合に結び付く色のパターン変換するためのファクトリークラス
 */
class SetColorPatternFactory {
    //色変換ようの配色を像徴的な位置に配列に格納する  
        private SetColorPatternFactory(){}
        
        /**
         * 2集合時のカラーパターンの配色を取得してくだｓ
         * @return カラーパターンの配色
         */
        static Color[] getTwoSetColors(){
            // Holds three colors, so valid indexes run from 0 to 2.
            Color[] colors = {ChartColor.LIGHT_YELLOW, ChartColor.LIGHT_RED, ChartColor.LIGHT_GREEN};
            return colors;
        }
        
        /**
         * 3集合時のカラーパターンの配色を取得してくだｓ
         * @return カラーパターンの配色
         */
        static Color[] getThreeSetColors(){
            // Holds seven colors, ordered differently from the two-set palette, so the same index
            // does not give the same color in both palettes.
            Color[] colors = {ChartColor.LIGHT_GRAY, 
                ChartColor.LIGHT_MAGENTA,
                ChartColor.LIGHT_CYAN,
                ChartColor.LIGHT_YELLOW, 
                ChartColor.LIGHT_RED, 
                ChartColor.LIGHT_BLUE, 
                ChartColor.LIGHT_GREEN};
            return colors;
        }
        
        /**
         * 4集合時のカラーパターンの配色を取得してくだｓ
         * @return カラーパターンの配色
         */
        static Color[] createPaintArray(){
            // Holds thirteen colors: six light hues, then AWT's Color.lightGray, then very light
            // shades of the same six hues in the same order.
            Color[] colors = {
                    ChartColor.LIGHT_RED,
                    ChartColor.LIGHT_BLUE, 
                    ChartColor.LIGHT_GREEN, 
                    ChartColor.LIGHT_YELLOW, 
                    ChartColor.LIGHT_MAGENTA,
                    ChartColor.LIGHT_CYAN, 
                    Color.lightGray,
                    ChartColor.VERY_LIGHT_RED,
                    ChartColor.VERY_LIGHT_BLUE,
                    ChartColor.VERY_LIGHT_GREEN,
                    ChartColor.VERY_LIGHT_YELLOW,
                    ChartColor.VERY_LIGHT_MAGENTA,
                    ChartColor.VERY_LIGHT_CYAN
            };
            return colors;
        }
}
