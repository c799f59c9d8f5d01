/*
 * Decides which coloring rule paints each cluster and organism cell, keeping rules in a map from
 * integer type key to a list of ColorDrawable and a separate list of those keys whose order sets
 * priority. getPrimaryColorDrawable walks the keys front to back and returns the first active
 * drawable that accepts the cell, falling back to a blank drawable. New types go to the front of
 * the order, and updateOrder lets callers move keys. The map and order list must change together,
 * and every drawable must hold the current ClusterTbl, which setClusterTbl pushes to all of them.
 * As an ApplicationPropertyAccessable, the order and the chosen set names are saved as properties
 * and rebuilt in updateProperty.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.project.Project;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ColorDrawableManager
    implements ApplicationPropertyAccessable {

  private static final ApplicationLogger logger
      = new ApplicationLogger(ColorDrawableManager.class);

  /**
   * Separates type keys in the saved order string; set names in the two name-list properties use
   * "," instead.
   */
  private static final String DELIMITER = ":";

  private MediatorImpl mediator;
  /**
   * Null until setClusterTbl is called, so drawables created by the constructor first receive a
   * null table.
   */
  private ClusterTbl clusterTbl;

  // Integer
  private List colorOrderList = new ArrayList();
  // Integer, List<ColorDrawable>
  private Map colorDrawableMap = new HashMap();

  /**
   * Fallback drawable; it lives outside both the map and the order list, so no reorder or clear
   * removes it.
   */
  private BlankColorDrawable blankColorDrawable;

  /**
   * init runs here before any ClusterTbl is known; setClusterTbl later hands the table to every
   * drawable.
   */
  public ColorDrawableManager(MediatorImpl mediator) {
    this.mediator = mediator;
    init();
  }

  /**
   * Rebuilds the starting state: an empty map and order, a fresh blank drawable, then the default
   * and gene count drawables.
   */
  private void init() {
    clearCondition();

    blankColorDrawable = new BlankColorDrawable(this.mediator);

    DefaultColorDrawable defaultColorDrawable
        = new DefaultColorDrawable(this.mediator);
    GeneCountColorDrawable geneCountColorDrawable
        = new GeneCountColorDrawable(this.mediator);

    // Each add moves its key to the front, so the gene count drawable, added last, ends up ahead
    // of the default one in the order.
    addColorDrawable(defaultColorDrawable);
    addColorDrawable(geneCountColorDrawable);
  }

  /**
   * 全条件をクリアする。
   */
  void clearCondition() {
    // Only the map and order list are emptied; the blank drawable survives, so
    // getPrimaryColorDrawable still has a fallback.
    this.colorDrawableMap.clear();
    this.colorOrderList.clear();
  }

  /**
   * Appends the drawable to the list for its getType() key, creating that list on first use, then
   * promotes the key to the top priority.
   */
  private void addColorDrawable(ColorDrawable colorDrawable) {
    colorDrawable.setClusterTbl(this.clusterTbl);
    Integer key = new Integer(colorDrawable.getType());
    List colorDrawableList = (List) this.colorDrawableMap.get(key);
    if (CollectionUtil.isNull(colorDrawableList)) {
      colorDrawableList = new ArrayList();
      this.colorDrawableMap.put(key, colorDrawableList);
    }
    colorDrawableList.add(colorDrawable);

    // add New Color Drawable.
    this.colorOrderList.remove(key);
    // The key is a boxed Integer, so the remove above is List.remove(Object), not removal by
    // index; a type already present therefore moves to index 0 instead of appearing twice.
    this.colorOrderList.add(0, key);
  }

  /**
   * Drops the whole list for the type, along with its place in the order, so every drawable of
   * that type goes at once.
   */
  private void removeColorDrawable(int type) {
    Integer key = new Integer(type);
    this.colorDrawableMap.remove(key);
    this.colorOrderList.remove(key);
  }

  /**
   * Replaces any drawable already stored under the neighboring type, so at most one list exists
   * for it, and puts it at top priority.
   */
  public void addNeighboringColorDrawable() {
    ColorDrawable colorDrawable = new NeighboringClusterColorDrawable(this.mediator);

    // Remove same color drawable.
    removeColorDrawable(colorDrawable.getType());

    colorDrawable.setClusterTbl(this.clusterTbl);
    addColorDrawable(colorDrawable);
  }

  public void addSearchColorDrawable() {
    ColorDrawable colorDrawable = new SearchColorDrawable(this.mediator);

    // Remove same color drawable.
    removeColorDrawable(colorDrawable.getType());

    colorDrawable.setClusterTbl(this.clusterTbl);
    addColorDrawable(colorDrawable);
  }

  public void removeSearchColorDrawable() {
    // Removes whatever is stored under key 34, together with its entry in the order.
    removeColorDrawable(34);
  }

  public void addGeneInfoColorDrawable() {
    ColorDrawable colorDrawable = new GeneInfoColorDrawable(this.mediator);

    // Remove same color drawable.
    removeColorDrawable(colorDrawable.getType());

    colorDrawable.setClusterTbl(this.clusterTbl);
    addColorDrawable(colorDrawable);
  }

  public void removeGeneInfoColorDrawable() {
    // Removes whatever is stored under key 32, together with its entry in the order.
    removeColorDrawable(32);
  }

  /**
   * Common
   * @param setConditionCollection Collection
   */
  public void addSetColorDrawable(Collection setConditionCollection) {
    // Each element is cast to SetCondition and passed to the single-condition overload, which
    // ignores nulls and conditions already present.
    Iterator i = setConditionCollection.iterator();
    while (i.hasNext()) {
      SetCondition setCondition = (SetCondition) i.next();
      addSetColorDrawable(setCondition);
    }
  }

  /**
   * Common
   * @param setCondition SetCondition
   */
  public void addSetColorDrawable(SetCondition setCondition) {

    // A null condition is ignored instead of being added as a drawable.
    if (setCondition == null) {
      return;
    }

    // Check Same Condition
    if (containsSetCondition(setCondition)) {
      return;
    }

    // Gene sets share key 36 and all other sets key 37, so many set drawables can share one list.
    int colorControlTitleType = getSetControlTitleType(setCondition);

    ColorDrawable colorDrawable
        = new SetColorDrawable(
            this.mediator, colorControlTitleType, setCondition);

    colorDrawable.setClusterTbl(this.clusterTbl);
    // Activated at once, so the new set can win in getPrimaryColorDrawable straight away.
    colorDrawable.setColorActive(true);
    addColorDrawable(colorDrawable);
  }

  public void removeSetColorDrawable(Collection setConditionCollection) {
    Iterator i = setConditionCollection.iterator();
    while (i.hasNext()) {
      SetCondition setCondition = (SetCondition) i.next();
      removeSetColorDrawable(setCondition);
    }
  }

  public void removeSetColorDrawable(SetCondition setCondition) {

    // Looks in the list for the condition's key and removes the first drawable whose condition
    // matches by equalsSetCondition.
    int colorControlTitleType = getSetControlTitleType(setCondition);

    // Get ColorDrawable List.
    List colorDrawableList = getColorDrawableList(colorControlTitleType);

    if (CollectionUtil.isNull(colorDrawableList)) {
      return;
    }

    // Find ColorDrawable.
    SetColorDrawable removeColorDrawable = null;
    Iterator i = colorDrawableList.iterator();
    while (i.hasNext()) {
      // Every entry under keys 36 and 37 is expected to be a SetColorDrawable; anything else would
      // fail this cast.
      SetColorDrawable setColorDrawable = (SetColorDrawable) i.next();
      if (setColorDrawable.getSetCondition().equalsSetCondition(setCondition)) {
        removeColorDrawable = setColorDrawable;
        break;
      }
    }

    // When nothing matched, the search value is null, and the list, which holds no null, is left
    // unchanged.
    colorDrawableList.remove(removeColorDrawable);
    // When CollectionUtil.isNull holds for the list after removal, its key leaves both the map and
    // the order, keeping the two in step.
    if (CollectionUtil.isNull(colorDrawableList)) {
      Integer key = new Integer(colorControlTitleType);
      this.colorDrawableMap.remove(key);
      this.colorOrderList.remove(key);
    }
  }

  private int getSetControlTitleType(SetCondition setCondition) {
    // Key 37 applies unless the condition reports a gene set, in which case key 36 applies.
    int colorControlTitleType = 37;
    if (setCondition.isGeneSet()) {
      colorControlTitleType = 36;
    }
    return colorControlTitleType;
  }

  /**
   * 指定したクラスタ・オルガニズムに対応するColorDrawableを取得する。
   * @param cluster Cluster
   * @param organism Organism
   * @return ColorDrawable
   */
  public ColorDrawable getPrimaryColorDrawable(Cluster cluster, Organism organism) {

    // Checks keys in priority order and, within a key, drawables in insertion order; the first
    // active drawable whose isEnableDraw accepts the cell wins. Example: with order [37, 930], an
    // active cluster-set drawable under 37 that accepts the cell is returned before anything under
    // 930 is looked at.
    ColorDrawable result = null;
    Iterator i = getColorOrderList().iterator();
    while (i.hasNext()) {
      Integer key = (Integer) i.next();
      // Relies on every key in the order list having a list in the map.
      List colorDrawableList = (List) this.colorDrawableMap.get(key);

      Iterator j = colorDrawableList.iterator();

      while (j.hasNext()) {
        ColorDrawable colorDrawable = (ColorDrawable) j.next();
        // Check Activation
        if (colorDrawable.isColorActive() == false) {
          // Inactive drawables are skipped but stay in place, so enabling them again restores
          // their priority.
          continue;
        }
        // Check Color Drawable
        if (colorDrawable.isEnableDraw(cluster, organism)) {
          // The break only leaves the inner loop; the check below stops the walk over keys.
          result = colorDrawable;
          break;
        }
      }

      if (result != null) {
        break;
      }
    }

    if (result == null) {
      // No rule claimed the cell, so the blank drawable supplies the color.
      return getBlankColorDrawable();
    }
    else {
      return result;
    }
  }

  private BlankColorDrawable getBlankColorDrawable() {
    return this.blankColorDrawable;
  }

  /**
   * Returns the first drawable stored under key 930, cast to DefaultColorDrawable, or null when no
   * list is stored there.
   */
  private DefaultColorDrawable getDefaultColorDrawable() {
    List list = (List) this.colorDrawableMap
        .get(new Integer(930));
    if (CollectionUtil.isNull(list)) {
      return null;
    }
    return (DefaultColorDrawable) list.get(0);
  }

  /**
   * 空白色を取得する。
   * @param aaSeq String
   * @return Color
   */
  public Color getBlankColor(String aaSeq) {
    // Uses the blank drawable's color when no default drawable exists or it is inactive; otherwise
    // the in-group color from the options.
    DefaultColorDrawable colorDrawable = getDefaultColorDrawable();
    if (colorDrawable == null || colorDrawable.isColorActive() == false) {
      return getBlankColorDrawable().getColor();
    }
    else {
      return getIngroupColor();
    }
  }

  /**
   * Reads the in-group color string from the OptionTbl singleton and converts it with
   * ColorUtil.str2Color.
   */
  protected Color getIngroupColor() {
    return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().
                               getIngroupColorString());
  }

  /**
   * Writes the options first, then saves the set condition group, the base color condition and
   * this manager, keyed by the cluster id.
   */
  public void saveColor() throws Exception {

    // Save Option Color.
    OptionTbl.getInstance().writeOption();

    List list = new ArrayList();
    // Needs setClusterTbl to have run; with a null table this line throws.
    list.add(this.clusterTbl.getSetConditionGroup());
    list.add(this.clusterTbl.getBaseColorCondition());
    list.add(this);
    ApplicationPropertyFacade.saveProperty(this.clusterTbl.getClusterId(), list);
  }

  /**
   * 次のColorDrawableを取得する。
   * @param currentDrawable ColorDrawable
   * @return ColorDrawable
   */
  public ColorDrawable getNextColorDrawable(ColorDrawable currentDrawable) {
    ColorDrawable result = null;
    // Finds the current drawable's key in the order and returns the first drawable of the
    // following key. Example: with order [37, 930], a type 37 drawable yields the first drawable
    // under 930, and a type 930 drawable yields null because it is last.
    int idx = this.colorOrderList.indexOf(new Integer(currentDrawable.getType()));

    // When the current type is missing, indexOf gives -1, so with a non-empty order the first
    // drawable of the top key is returned.
    if (idx < this.colorOrderList.size() - 1) {
      Object nextObj = this.colorOrderList.get(idx + 1);
      List nextColorDrawableList = (List) this.colorDrawableMap.get(nextObj);
      if (!CollectionUtil.isNull(nextColorDrawableList)) {
        result = (ColorDrawable) nextColorDrawableList.get(0);
      }
    }
    return result;
  }

  public ColorDrawable getNeighboringClusterColorDrawable() {
    ColorDrawable result = null;
    // Returns the first drawable under key 35, or null when no list is stored there.
    List list = getColorDrawableList(35);
    if (!CollectionUtil.isNull(list)) {
      result = (ColorDrawable) list.get(0);
    }
    return result;
  }

  /**
   * colorOrderListを取得する。
   * @return List
   */
  public List getColorOrderList() {
    // Returns the live list, so changes made by callers reorder priorities directly.
    return this.colorOrderList;
  }

  /**
   * colorDrawableMapを取得する。
   * @return Map
   */
  public Map getColorDrawableMap() {
    // Returns the live map; callers that edit it must keep the order list in step.
    return this.colorDrawableMap;
  }

  private List getColorDrawableList(int controlTitleType) {
    return (List) this.colorDrawableMap.get(new Integer(controlTitleType));
  }

  /**
   * ClusterTblをセットする。
   * ColorDrawableが存在しない場合はColorDrawableを初期化する。
   * @param clusterTbl ClusterTbl
   */
  public void setClusterTbl(ClusterTbl clusterTbl) {
    // Stores the table, hands it to the blank drawable, rebuilds the defaults if the order is
    // empty, then gives the table to every stored drawable.
    this.clusterTbl = clusterTbl;

    // for blankColorDrawable
    this.blankColorDrawable.setClusterTbl(this.clusterTbl);

    // init runs after the field is set, so the drawables it creates get the new table too.
    if (!isExistColorDrawable()) {
      init();
    }

    Iterator iter = this.colorDrawableMap.values().iterator();
    while (iter.hasNext()) {
      List list = (List) iter.next();
      Iterator ite = list.iterator();
      while (ite.hasNext()) {
        ColorDrawable colorDrawable = (ColorDrawable) ite.next();
        colorDrawable.setClusterTbl(this.clusterTbl);
      }
    }
  }

  /**
   * Removes the moved keys and inserts them, in their given order, right after prevType. Example:
   * with order [37, 36, 930], currentList [930] and prevType 37, the order becomes [37, 930, 36].
   * If prevType is missing, indexOf gives -1 and the keys go to the front. currentList must hold
   * Integer keys for removeAll to match them.
   */
  public void updateOrder(int prevType, List currentList) {
    this.colorOrderList.removeAll(currentList);
    int insertionIndex = this.colorOrderList.indexOf(new Integer(prevType)) + 1;
    if (insertionIndex < 0) {
      insertionIndex = 0;
    }
    this.colorOrderList.addAll(insertionIndex, currentList);
  }

  /**
   * The default drawables count as present whenever the order list holds any key.
   */
  private boolean isExistColorDrawable() {
    return !CollectionUtil.isNull(this.colorOrderList);
  }

  /////////////////////////////////////////////////////////////////////////////

  /**
   * @return String
   */
  public String getCategory() {
    // Category name under which the three ColorFilterSet properties are saved and read.
    return "ColorFilterSet";
  }

  /**
   * Produces three properties: the colon-joined type order without the search, gene-info and
   * neighbor types, and the gene-set and cluster-set names as comma lists.
   */
  public List getPropertyList(Project project, String categoryName) {
    StringBuffer buf = new StringBuffer();
    int i = 0;
    Iterator iter = this.colorOrderList.iterator();
    while (iter.hasNext()) {
      int type = ( (Integer) iter.next()).intValue();
      // Not output ColorSearch, GeneInfo, Neighbouring
      if (ControlTitleType.isColorSearch(type)
          || ControlTitleType.isColorGeneInfo(type)
          || ControlTitleType.isColorNeighbor(type)) {
        // Skipped types still advance i, which counts positions in the full order list.
        i++;
        continue;
      }
      buf.append(type);
      // No delimiter follows the entry at the last position of the full list. Example: order [37,
      // 930] gives "37:930".
      if (i != this.colorOrderList.size() - 1) {
        buf.append(DELIMITER);
      }
      i++;
    }

    List proList = new ArrayList();
    proList.add(ApplicationProperty.createProjectProperty(getCategory(),
        "ColorFilterSetColorOrder", buf.toString()));

    // Names of the sets under key 36; the value is null when no list is stored there.
    String geneName = createSetCondition2Str(36);
    proList.add(ApplicationProperty.
                createProjectProperty(getCategory(),
                                      "ColorFilterSetGeneColorNameList",
                                      geneName));

    String clusterName = createSetCondition2Str(37);
    proList.add(ApplicationProperty.
                createProjectProperty(getCategory(),
                                      "ColorFilterSetClusterColorNameList",
                                      clusterName));

    return proList;
  }

  /**
   * Joins the names of the conditions stored under the key with ","; returns null when
   * CollectionUtil.isNull holds for that list.
   */
  private String createSetCondition2Str(int controlTitleType) {
    List list = new ArrayList();
    if (CollectionUtil.isNull(getColorDrawableList(controlTitleType))) {
      return null;
    }
    Iterator iter = getColorDrawableList(controlTitleType).iterator();
    while (iter.hasNext()) {
      SetColorDrawable colorDrawable = (SetColorDrawable) iter.next();
      SetCondition cond = colorDrawable.getSetCondition();
      list.add(cond.getName());
    }
    return StringTool.conbineStrList(list, ",");
  }

  public int getPropertyType() {
    return 2;
  }

  /**
   * Replaces the current state with the saved one; set drawables are rebuilt only for saved names
   * that still exist in the ClusterTbl, so setClusterTbl must come first.
   */
  public void updateProperty(Map attribMap, Project project, String categoryName) {

    clearCondition();

    Set geneNameSet = new HashSet();
    if (attribMap.containsKey("ColorFilterSetGeneColorNameList")) {
      String geneNames = (String) attribMap.get("ColorFilterSetGeneColorNameList");
      // Names are kept in a set, so duplicates collapse and only membership matters.
      geneNameSet.addAll(new ArrayList(StringTool.splitString(geneNames, ",")));
    }

    Set clusterNameSet = new HashSet();
    if (attribMap.containsKey("ColorFilterSetClusterColorNameList")) {
      String clusterNames = (String) attribMap.get("ColorFilterSetClusterColorNameList");
      clusterNameSet.addAll(new ArrayList(StringTool.splitString(clusterNames, ",")));
    }

    if (attribMap.containsKey("ColorFilterSetColorOrder")) {
      String colorTypes = (String) attribMap.get("ColorFilterSetColorOrder");
      // Each piece is parsed as an integer type key in saved order.
      Vector types = StringTool.splitString(colorTypes, DELIMITER);
      for (Iterator iter = types.iterator(); iter.hasNext(); ) {
        String typeStr = (String) iter.next();

        int type = 0;
        try {
          type = Integer.parseInt(typeStr);
        }
        catch (NumberFormatException ex) {
          // An unparsable piece is logged and skipped; the remaining types still load.
          logger.warn("Fail to parse control title type. [" + typeStr + "]", ex);
          continue;
        }

        // Skip ColorSearch, Neighbouring, GeneInfo Color Drawable
        if (ControlTitleType.isColorSearch(type)
            || ControlTitleType.isColorGeneInfo(type)
            || ControlTitleType.isColorNeighbor(type)) {
          // These types are not saved and are not rebuilt from stored data either.
          continue;
        }

        List colorDrawableList = createColorDrawable(type, geneNameSet, clusterNameSet);
        for (Iterator i = colorDrawableList.iterator(); i.hasNext(); ) {
          ColorDrawable colorDrawable = (ColorDrawable) i.next();
          colorDrawable.setClusterTbl(this.clusterTbl);
        }

        if (!CollectionUtil.isNull(colorDrawableList)) {
          // Appended at the end, unlike addColorDrawable, so the saved order is kept; a type that
          // produced no drawables gets no key.
          this.colorOrderList.add(new Integer(type));
          this.colorDrawableMap.put(new Integer(type), colorDrawableList);
        }
      }
    }
  }

  /**
   * Maps the condition's set type to its key and searches that list for a condition that matches
   * by equalsSetCondition.
   */
  public boolean containsSetCondition(SetCondition setCondition) {

    // The key comes from SetType here, while add and remove use getSetControlTitleType.
    int targetControlTitle = SetType.getColorControlTitleTypeFromSetType(setCondition.getSetType());
    List colorDrawableList = getColorDrawableList(targetControlTitle);

    if (CollectionUtil.isNull(colorDrawableList)) {
      return false;
    }
    else {
      boolean isContain = false;
      Iterator i = colorDrawableList.iterator();
      while (i.hasNext()) {
        SetColorDrawable colorDrawable = (SetColorDrawable) i.next();
        SetCondition currentCond = colorDrawable.getSetCondition();
        if (currentCond.equalsSetCondition(setCondition)) {
          isContain = true;
          break;
        }
      }
      return isContain;
    }
  }

  /**
   *
   * @param controlTitleType int
   * @param geneNameSet Set
   * @param clusterNameSet Set
   * @return List
   */
  private List createColorDrawable(int controlTitleType, Set geneNameSet, Set clusterNameSet) {

    // Builds the drawables for one type key using the ControlTitleType predicates; set types yield
    // one SetColorDrawable per matching saved name.
    List list = new ArrayList();

    // Create Color Drawable
    if (ControlTitleType.isColorDefault(controlTitleType)) {
      list.add(new DefaultColorDrawable(this.mediator));
    }
    else if (ControlTitleType.isColorGeneCount(controlTitleType)) {
      list.add(new GeneCountColorDrawable(this.mediator));
    }
    else if (ControlTitleType.isColorGeneInfo(controlTitleType)) {
      list.add(new GeneInfoColorDrawable(this.mediator));
    }
    else if (ControlTitleType.isColorGeneSet(controlTitleType)) {
      // Set conditions from list 1 are kept only when their name is in geneNameSet.
      List setList = this.clusterTbl.getSetConditionList(1);
      Iterator i = setList.iterator();
      while (i.hasNext()) {
        SetCondition setCondition = (SetCondition) i.next();
        if (geneNameSet.contains(setCondition.getName())) {
          SetColorDrawable colorDrawable = new SetColorDrawable(this.mediator, controlTitleType, setCondition);
          list.add(colorDrawable);
        }
      }
    }
    else if (ControlTitleType.isColorClusterSet(controlTitleType)) {
      List setList = this.clusterTbl.getSetConditionList(2);
      Iterator i = setList.iterator();
      while (i.hasNext()) {
        SetCondition setCondition = (SetCondition) i.next();
        if (clusterNameSet.contains(setCondition.getName())) {
          SetColorDrawable colorDrawable = new SetColorDrawable(this.mediator, controlTitleType, setCondition);
          list.add(colorDrawable);
        }
      }
    }
    else if (ControlTitleType.isColorNeighbor(controlTitleType)) {
      NeighboringClusterColorDrawable colorDrawable
          = new NeighboringClusterColorDrawable(this.mediator);
      list.add(colorDrawable);
    }

    // An unmatched type, or a set type with no matching names, yields an empty list, which
    // updateProperty drops.
    return list;
  }

}
