/*
 * Names the taxonomy rank values and tests a rank string against them. Each isX check trims its
 * input, compares ignoring case and returns false for null. isGenome instead lowercases and
 * matches by prefix, so any value beginning with "genome" counts. getRankList returns a fresh
 * mutable copy of the fourteen selectable ranks, top to bottom, which RankComparator uses as its
 * ordering.
 */
package cgdp.recog.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分類階級（taxonomy.dat の rank 列の値）の名前と判定をまとめたクラスです。
 */
public class RankDif {

	public static final String SUPERKINGDOM = "superkingdom";
	public static final String KINGDOM = "kingdom";
	public static final String SUPERPHYLUM = "superphylum";
	public static final String PHYLUM = "phylum";
	public static final String SUBPHYLUM = "subphylum";
	public static final String CLASS = "class";
	public static final String SUBCLASS = "subclass";
	public static final String ORDER = "order";
	public static final String SUBORDER = "suborder";
	public static final String FAMILY = "family";
	public static final String TRIBE = "tribe";
	public static final String GENUS = "genus";
	public static final String SPECIES_GROUP = "species group";
	public static final String SPECIES = "species";
	public static final String NO_RANK = "no rank";
	public static final String GENOME = "genome";

	/** 選択できる階級（上位から順） */
	public static final String[] RANKS = new String[] { SUPERKINGDOM, KINGDOM, SUPERPHYLUM,
			PHYLUM, SUBPHYLUM, CLASS, SUBCLASS, ORDER, SUBORDER, FAMILY, TRIBE, GENUS,
			SPECIES_GROUP, SPECIES };

	private RankDif() {
	}

	/**
	 * 選択できる階級のリスト（新しいリスト）を返します。
	 */
	public static List getRankList() {
		// Copied into a new ArrayList so callers may add or remove entries without touching RANKS;
		// Arrays.asList alone would be a fixed-size view backed by the array.
		return new ArrayList(Arrays.asList(RANKS));
	}

	private static boolean equalsRank(String rank, String name) {
		// Trimming lets a value such as " Genus " match, and null never matches any rank.
		return rank != null && rank.trim().equalsIgnoreCase(name);
	}

	public static boolean isSuperkingdom(String rank) {
		return equalsRank(rank, SUPERKINGDOM);
	}

	public static boolean isKingdom(String rank) {
		return equalsRank(rank, KINGDOM);
	}

	public static boolean isSuperphylum(String rank) {
		return equalsRank(rank, SUPERPHYLUM);
	}

	public static boolean isPhylum(String rank) {
		return equalsRank(rank, PHYLUM);
	}

	public static boolean isSubphylum(String rank) {
		return equalsRank(rank, SUBPHYLUM);
	}

	public static boolean isClass(String rank) {
		return equalsRank(rank, CLASS);
	}

	public static boolean isSubclass(String rank) {
		return equalsRank(rank, SUBCLASS);
	}

	public static boolean isOrder(String rank) {
		return equalsRank(rank, ORDER);
	}

	public static boolean isSuborder(String rank) {
		return equalsRank(rank, SUBORDER);
	}

	public static boolean isFamily(String rank) {
		return equalsRank(rank, FAMILY);
	}

	public static boolean isTribe(String rank) {
		return equalsRank(rank, TRIBE);
	}

	public static boolean isGenus(String rank) {
		return equalsRank(rank, GENUS);
	}

	public static boolean isSpeciesGroup(String rank) {
		return equalsRank(rank, SPECIES_GROUP);
	}

	public static boolean isSpecies(String rank) {
		return equalsRank(rank, SPECIES);
	}

	public static boolean isNoRank(String rank) {
		return equalsRank(rank, NO_RANK);
	}

	/**
	 * ゲノム階級（ゲノムの下の型・亜型の "genome type" 等も含む）であるかを返します。
	 */
	public static boolean isGenome(String rank) {
		// Prefix match after trimming, so "genome" and longer values starting with it, such as
		// "genome type", are all genome ranks.
		return rank != null && rank.trim().toLowerCase().startsWith(GENOME);
	}
}
