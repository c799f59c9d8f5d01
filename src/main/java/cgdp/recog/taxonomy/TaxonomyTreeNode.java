/*
 * A Swing tree node for one taxon, holding its name, depth level, comma-separated abbreviation,
 * rank string, two integer IDs and a weight. All rank predicates pass the stored rank string to
 * RankDif, and the rank ordering check uses RankComparator. equalsNode matches name, rank and
 * abbreviation. containsAbbr compares the two abbreviation lists as sets. The tree's user object
 * is the name given at construction, and setName changes only the field.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.RankComparator;
import cgdp.recog.data.RankDif;
import cgdp.recog.util.StringTool;

import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 分類階層ツリーのノードを表すクラス。
 */
public class TaxonomyTreeNode extends DefaultMutableTreeNode {
	
	/**
	 * Separator used by containsAbbr to split both abbreviation lists.
	 */
	private static final String DELIMITER_ABBR = ",";
	
	/** 名前 */
	private String name;
	
	/** 階層 */
	private int level;
	
	/** 略称 */
	private String abbreviation;
	
	/** ランク */
	private String rank;
	
	/** ID */
	private int no1;

	/** ID */
	private int no2;
	
	/** 重み */
	private long specWeight = 0;
	
	public TaxonomyTreeNode(int level, String name, String abbreviation
		, String rank, int no1, int no2, long specWeight) {
		
		// The name becomes the user object, which DefaultMutableTreeNode's toString returns, and
		// children are allowed. A later setName does not change this label.
		super(name, true);
		this.name = name;
		this.level = level;
		this.abbreviation = abbreviation;
		this.rank = rank;
		this.no1 = no1;
		this.no2 = no2;
		this.specWeight = specWeight;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * このノードの階層を得る。
	 */
	public int getLevel() {
		return level;
	}

	public String getAbbreviation() {
		return abbreviation;
	}
	
	public void setAbbreviation(String abbr) {
		this.abbreviation = abbr;
	}

	public String getRank() {
		return rank;
	}

	public int getNo1() {
		return no1;
	}

	public int getNo2() {
		return no2;
	}

	public long getSpecWeight() {
		return specWeight;
	}

	public void setSpecWeight(long specWeight) {
		this.specWeight = specWeight;
	}
	
	public boolean isSuperKingdom() {
		return RankDif.isSuperkingdom(getRank());
	}
	
	/**
	 * このノードがランク外かを判定する。<br/>
	 * 階層が2より大きいことも条件とする。
	 * 
	 * @return  true - ランク外<br/>
	 * 			false - それ以外
	 */
	public boolean isNoRank() {
		// Nodes at level 1 or 2 never count as no-rank, even when their rank string says so.
		return (level > 2 && RankDif.isNoRank(getRank()));
	}
	
	public boolean isKingdom() {
		return RankDif.isKingdom(getRank());
	}
	
	public boolean isSuperPhylum() {
		return RankDif.isSuperphylum(getRank());
	}
	
	public boolean isPhylum() {
		return RankDif.isPhylum(getRank());
	}
	
	public boolean isSubPhylum() {
		return RankDif.isSubphylum(getRank());
	}
	
	public boolean isClass() {
		return RankDif.isClass(getRank());
	}
	
	public boolean isSubClass() {
		return RankDif.isSubclass(getRank());
	}
	
	public boolean isOrder() {
		return RankDif.isOrder(getRank());
	}
	
	public boolean isSubOrder() {
		return RankDif.isSuborder(getRank());
	}
	
	public boolean isFamily() {
		return RankDif.isFamily(getRank());
	}
	
	public boolean isTribe() {
		return RankDif.isTribe(getRank());
	}
	
	public boolean isGenus() {
		return RankDif.isGenus(getRank());
	}
	
	public boolean isSpeciesGroup() {
		return RankDif.isSpeciesGroup(getRank());
	}
	
	public boolean isSpecies() {
		return RankDif.isSpecies(getRank());
	}
	
	public boolean isGenome() {
		return RankDif.isGenome(getRank());
	}
	
	/**
	 * このノードのランク名が引数のランク名と等しいかどうかを返す。
	 * 
	 * @param rankName 比較対象ランク名
	 * @return true - 引数のランク名と等しい<br/>
	 *         false - イコールでない
	 */
	public boolean equalsRank(String rankName) {
		// String.equals is called on this node's rank, so the rank must be non-null. A null
		// argument gives false.
		return (getRank().equals(rankName));
	}
	
	/**
	 * このノードを引数のツリーノードと比較する。
	 * 
	 * @param TaxonomyTreeNode ツリーノード
	 * @return 名前、ランク、略称が引数のツリーノードと等しい場合はtrue<br/>
	 * 		それ以外はfalse
	 */
	public boolean equalsNode(TaxonomyTreeNode TaxonomyTreeNode) {
		
		if (TaxonomyTreeNode == null) {
			return false;
		}
		
		// The argument's name and abbreviation must be non-null because equals is called on them.
		return (
				(TaxonomyTreeNode.getName().equals(getName())
				&& equalsRank(TaxonomyTreeNode.getRank())
				&& TaxonomyTreeNode.getAbbreviation().equals(getAbbreviation())
			));
	} 
	
	public boolean isMinRank(String rankName) {
		
		 // True only when RankComparator.compareRank returns a negative value for the given rank
		 // name against this node's rank.
		 return RankComparator.compareRank(rankName, getRank()) < 0;
	}
	
	/**
	 * このノードの略称が引数の略称を含むかを判定する。
	 * 
	 * @param abr カンマ区切りの略称
	 */
	public boolean containsAbbr(String abr) {
		
		// このノードの略称の集合
		Set nodeAbbr = new HashSet(StringTool.splitString(getAbbreviation(), DELIMITER_ABBR));
		// 判定対象の略称の集合
		Set targetAbbr = new HashSet(StringTool.splitString(abr, DELIMITER_ABBR));
		// Order and duplicates don't matter. For example, node "a,b,c" contains "c,a" but not
		// "a,d".
		return nodeAbbr.containsAll(targetAbbr);
	}
}
