/*
 * Holds the regional genome map's display settings: color mode, zoom range and label visibility.
 * The defaults are pattern coloring, a zoom range of 10000 and labels shown. Through the
 * application property interface it exports these three settings as string project properties
 * under the "RegionalGenomeMap" category and restores them from a map with the same keys.
 * domClustId is kept alongside but is neither exported nor restored.
 */
package cgdp.recog.mgmap;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RGMCondition implements ApplicationPropertyAccessable {
    
    private String domClustId ;
    
    /**
     * Holds an RGMColorType code. setColorType does not check the range, so an unknown value makes
     * all four is...Color checks false.
     */
    private int colorType = RGMColorType.PATTERN_COLOR;
    
    private int zoomRange = 10000;
    
    private boolean showLabel = true;
    
    public RGMCondition() {
        super();
    }

    /**
     * @return Returns the domClustId.
     */
    public String getDomClustId() {
        return domClustId;
    }
    /**
     * @param domClustId The domClustId to set.
     */
    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    /**
     * @param colorType The colorType to set.
     */
    public void setColorType(int colorType) {
        this.colorType = colorType;
    }
    
    /**
     * @return Returns the colorType.
     */
    public int getColorType() {
        return colorType;
    }

    public boolean isFuncCatColor(){
        return RGMColorType.isFuncCat(getColorType());    
    }
    
    public boolean isClusterIDColor(){
        return RGMColorType.isClusterID(getColorType());    
    }
    
    public boolean isPatternColor(){
        return RGMColorType.isPattern(getColorType());    
    }
    
    public boolean isPPMColor(){
        return RGMColorType.isPPM(getColorType());        
    }
    
    public int getZoomRange(){
        return zoomRange ;
    }
    
    public void setZoomRange(int zoomRange){
        this.zoomRange = zoomRange ;
    }
    
    public boolean isShowLabel(){
        return showLabel;
    }

    /**
     * @param showLabel The showLabel to set.
     */
    public void setShowLabel(final boolean showLabel) {
        this.showLabel = showLabel;
    }
    
    /*****************************************************************************************
     * ApplicationPropertyAccessable Interface
     *****************************************************************************************/
    public String getCategory(){
        return "RegionalGenomeMap" ;
    }
    
    
    /**
     * project and id are not read. String.valueOf gives, for example, "2" for pattern coloring and
     * "true" for shown labels, which are the forms updateProperty parses back.
     */
    public List getPropertyList(final Project project, final String id) {
        final List lst = new ArrayList();
        lst.add(ApplicationProperty.createProjectProperty(getCategory(), "RegionalGenomeMapColorType"  , String.valueOf(getColorType())));
        lst.add(ApplicationProperty.createProjectProperty(getCategory(), "RegionalGenomeMapZoomRange"  , String.valueOf(getZoomRange())));
        lst.add(ApplicationProperty.createProjectProperty(getCategory(), "RegionalGenomeMapShowLabel"  , String.valueOf(isShowLabel())));
        
        return lst;
    }
    
    public int getPropertyType() {
        return 2;
    }

    /**
     * Only the color-type key is checked. If it is missing, nothing changes. If it is present, a
     * missing or non-numeric zoom value makes Integer.parseInt throw NumberFormatException after
     * the color type has already been set. A missing label value reads as false.
     */
    public void updateProperty(Map map, Project project, String id) {
        if( map.containsKey("RegionalGenomeMapColorType")){
            setColorType(Integer.parseInt((String)map.get("RegionalGenomeMapColorType")));            
            setZoomRange(Integer.parseInt((String)map.get("RegionalGenomeMapZoomRange")));            
            setShowLabel((new Boolean((String)map.get("RegionalGenomeMapShowLabel"))).booleanValue());            
        }
    }
}
