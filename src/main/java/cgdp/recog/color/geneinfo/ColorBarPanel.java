/*
 * Draws a horizontal color legend: a bar built from the ColorValue stops, "Min" and "Max" labels
 * at its ends, the 1-based number of each stop above it, and red and blue downward triangles at
 * the average and median. The caller passes the stops and a GenePropertySummary to updateValue,
 * and paintComponent hands drawing to the inner renderer, which reads both fields. Every value
 * maps to an x position as (value - summary min) / summary length * bar width, plus the width of
 * the "Min" label. updateValue does not repaint, so the caller must trigger the repaint itself.
 */
package cgdp.recog.color.geneinfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class ColorBarPanel extends JPanel{
    private static final Dimension PANEL_SIZE = new Dimension(400,30);
    /**
     * Starts empty so that painting before updateValue draws nothing, even though summary is still
     * null then.
     */
    private List colorValueList = new ArrayList();
    private GenePropertySummary summary;
    
    private ColorBarRenderer colorBarRenderer = new ColorBarRenderer();
    public ColorBarPanel(){
        setPreferredSize(PANEL_SIZE);
    }
    
    /**
     * Only the references are stored; later changes the caller makes to the list show up on the
     * next paint.
     */
    public void updateValue(List colorValueList , GenePropertySummary summary){
        this.colorValueList = colorValueList;
        this.summary = summary;
    }
    
    public void paintComponent(Graphics graphics){
        Graphics2D graphics2D = (Graphics2D) graphics;
        colorBarRenderer.draw(graphics2D);
    }
    
    
    private class ColorBarRenderer{
        
        public void draw(Graphics2D g){
            
            // This returns before summary is read, which keeps a panel that was never updated from
            // failing.
            if (colorValueList.isEmpty())return;
            
            
            FontMetrics fontMetrics = g.getFontMetrics();
            double minLabelWidth = fontMetrics.stringWidth("Min");
            double maxLabelWidth = fontMetrics.stringWidth("Max");

            
            Dimension size = getSize();
            // The bar fills the space between the two label texts; for example, a width of 400
            // with label widths 20 and 22 gives a bar of 358.
            double barWidth = size.getWidth() - (minLabelWidth+maxLabelWidth);
            
            //カラーバーの１つあたりの最大範囲
            double valueRange = summary.getLength();
            
            //ｙ座標の開始点
            int barY = 14;
            
            //ｘ座標の開始点
            double x = minLabelWidth;
            
            //位置の種類: 1=先頭, 2=中間, 3=末尾
            ColorValue firstColorValue = (ColorValue) colorValueList.get(0);
            double firstValue = summary.getValue(firstColorValue.getValueAsDouble(), 1);
            
            //先頭のカラーコードに一番最小の数字づけがされている場合はどちらも一致しているのでこのifは動かない
            if (firstValue - summary.getMinValue() > 0){
                g.setPaint(firstColorValue.getColor());
                
                // A worked case: min 0, first stop 10, length 100 and bar 358 give (10-0)/100*358
                // = 35.8, which truncates to 35; x then moves past this solid block.
                int segmentWidth = (int)((firstValue - summary.getMinValue())/valueRange * barWidth);
                g.fill(new Rectangle2D.Double(x , barY , segmentWidth , size.getHeight()));
                x = segmentWidth + x;
            }
            
            // Index 0 only marks the start of the first gradient, so each later index fills a
            // gradient from the previous stop to itself. The previous stop is converted as
            // position 1 when it is the first stop, and the current stop as position 3 when it is
            // the last, so a two-stop list uses 1 and 3 for its single segment.
            for (int i = 0; i < colorValueList.size(); i++){
                if (i == 0){
                    //補正追加をしているのでなにもしない
                }else{
                     
                    ColorValue prevColorValue = (ColorValue) colorValueList.get(i-1);
                    ColorValue colorValue = (ColorValue) colorValueList.get(i);
                    
                    int prevPosition = 2;
                    if (i-1 == 0) prevPosition = 1;
                    
                    int position = 2;
                    if (i == colorValueList.size()-1) position = 3;
                    
                    double prevValue = summary.getValue(prevColorValue.getValueAsDouble() , prevPosition);
                    double value = summary.getValue(colorValue.getValueAsDouble(),position);
                     
                    

                    // Both ends are clamped to [min, max] before the difference is taken, so a
                    // stop outside the range cannot push the bar past its ends; a segment lying
                    // fully outside gets width 0.
                    double adjustProvValue = adjustValue(prevValue);
                    double adjustValue = adjustValue(value);
                    double width = (adjustValue-adjustProvValue)/valueRange * barWidth;

                    g.setPaint(
                            new GradientPaint((float)x,0, prevColorValue.getColor(), (float)(x + width),0, colorValue.getColor())
                    );
                    g.fill(new Rectangle2D.Double(x , barY, width , size.getHeight()));
                    x += width;
                }
            }
            
            //Maxの部分
            ColorValue lastColorValue = (ColorValue) colorValueList.get(colorValueList.size()-1);
            double lastValue = summary.getValue(lastColorValue.getValueAsDouble(), 3);
            
            // When the last stop sits below the summary max, the rest of the bar is filled solid
            // in the last stop's color.
            if (summary.getMaxValue() - lastValue > 0){
                g.setPaint(lastColorValue.getColor());
                
                int segmentWidth = (int)((summary.getMaxValue() - lastValue)/valueRange * barWidth);
                g.fill(new Rectangle2D.Double(x , barY , segmentWidth , size.getHeight()));
            }
            
            //■■■■■■■■■■平均値を描章する■■■■■■■■■■
            
            //逆三角形を取得する
            Shape triangle = createReverseTriangle();
            // The triangle's corner lands at the mapped value. Its tip is 4 px below the corner,
            // and placing it at barY - 3 makes the tip reach 1 px into the top of the bar.
            int aveX = (int)((summary.getAveValue() - summary.getMinValue())/valueRange * barWidth   + minLabelWidth);
            int triangleY = barY - 3;
            // The translate is undone right after the fill so that later drawing is not shifted.
            g.translate(aveX, triangleY);
            g.setColor(Color.red);
            g.fill(triangle);
            g.translate(-aveX , -triangleY);
            
            //■■■■■■■■■■■■■中央値を描章する■■■■■
            int medianX           = (int)((summary.getMedianValue() - summary.getMinValue())/valueRange * barWidth   + minLabelWidth);
            g.translate(medianX, triangleY);
            g.setColor(Color.blue);
            g.fill(triangle);
            g.translate(-medianX , -triangleY);
            
            //Min と Maxの文字の描画
            g.setColor(Color.black);
            // The baseline sits one pixel above the panel's bottom edge.
            int labelY = (int) (size.getHeight()-1);
            g.drawString("Min", 0, labelY);
            g.drawString("Max", (int)(size.getWidth() - maxLabelWidth + 1), labelY);
            
            //数字の描画
            for (int i = 0; i < colorValueList.size(); i++){
                ColorValue colorValue = (ColorValue) colorValueList.get(i);
                int position = 2;
                if (i == 0)position = 1;
                else if (i == colorValueList.size()-1)position = 3;
                
                // The number drawn for each stop is its index plus one, and it uses the same
                // position codes as the bar segments.
                int labelX = (int)((summary.getValue(colorValue.getValueAsDouble(), position) - summary.getMinValue())/valueRange * barWidth + minLabelWidth);
                
                // This keeps the number's right edge from passing the bar's end. With bar 358,
                // "Min" width 20 and a 7 px digit, any labelX above 371 is pulled back to 371.
                if (labelX > barWidth - g.getFontMetrics().stringWidth(String.valueOf(i+1)) + minLabelWidth){
                    labelX = (int)(barWidth - g.getFontMetrics().stringWidth(String.valueOf(i+1)) + minLabelWidth);
                }
                // Baseline 10 puts the numbers above the bar, which starts at y = 14.
                g.drawString(String.valueOf(i+1) , labelX, 10);
            }
            
        }
        
        /**
         * 表示の範囲外の値を最小値または最大値に丸める
         */
        private double adjustValue(double value){
            // For example, with min 0 and max 100, -5 becomes 0, 120 becomes 100, and 50 stays 50.
            double result = value;
            if (value < summary.getMinValue()){
                result = summary.getMinValue();
            }
            else if (value > summary.getMaxValue()){
                result = summary.getMaxValue();
            }
            return result;
        }
        
        /**
         * 逆三角形を作成して返す
         */
        private Shape createReverseTriangle(){
            // The points (0,0), (7,0) and (3,4) make a 7 px wide triangle pointing down. draw
            // creates it once and fills it for both markers.
            GeneralPath path = new GeneralPath();
            path.moveTo(0,0);
            path.lineTo(7,0);
            path.lineTo(3,4);
            path.closePath();
    
            return path;
        }
        
    }

}
