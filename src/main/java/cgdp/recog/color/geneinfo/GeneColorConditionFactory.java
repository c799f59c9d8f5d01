/*
 * Builds GeneColorCondition objects in two forms. One is numeric, with two color stops placed at
 * min and max. The other is enumerated, with one stop for each element name of the title, with
 * colors cycling through the multi-color palette. Both forms pass through the private builder,
 * which sets the organism codes, the title, the calculation method and the title's multi info
 * type.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.info.AbstractInfoTitle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * GeneColorConditionを作る
 *
 */
public class GeneColorConditionFactory {

    public static GeneColorCondition createGeneColorCondition(Set organismCodeSet, AbstractInfoTitle infoTitle, int calcMethodType, double min, double max){
        List colorList = createColorValueList(min, max);
        return createGeneColorCondition(organismCodeSet, infoTitle, calcMethodType, colorList, infoTitle.getMultiInfoType());
    }
    
    public static GeneColorCondition createEnumGeneColorCondition(Set organismCodeSet, AbstractInfoTitle infoTitle, int calcMethodType){
       
        List elementNameList =  infoTitle.getElementList();
        List multiColorList = GeneColorPalette.getMultiColorList();

        List colorList = new ArrayList();
        for (int i = 0; i < elementNameList.size(); i++){
            String elementName = (String) elementNameList.get(i);
            // The modulo reuses palette colors: with 5 colors and 7 elements, elements 6 and 7 get
            // colors 1 and 2. An empty palette list would make the modulo throw
            // ArithmeticException.
            Color color = (Color) multiColorList.get(i % multiColorList.size());
            colorList.add(new ColorValue(elementName , color));
        }
        return createGeneColorCondition(organismCodeSet, infoTitle, calcMethodType, colorList, infoTitle.getMultiInfoType());
    }
    
    private static GeneColorCondition createGeneColorCondition(Set organismCodeSet, AbstractInfoTitle infoTitle, int calcMethodType, List colorList, int createType){
        GeneColorCondition cond = new GeneColorCondition();
        cond.setOrganismCodeSet(organismCodeSet);
        cond.setInfoTitle(infoTitle);
        // The calculation method type is stored as the condition's order type.
        cond.setOrderType(calcMethodType);
        cond.setColorValueList(colorList);
        cond.setMultiInfoType(createType);
        return cond;
    }
    
    private static List createColorValueList(double min, double max){
        // Two palette colors are requested; the first goes to min and the second to max, and min
        // and max are not checked for order.
        List colorList = GeneColorPalette.getColorList(2);
        
        ColorValue colorValue1= new ColorValue(min, (Color) colorList.get(0));
        ColorValue colorValue2= new ColorValue(max, (Color) colorList.get(1));
        
        List ans = new ArrayList();
        ans.add(colorValue1);
        ans.add(colorValue2);
        
        return ans;
    }
    
}
