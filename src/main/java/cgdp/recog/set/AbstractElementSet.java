/*
 * Base for a named set of cluster elements that belongs to a location, either global or a search
 * server. Sets are treated as the same for merging when name, location and set type all match,
 * while getKey uses only name and location. The class keeps the element list, a stored count and a
 * lookup map that subclasses rebuild in updateElementMap, plus bit-flag status values for creation
 * and edits. margeElementSet places this set into a shared sorted list, replacing an equal entry
 * and deleting that entry's file.
 */
package cgdp.recog.set;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.LocationType;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 名前の一意性はlocation_globalの各setGroupのみで、Name属性は同じものがあり得る。
 * よってKey値は[名前]+":"+[location]とする。
 */
public abstract class AbstractElementSet {
  private String id;
  /** 名前 */
  private String name;
  /** リストファイル名 */
  private String listFilename;
  /** setGroupタイプ */
  private int setType;
  /** 場所（グローバル or 検索URLのサーバー） */
  private String location = "No Location";
  /** エレメント数(単語でいうところのdf)：データを読み込みした時点で確定する */
  private int elementCount;
  /** リスト内のエレメント(クラスタオブジェクト) */
  private List elementList = new ArrayList();
  /** エレメントのマップ */
  private Map elementMap = new HashMap();
  /** フラグ */
  private int status = 0;

  public AbstractElementSet() {
    initId();
  }

  private void initId() {
    // The ID comes from the current millisecond. Sleeping 1 ms means two sets created one after
    // another on the same thread get different IDs; threads running at the same time can still
    // collide.
    setId(String.valueOf(System.currentTimeMillis()));
    try {
      Thread.sleep(1);
    }
    catch (InterruptedException e) {
    }
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getListFilename() {
    return listFilename;
  }

  public void setListFilename(String listFilename) {
    this.listFilename = listFilename;
  }

  public void newListFilename() {
    // Uses the same millisecond-and-sleep scheme as initId, so a fresh file name differs from one
    // made just before it on the same thread.
    setListFilename(String.valueOf(System.currentTimeMillis()));
    try {
      Thread.sleep(1);
    }
    catch (InterruptedException e) {
    }
  }

  public boolean isExistListFilename() {
    return !StringTool.isNull(getListFilename());
  }

  /**
   * 要素リストの新規であるかをチェック
   * 新規であればファイル名は存在しない状態となる
   * @return boolean
   */
  public boolean isNewElement() {
    // A set counts as new until it has a non-empty list filename, which newListFilename or
    // setListFilename gives it.
    return !isExistListFilename();
  }

  public int getSetType() {
    return setType;
  }

  public boolean isGeneSet() {
    return SetType.isGeneSet(getSetType());
  }

  public boolean isClusterSet() {
    return SetType.isClusterSet(getSetType());
  }

  public void setSetType(int setType) {
    this.setType = setType;
  }

  public String getLocation() {
    return location;
  }

  public boolean isGlobalLocation() {
    return LocationType.isNameGlobal(getLocation());
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public abstract String getFilepath();

  // key
  public String getKey() {
    // Example: name "A" with location "global" gives "A:global". The set type is not included, so
    // a gene set and a cluster set with the same name and location share a key.
    return getName() + ":" + getLocation();
  }

  public boolean equalsElement(AbstractElementSet elementSet) {
    return equalsName(elementSet) &&
        equalsLocation(elementSet.getLocation()) &&
        getSetType() == elementSet.getSetType();
  }

  public int getHashCode() {
    int result = 1;
    // Throws if the name is null. The location term is skipped when it is null, and the set type
    // is always mixed in with the multiplier 31.
    result = result * 31 + getName().hashCode();

    if (getLocation() != null) {
      result = result * 31 + getLocation().hashCode();
    }

    result = result * 31 + (new Integer(getSetType())).hashCode();

    return result;
  }

  public boolean equalsName(AbstractElementSet elementSet) {
    if (elementSet == null) {
      return false;
    }
    return equalsName(elementSet.getName());
  }

  public boolean equalsName(String name) {
    // A null or empty name on either side gives false, so two unnamed sets never match.
    if (StringTool.isNull(name) || StringTool.isNull(getName())) {
      return false;
    }

    return getName().equals(name);
  }

  /**
   * 場所が同じかどうか
   * @param location String
   * @return boolean
   */
  public boolean equalsLocation(String location) {
    if (StringTool.isNull(location) || StringTool.isNull(getLocation())) {
      return false;
    }

    return getLocation().equals(location);
  }

  /**
   * 同じ名前・場所・タイプのセットを取得する。
   * @param elementSetList List
   * @return AbstractElementSet
   */
  private AbstractElementSet getSameElementSet(List elementSetList) {
    AbstractElementSet foundSet = null;
    for (Iterator iterator = elementSetList.iterator(); iterator.hasNext(); ) {
      AbstractElementSet subSet = (AbstractElementSet) iterator.next();
      if (subSet.equalsElement(this)) {
        foundSet = subSet;
        break;
      }
    }
    return foundSet;
  }

  public void margeElementSet(List elementSetList) {
    AbstractElementSet sameSet = getSameElementSet(elementSetList);
    // 既にリストにセットが存在する場合
    if (sameSet != null) {
      if (sameSet != this) {
        // Every occurrence of the equal entry is replaced by this object at the same position. The
        // old entry's file is then deleted, because this set takes its place.
        Collections.replaceAll(elementSetList, sameSet, this);
        FileUtil.delete(sameSet.getFilepath());
      }
    }
    else {
      elementSetList.add(this);
      // A new set is appended and the whole list is re-sorted with ElementSetComparator.
      Collections.sort(elementSetList, new ElementSetComparator());
    }
  }

  /**
   * 名前が同じで一方がグローバル、もう一方がサーバ属性のセットGroupあるかをチェックする。
   * @param compareSet SetGroup
   * @return boolean
   */
  public boolean isSameNameGlobal(AbstractElementSet compareSet) {
    if (compareSet == null) {
      return false;
    }

    // Different locations pass only when exactly one of them is global; two different non-global
    // locations return false. Equal locations skip this block.
    if (!compareSet.equalsLocation(getLocation())) {
      if (LocationType.isNameGlobal(getLocation()) &&
          !LocationType.isNameGlobal(compareSet.getLocation())) {
        ;
      }
      else if (!LocationType.isNameGlobal(getLocation()) &&
               LocationType.isNameGlobal(compareSet.getLocation())) {
        ;
      }
      else {
        return false;
      }
    }

    if (StringTool.isNull(getLocation()) ||
        StringTool.isNull(compareSet.getLocation())) {
      return false;
    }

    // Example: "A" global against "A" on a server gives true. "A" global against "A" global also
    // gives true, because equal locations pass the first check.
    return compareSet.equalsName(getName());
  }

  public int getElementSize() {
    // Returns the stored count, which setElementList and clearElementList update. It can differ
    // from getElementListSize after a direct call to setElementSize.
    return elementCount;
  }

  public void setElementSize(int elementSize) {
    this.elementCount = elementSize;
  }

  public int getElementListSize() {
    return elementList.size();
  }

  /**
   * データをファイルから全て読み込む。
   * @return List
   */
  public List getElementList() {
    return elementList;
  }

  public void setElementList(List elementList) {
    // The given list is kept by reference, not copied, and the count and the map are then rebuilt
    // from it.
    this.elementList = elementList;
    setElementSize(elementList.size());
    updateElementMap();
  }

  public abstract void addElementList(Collection elementList);

  public void clearElementList() {
    elementList.clear();
    elementMap.clear();
    setElementSize(0);
  }

  /**
   * エレメントが存在するかチェック。
   * @return boolean
   */
  public boolean isExistElement() {
    return !CollectionUtil.isNull(getElementList());
  }

  public abstract boolean contains(Cluster cluster);

  public abstract boolean contains(Cluster cluster, String clusterId);

  public abstract boolean contains(String servidId, String clusId);

  /**
   * エレメントを更新します。
   */
  public abstract void updateElementList();

  protected Map getElementMap() {
    return elementMap;
  }

  protected void setElementMap(Map elementMap) {
    this.elementMap = elementMap;
  }

  protected Object getElement(String key) {
    return getElementMap().get(key);
  }

  protected abstract void updateElementMap();

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void addStatus(int status) {
    // Flags are OR-ed together, so edit states accumulate. setNew and setNormal instead replace
    // the whole value.
    this.status |= status;
  }

  public boolean isNormal() {
    return AbstractElementSetStatus.isNormal(getStatus());
  }

  public boolean isNew() {
    return AbstractElementSetStatus.isNew(getStatus());
  }

  public boolean isEditName() {
    return AbstractElementSetStatus.isEditName(getStatus());
  }

  public boolean isEditLocation() {
    return AbstractElementSetStatus.isEditLocation(getStatus());
  }

  public boolean isEditList() {
    return AbstractElementSetStatus.isEditList(getStatus());
  }

  public boolean isAddList() {
    return AbstractElementSetStatus.isAddList(getStatus());
  }

  public void setNormal() {
    setStatus(0);
  }

  public void setNew() {
    // 16, 256, 4096, 65536 and 1048576 are the single bits 2^4, 2^8, 2^12, 2^16 and 2^20, so the
    // add methods can combine them without overlap.
    setStatus(16);
  }

  public void addEditName() {
    addStatus(256);
  }

  public void addEditList() {
    addStatus(65536);
  }

  public void addEditLocation() {
    addStatus(4096);
  }

  public void addAddList() {
    addStatus(1048576);
  }

  public abstract AbstractElementSet intersect(AbstractElementSet dstSet);

  public abstract AbstractElementSet subtract(AbstractElementSet dstSet);
}
