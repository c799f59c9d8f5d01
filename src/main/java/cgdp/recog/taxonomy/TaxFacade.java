/*
 * Loads taxonomy rows through TaxImporter and links them into a TaxonomyTreeNode tree by level and
 * abbreviation. It can then rebuild that tree so that only nodes of displayed ranks remain, and
 * can group nodes by rank. Each rebuild first walks up from every leaf of the unchanged tree to
 * build a map from each kept parent to its children. Only after that does createTaxonomyTree(root,
 * map) clear and re-attach children from the top down. Collecting first and rebuilding last
 * matters, because changing the tree during the walk would change what getParent returns.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.DataManager;
import cgdp.recog.data.RankDif;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Taxonomy Facade class.
 */
public class TaxFacade {

  /**
   * convert a TaxonomyTreeNode from "taxonomy.dat".
   * @throws IOException 
   */
  public static List getTaxonomyTreeNodeList() throws IOException{
    // Passing null skips the per-name file lookup, so only the default taxonomy file is read.
    return getTaxonomyTreeNodeList(null);
  }
  
  /**
   * convert a TaxonomyTreeNode from "taxonomy_domclust.dat" and "taxonomy.dat".
   * @param taxonomyName
   * @throws IOException 
   */
  public static List getTaxonomyTreeNodeList(String taxonomyName) throws IOException{
    TaxImporter taxImpoter = null;
    // A per-name file from DataManager is used when a name is given and that file exists on disk;
    // a null name or a missing file falls back to the default file.
    if( taxonomyName != null ){
      String filepath = DataManager.getTaxonomyDat_DomClust(taxonomyName);
      if( new File(filepath).exists() ){
        taxImpoter = new TaxImporter(filepath);
      }
    }
    if( taxImpoter == null ){
      taxImpoter = new TaxImporter(DataManager.getTaxonomyDat());
    }
    // execute must run before getNodeList, because the importer fills its list while parsing; a
    // new importer is built on each call, so lists never accumulate across calls.
    taxImpoter.execute();
    return taxImpoter.getNodeList();
  }
  
  /**
   * convert a DisplayTaxonomyTreeNode from "taxonomy.dat".
   * @throws IOException 
   */
  public static List getDisplayTaxonomyTreeNodeList() throws IOException{
    List treeNodeList = getTaxonomyTreeNodeList();
    List displayNodeList = new ArrayList();
    for( Iterator it = treeNodeList.iterator(); it.hasNext(); ){
      TaxonomyTreeNode node = (TaxonomyTreeNode)it.next();
      // Each node is wrapped one to one, keeping file order.
      DisplayTaxonomyTreeNode dispNode =  new DisplayTaxonomyTreeNode(node); 
      displayNodeList.add(dispNode);
    }
    return displayNodeList;
  }

  /**
   * create TaxonomyTree for total, filtered by the selected ranks.
   * @param nodeList
   * @param codes
   * @throws IOException 
   */
  public static TaxonomyTreeNode createTargetTaxonomyTree(List nodeList,Collection codes) throws IOException{
    TaxonomyTreeNode root = TaxFacade.createTaxonomyTree(nodeList,codes);
    
    // Rank filtering is skipped when no level-1 node was kept, which leaves root null, or when the
    // root has no children.
    if( root != null && !root.isLeaf() ){
      filterRank(root);
    }
    return root;
  }
  
  /**
   * create TaxonomyTree.
   * @throws IOException 
   */
  public static TaxonomyTreeNode createCompleteTaxonomyTree() throws IOException{
    return createTaxonomyTree(getTaxonomyTreeNodeList(), null);
  }
  
  /**
   * create TaxonomyTreeNode.
   * @param nodeList
   * @param codes
   */
  public static TaxonomyTreeNode createTaxonomyTree(List nodeList, Collection codes){
    // Links nodes in list order, attaching each kept node to an earlier entry of nodeList, so
    // parents must come before their children. The last kept level-1 node becomes the root, and
    // null is returned if none is kept. A node that finds no earlier parent stays detached and is
    // absent from the tree.
    TaxonomyTreeNode root = null;
    for( int i=0; i < nodeList.size(); i++ ){
      TaxonomyTreeNode curNode = (TaxonomyTreeNode)nodeList.get(i);
      
      
      // With codes given, a node is kept only if one of the pieces StringTool.splitString makes of
      // its abbreviation is in codes; skipped nodes can still be chosen as parents, because the
      // backward scan reads nodeList itself.
      if( !CollectionUtil.isNull(codes) ){
        boolean isExist = false;
        Vector abbrs = StringTool.splitString(curNode.getAbbreviation());
        for( int j=0; j<abbrs.size(); j++ ){
          String abbr = (String)abbrs.get(j);
          if( codes.contains(abbr) ){
            isExist = true;
            break;
          }
        }
        if( !isExist ){
          continue;
        }
      }
      
      if( curNode.getLevel() == 1 ){
        root = curNode;
        continue;
      }
      
      // Scans backwards from the nearest earlier entry. Example: for levels [1 R, 2 A, 3 B], B
      // looks at A first; A's level 2 is below 3, so B joins A only if A.containsAbbr accepts B's
      // abbreviation, and otherwise moves on to R under the same test.
      for( int j=i-1; j>=0; j-- ){
        TaxonomyTreeNode upperNode = (TaxonomyTreeNode)nodeList.get(j);
        // Only the immediately preceding entry may adopt a node of equal or larger level, and only
        // if that entry is not a genome node.
        if( j==i-1 ){
          // All: add direct upper node.
          if(upperNode.getLevel() >= curNode.getLevel() &&
             ! upperNode.isGenome()){
            upperNode.add(curNode);
            break;
          }
          // No: take upper nodes with same abbreviation 
          if( upperNode.getLevel() < curNode.getLevel() &&
            upperNode.containsAbbr(curNode.getAbbreviation())){
            upperNode.add(curNode);
            break;
          }
        } else {
          // No: take upper nodes with same abbreviation 
          if(upperNode.getLevel() < curNode.getLevel() &&
              upperNode.containsAbbr(curNode.getAbbreviation())){
            upperNode.add(curNode);
            break;
          }
        }
      }
    }
    return root;
  }
  
  /**
   * Rebuilds the tree like filterRank(root), except for the first hop from each leaf: that hop
   * goes to getNewParent, which skips ancestors that have no sibling. Later hops follow the plain
   * parent chain, so only single-child chains directly above a leaf collapse.
   */
  static void filterNoBrother( TaxonomyTreeNode root ){
    List leafNodeList = new ArrayList();
    getLeafNodeList(root,leafNodeList);
    
    Map parentChildren = new HashMap();
    for( Iterator it=leafNodeList.iterator(); it.hasNext(); ){
      TaxonomyTreeNode leafNode = (TaxonomyTreeNode)it.next();
      boolean isFirst = true;
      while( true ){
        TaxonomyTreeNode parent = null;
        if( isFirst ){
          // 検索結果のみを表示したいので、直接の親だけ選出ルールに例外を与える。
          parent = getNewParent((TaxonomyTreeNode)leafNode.getParent());
          isFirst = false;
        } else {
          parent = (TaxonomyTreeNode)leafNode.getParent();
        }
        
        // 親ごとの子を集める
        List parentList = (List)parentChildren.get(parent);
        if( parentList == null ){
          parentList = new ArrayList();
          parentChildren.put(parent, parentList);
        }
        // 子を追加
        boolean isAdd = true;
        // An entry already listed with the same name and abbreviation is not added again; this
        // also keeps an intermediate node from being listed twice when several leaves climb
        // through it.
        for( Iterator itParent=parentList.iterator(); itParent.hasNext(); ){
          TaxonomyTreeNode parentChild = (TaxonomyTreeNode)itParent.next();
          if( parentChild.getName().equals(leafNode.getName()) &&
              parentChild.getAbbreviation().equals(leafNode.getAbbreviation())){
            isAdd = false;
            break;
          }
        }
        // parentList に 一致する leafNode が存在しなかった場合は加える
        // 一致する名前がある場合は、その名前は違う種だが、granparentが重複
        //しているので、あるのはおかしい。（あったほうが見やすいかもしれないけども）
        if( isAdd ) {
		  parentList.add(leafNode);
        }
        
        if( parent.getLevel() == 1 ){
          break;
        }
        // リーフノードを次のレベルに上がる
        leafNode = parent;
      }
    }
    
    createTaxonomyTree( root, parentChildren );
  }
  
  /**
   * ノードなし兄弟を表示しないために、自分の親が兄弟である親→親です。
   * 最上位に戻るまで兄弟を持っている最初の親
   */
   private static TaxonomyTreeNode getNewParent( TaxonomyTreeNode selfParent ){
     // Climbs until it reaches the root or a node with a sibling on either side. Example: a leaf
     // sits under P, P is the only child of G, and G has a sibling; P has no sibling, so G is
     // returned and the leaf is re-hung under G.
     while( true ){
       if( selfParent.isRoot() ){
         return selfParent;
       }
       
       // 兄弟探し 両側ほしい場合は２回探索
       TaxonomyTreeNode nextNode = (TaxonomyTreeNode)selfParent.getNextSibling();
       TaxonomyTreeNode prevNode = (TaxonomyTreeNode)selfParent.getPreviousSibling();
       
       if( nextNode != null || prevNode != null ){
         return selfParent;
       }
       selfParent = (TaxonomyTreeNode)selfParent.getParent();
     }
  }
  
  public static Map createRankNodeSetMap( List nodeList ){
    // Groups nodes by getRank; a null rank is kept as its own HashMap key, and each set holds
    // distinct nodes.
    Map rankNodeSetMap = new HashMap();
    for( Iterator it=nodeList.iterator(); it.hasNext(); ){
      TaxonomyTreeNode node = (TaxonomyTreeNode)it.next();
      String rank = node.getRank();
      
      Set rankNodeSet = (Set)rankNodeSetMap.get(rank);
      if( rankNodeSet == null ){
        rankNodeSet = new HashSet();
        rankNodeSetMap.put(rank,rankNodeSet);
      }
      rankNodeSet.add(node);
    }
    return rankNodeSetMap;
  }
  
  public static List filterRank( List nodeList ){
    // Keeps list order and drops the nodes isShowRank rejects, so level-1 and genome-rank nodes
    // always stay.
    List rankFilterNodeList = new ArrayList();
    for( Iterator it=nodeList.iterator(); it.hasNext(); ){
      TaxonomyTreeNode node = (TaxonomyTreeNode)it.next();
      if( isShowRank(node) ) {
        rankFilterNodeList.add(node);
      }
    }
    return rankFilterNodeList;
  }
  
  /**
   * 表示対象外のランクのノードを除いてTreeを作り直す。
   * @param root
   */
  public static void filterRank( TaxonomyTreeNode root ){

    // Leaves are gathered from the current tree before anything changes. From each leaf the walk
    // climbs to the nearest ancestor isShowRank accepts, files the node under it, and repeats from
    // that ancestor until a level-1 node is reached. Example: leaf S under hidden F under shown O
    // under level-1 R gives S under O and O under R, so F drops out.
    List leafNodeList = new ArrayList();
    getLeafNodeList(root,leafNodeList);
    
    Map parentChildren = new HashMap();
    for( Iterator it=leafNodeList.iterator(); it.hasNext(); ){
      TaxonomyTreeNode leafNode = (TaxonomyTreeNode)it.next();
      while( true ){
        TaxonomyTreeNode parent = null;
        // The search starts at the parent, never at the node itself, so each node is filed under a
        // strictly higher shown ancestor.
        parent = getDisplayRankParentNode((TaxonomyTreeNode)leafNode.getParent());
        
        // 親ごとの子を集める
        List parentList = (List)parentChildren.get(parent);
        if( parentList == null ){
		  parentList = new ArrayList();
          parentChildren.put(parent, parentList);
        }
        // 子を追加
        boolean isAdd = true;
        for( Iterator itParent=parentList.iterator(); itParent.hasNext(); ){
          TaxonomyTreeNode parentChild = (TaxonomyTreeNode)itParent.next();
          if( parentChild.getName().equals(leafNode.getName()) &&
              parentChild.getAbbreviation().equals(leafNode.getAbbreviation())){
            isAdd = false;
            break;
          }
        }
        // parentList に 一致する leafNode が存在しなかった場合は加える
        // 一致する名前がある場合は、その名前は違う種だが、granparentが重複
        //しているので、あるのはおかしい。（あったほうが見やすいかもしれないけども）
        if( isAdd ) {
		  parentList.add(leafNode);
        }
        
        if( parent.getLevel() == 1 ){
          break;
        }
        // リーフノードを次のレベルに上がる
        leafNode = parent;
      }
    }
    
    // createTaxonomyTree reads root's entry without a null check; that entry exists when root is
    // the level-1 node every walk ends at.
    createTaxonomyTree( root, parentChildren );  
  
  }
  
  
  public static void createTaxonomyTree( TaxonomyTreeNode selfParent, Map parentChildren ) {
    // Clearing first leaves only the mapped children; recursion enters only children that have
    // their own entry, and the others end with zero children.
    selfParent.removeAllChildren();
    
    List children = (List)parentChildren.get(selfParent);
    for( Iterator it=children.iterator(); it.hasNext(); ){
      TaxonomyTreeNode child = (TaxonomyTreeNode)it.next();
      selfParent.add(child);
      if( parentChildren.get(child) != null ){
        createTaxonomyTree(child,parentChildren);
      }
    }
  }
  /**
   * リーフノードのリストを作成する。
   * @param root
   * @param leafNodeList
   */
  public static void getLeafNodeList( TaxonomyTreeNode root, List leafNodeList ){
    // Preorder recursion appends leaves left to right; a root that is itself a leaf gives a
    // one-element list.
    if( root.isLeaf() ){
      leafNodeList.add(root);
    }
    for( int i=0; i< root.getChildCount(); i++){
      TaxonomyTreeNode child = (TaxonomyTreeNode)root.getChildAt(i);
      getLeafNodeList( child, leafNodeList);
    }
  }
  
  private static TaxonomyTreeNode getDisplayRankParentNode( TaxonomyTreeNode selfParent ){
    while( true ){
      // Returns the first node on the way up, starting with the one passed in, that isShowRank
      // accepts; since every level-1 node is accepted, the climb stops at the top level.
      if( isShowRank(selfParent) ){
          return selfParent;
      }
      selfParent = (TaxonomyTreeNode)selfParent.getParent();
    }
 }
  
  private static boolean isShowRank( TaxonomyTreeNode selfParent ) {
	  // Level-1 nodes and genome ranks are always shown; any other node is shown only if its rank
	  // matches, by equalsRank, one of RankDif.RANKS that the current options select for the
	  // taxonomy tree.
	  if( selfParent.getLevel() == 1 ){
		  return true;
      }
      if( RankDif.isGenome(selfParent.getRank())){
        // gionomeタイプは必須
        return true;
      }
      OptionValues ov = OptionTbl.getInstance().getOptionValues();
      for( int i=0; i< RankDif.RANKS.length; i++ ){
			String rank = RankDif.RANKS[i];
            if( selfParent.equalsRank(rank) && ov.isSelectedRankForTaxTree(rank) ){
                return true;
			}
      }
      return false;
  }
  
  public static Set getRankNameSet(TaxonomyTreeNode root){
    // Leaves contribute their abbreviation and inner nodes their name, so the set mixes both kinds
    // of label and merges duplicates.
    Set nameSet = new HashSet();
    for( Enumeration e=root.breadthFirstEnumeration(); e.hasMoreElements(); ){
      TaxonomyTreeNode node = (TaxonomyTreeNode)e.nextElement();
      if( node.isLeaf() ){
        nameSet.add(node.getAbbreviation());
      } else {
        nameSet.add(node.getName());
      }
    }
    return nameSet;
  }
  
  public static Map getRankNodeMap(TaxonomyTreeNode root){
    // Same grouping as createRankNodeSetMap, but over the nodes reached from root in breadth-first
    // order.
    Map rankNodeMap = new HashMap();
    for( Enumeration e=root.breadthFirstEnumeration(); e.hasMoreElements(); ){
      TaxonomyTreeNode node = (TaxonomyTreeNode)e.nextElement();
      String rank = node.getRank();
      Set nodeSet = (Set)rankNodeMap.get(rank);
      if( nodeSet == null ){
        nodeSet = new HashSet();
        rankNodeMap.put(rank, nodeSet);
      }
      nodeSet.add(node);
     }
     return rankNodeMap;
  }
}
