/*
 * Runs a gene keyword search over a list of clusters for each selected organism and collects one
 * KeywordSearchResult per matching gene and cluster. For each organism, execute builds
 * per-locus-tag info maps from gene, cluster and cell info. If setTargetSearchResult was called
 * first, it then narrows them to the locus tags an earlier stage kept. Each remaining tag is
 * tested against the condition, which is a list of AND lists joined by OR. The static matchers
 * decide single values: keywords marked required or excluded must all hold, plain keywords need
 * one hit, and values are compared as numbers, by equality or by word-sequence LIKE matching. A
 * cancel or an exception leaves the result list unset.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子ローカル検索の実行
 *
 */
public class GeneLocalSearchExecuter extends KeywordSearch{

	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(GeneLocalSearchExecuter.class);


	/**
	 * 検索対象のクラスタリスト
	 */
	private List clusterList;


	/**
	 * 選択されている生物 <br>
	 * 
	 */
	private Set organismCodeSet;


	/**
	 * 検索条件 <br>
	 * ORでsplitされた複数のANDリスト である <br>
	 * 各ANDリスト項目には、以下のがInstance として入る <br>
	 * SearchConditionItem(SearchItem 関連)
	 */
	private List conditionOrSplitList;

	/**
	 * 前段の Search の結果 <br>
	 * <organism code , locustag set>
	 */
	private Map organismLocusTagMap;


	/**
	 * Creates a new instance of GeneLocalSearchExecuter
	 * @param clusterTbl 
	 * @param conditionOrSplitList 
	 */
	GeneLocalSearchExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, Set organismCodeSet, List conditionOrSplitList) {
		super();
		this.setParent(parent);
		this.setMediator(mediator);
		this.setClusterTbl(clusterTbl);
		// Searches every cluster in the table's view list; the public constructor below takes its
		// cluster list from the caller instead.
		this.clusterList = clusterTbl.getViewClusterList();
		this.organismCodeSet = organismCodeSet;
		this.conditionOrSplitList = conditionOrSplitList;
	}

	/**
	 * Creates a new instance of GeneLocalSearchExecuter 
	 * @param trgClusterList 
	 * @param conditionOrSplitList 
	 */
	public GeneLocalSearchExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, List trgClusterList, Set organismCodeSet, List conditionOrSplitList) {
		super();
		this.setParent(parent);
		this.setMediator(mediator);
		this.setClusterTbl(clusterTbl);
		// This list, not the table's view list, drives all info building and result creation in
		// execute.
		this.clusterList = trgClusterList;
		this.organismCodeSet = organismCodeSet;
		this.conditionOrSplitList = conditionOrSplitList;
	}



	/**
	 * @see cgdp.recog.search.KeywordSearch#execute(cgdp.recog.process.ProgressImpl)
	 */
	@Override
	public void execute(ProgressImpl progress) {

		try{
			List resultList = new ArrayList();

			//1.必要なInfoTitleのSetを作成してOrganismCode毎にInfoMapを作成する。
			  // 遺伝子のinfoが必要なのでデフォルト条件をいれとく
			Set trgGeneInfoTitleSet = this.getGeneInfoTitleSet();
			// getInfoTitleSet returns a fresh set, so these additions leave the conditions
			// untouched; they make gene name and description available to createSearchResultList
			// even when no condition asks for them.
			trgGeneInfoTitleSet.add(GeneInfoTitle.TITLE_GENE_NAME);
			trgGeneInfoTitleSet.add(GeneInfoTitle.TITLE_DESCRIPTION);
			Set trgClusterInfoTitleSet = this.getClusterInfoTitleSet();
			Set trgCellInfoTitleSet = this.getCellInfoTitleSet();

			ClusterTbl tbl = this.getClusterTbl();
			// Cluster info does not depend on the organism, so it is built once before the loop
			// and stays null when no condition uses a cluster title.
			Map clusterInfoMap = null;
			if(!CollectionUtil.isNull(trgClusterInfoTitleSet)){
				ClusterInfoCalcCondition clusterInfoCalcCondition = ClusterInfoFacade.createClusterInfoCalcCondition(tbl);
				clusterInfoMap = ClusterInfoFacade.createClusterInfoMap(this.clusterList, trgClusterInfoTitleSet, clusterInfoCalcCondition);
			}

			// Organisms are handled one at a time, and results from each are appended to
			// resultList.
			for(Iterator iter = this.organismCodeSet.iterator();iter.hasNext();){
				String organismCode = (String)iter.next();

				Map geneInfoMap = GeneInfoFacade.createGeneInfoMap(this.clusterList, organismCode, trgGeneInfoTitleSet, true);

				Map cellInfoMap = null;
				if(!CollectionUtil.isNull(trgCellInfoTitleSet)){
					cellInfoMap = CellInfoFacade.createClusterCellInfoMap(organismCode, this.clusterList, trgCellInfoTitleSet);
				}
				// This is the first of exactly two increments per organism, and every path below
				// adds one more (empty map, no match, or after results). So n organisms give 2n
				// increments against getMaxProgress(n) = 2n+1.
				progress.increment();

				// Each merge rebuilds the map keyed by the locus tags of that info map's clusters,
				// so a gene outside those clusters drops out. Cell info is merged into entries
				// that already carry cluster info.
				if(!MapUtil.isNull(clusterInfoMap)){
					//cluster の情報に含まれてくる locus_tag を元に、
					//gene_infoに存在する(かつ、必要な) gene_info を追加する。
					geneInfoMap = this.addInfoToGeneInfoMap(organismCode, clusterInfoMap, geneInfoMap);
				}

				if(!MapUtil.isNull(cellInfoMap)){
					//cell の情報に含まれてくる locus_tag を元に、
					//gene_infoに存在する(かつ、必要な) gene_info を追加する。
					geneInfoMap = this.addInfoToGeneInfoMap(organismCode, cellInfoMap, geneInfoMap);
				}

				// When an earlier search stage was set, this keeps only its locus tags and returns
				// null for an organism that stage left empty. The null is caught by the isNull
				// check below.
				geneInfoMap = this.retainTargetLocusTag(organismCode, geneInfoMap);


				// Reached with null when the earlier stage kept nothing for this organism, or with
				// an empty map when no gene survived the merges.
				if(MapUtil.isNull(geneInfoMap)){
					progress.increment();
					continue;
				}

				//対象のInfoを元にして(条件がないものは除外)、対象の生物からgeneInfoを
				//検索してくる。その後、該当するクラスタをインスタンス化する。
				Set matchLocusTagSet = this.getMatchLocusTagSet(geneInfoMap);

				//title 条件にあう locus_tag はないので次へ。
				if(matchLocusTagSet.isEmpty()){
					progress.increment();
					continue;
				}

				// matchLocusTagSet holds the union of tags matching any AND list, and only those
				// genes become results.
				resultList.addAll(this.createSearchResultList(organismCode,matchLocusTagSet, geneInfoMap));
				progress.increment();

				//終了フラグ
				if(progress.isCanceled()){
					//キャンセル
					setCancel(true);
					// A cancel returns without publishing the results gathered so far.
					return;
				}
			}


			//終了フラグ
			if(!progress.isCanceled()){
				// With an empty organism set the loop does nothing and an empty result list is
				// published.
				this.setSearchResultList(resultList);
			}


			return;

		}
		catch(Exception ex){
			// Any exception in the steps above leaves no result list and reports a generic message
			// through the error flag instead of propagating.
			String message = "Fail to search genes.";
			logger.warn(message, ex);
			this.setError(true);
			this.setErrorMessage(message);
			return ;
		}

	}


	/**
	 * クラスタに含まれる locusTag 毎に、引数の Info と geneInfo をまとめた新しい Map を作成
	 * @param organismCode
	 * @param cellInfoMap
	 * @return
	 */
	private Map addInfoToGeneInfoMap(String organismCode, Map cellInfoMap, Map geneInfoMap) {
		// Keys of the info map are Cluster objects, while the new map is keyed by locus tag for
		// the given organism. For example, cluster C with tags [t1, t2] yields t1 and t2 entries,
		// each holding C's info plus that tag's gene info when present. A tag found under several
		// clusters keeps only the entry built last.
		Map newGeneInfoMap = new HashMap();

		for(Iterator iter = cellInfoMap.keySet().iterator();iter.hasNext();){
			Cluster cluster = (Cluster)iter.next();
			AbstractInfo cellInfo = (AbstractInfo)cellInfoMap.get(cluster);
			List locusTagList = cluster.getLocusTagList(organismCode);
			if(!CollectionUtil.isNull(locusTagList)){
				for(Iterator iter2 = locusTagList.iterator() ;iter2.hasNext();){
					String locusTag = (String)iter2.next();
					
					GeneInfo newGeneInfo = new GeneInfo();
					// Cluster-level info goes in first, and the gene's own info is merged after
					// it.
					newGeneInfo.putAllInfo(cellInfo);
					
					AbstractInfo geneInfo = (AbstractInfo)geneInfoMap.get(locusTag);
					if(geneInfo != null){
						newGeneInfo.putAllInfo(geneInfo);
					}
					newGeneInfoMap.put(locusTag, newGeneInfo);
				}
			}
		}
		
		return newGeneInfoMap;
	}




	/**
	 * 前処理の検索結果をセットする。
	 * 
	 * @param resultList
	 */
	public void setTargetSearchResult(List resultList) {
		// Every call replaces the whole filter. An empty list leaves an empty map, which
		// retainTargetLocusTag treats as leaving no gene.
		this.organismLocusTagMap = new HashMap();
		// Results are grouped into one locus-tag set per organism code, so a repeated tag
		// collapses into a single entry.
		for(int i=0;i<resultList.size();i++){
			KeywordSearchResult result = (KeywordSearchResult)resultList.get(i);
			Set tgSet = (Set)this.organismLocusTagMap.get(result.getOrganismCode());
			if(tgSet == null){
				tgSet = new HashSet();
				this.organismLocusTagMap.put(result.getOrganismCode(), tgSet);
			}
			tgSet.add(result.getLocusTag());
		}
	}

	/**
	 * 既に絞り込まれた locus_tag しか残さない
	 * @param organismCode
	 * @param geneInfoMap
	 * @return
	 */
	private Map retainTargetLocusTag(String organismCode, Map geneInfoMap) {
		// Without a prior stage the map passes through unchanged.
		if(this.organismLocusTagMap == null){
			return geneInfoMap;
		}
		
		Set tgSet = (Set)this.organismLocusTagMap.get(organismCode);
		if(CollectionUtil.isNull(tgSet)){
			//前段で何も残っていない場合は全滅になる。
			return null;
		}

		//一旦、set に格納して削除する
		Set removeTargetSet = new HashSet();
		// Removal is deferred to a second pass because removing from the map while iterating its
		// keySet would throw ConcurrentModificationException.
		for(Iterator iter = geneInfoMap.keySet().iterator();iter.hasNext();){
			String locusTag = (String)iter.next();
			if(!tgSet.contains(locusTag)){
				removeTargetSet.add(locusTag);
			}
		}
		for(Iterator iter = removeTargetSet.iterator();iter.hasNext();){
			geneInfoMap.remove(iter.next());
		}
		// The caller's map is changed in place and returned.
		return geneInfoMap;
	}


	/**
	 * GeneInfoTitleのセットを取得
	 * @return
	 */
	private Set getGeneInfoTitleSet() {
		return this.getInfoTitleSet(1);
	}

	/**
	 * ClusterInfoTitleのセットを取得
	 * @return
	 */
	private Set getClusterInfoTitleSet() {
		return this.getInfoTitleSet(2);
	}
	
	
	/**
	 * Cell for Cluster のInfoTitle の Setを取得する
	 * @return
	 */
	private Set getCellInfoTitleSet() {
		return this.getInfoTitleSet(3);
	}


	/**
	 * InfoTitleのセットを取得<br>
	 * 
	 * @param trgCls
	 * @return
	 */
	private Set getInfoTitleSet(int trgCls) {
		// Collects, across every AND list, the titles whose class code equals trgCls. The HashSet
		// keeps each title once, however many conditions use it.
		Set titleSet = new HashSet();
		for(Iterator iter = this.conditionOrSplitList.iterator();iter.hasNext();){
			List andList = (List)iter.next();
			for(Iterator iter2 = andList.iterator();iter2.hasNext();){
				SearchConditionItem searchConditionItem = (SearchConditionItem) iter2.next();
				AbstractInfoTitle title = searchConditionItem.getInfoTitle();
				if(title.getCls() == trgCls){
					titleSet.add(title);
				}
			}
		}
		return titleSet;
	}


	/**
	 * 検索の進み度用の最大値を取得 <br>
	 * <br>
	 * 生物数 * 2 + 1 <br>
	 * @param organismCount
	 * @return
	 */
	static int getMaxProgress(int organismCount){
		// This is two increments per organism in execute plus one; for example, 3 organisms give
		// 7.
		return organismCount*2+1;
	}



	/**
	 * 検索結果オブジェクトを作成
	 * @param organismCode
	 * @param matchLocusTagSet 該当のlocusTagSet
	 * @param geneInfoMap
	 * @return
	 */
	private List createSearchResultList(String organismCode, Set matchLocusTagSet, Map geneInfoMap) {
		List resultList = new ArrayList();
		// Results follow the cluster list order, and a gene matched under several clusters yields
		// one result per cluster.
		for (Iterator iter = this.clusterList.iterator(); iter.hasNext();) {
			Cluster cluster = (Cluster)iter.next();
			
			// 生物別にGeneInformationが格納されている。 key : OrganismCode
			List information_list = cluster.getGeneInformationList(organismCode);
			if(information_list == null){
			    continue;
			}
			for (Iterator iter2 = information_list.iterator(); iter2.hasNext();) {
				GeneInformation information = (GeneInformation) iter2.next();
				String locusTag = information.getLocusTag();
				if(matchLocusTagSet.contains(locusTag)){

					KeywordSearchResult keywordSearchResult = new KeywordSearchResult();
					keywordSearchResult.setCluster(cluster);
					keywordSearchResult.setGeneInformation(information);
					keywordSearchResult.setOrganismCode(organismCode);
					// matchLocusTagSet is drawn from geneInfoMap's keys, so this lookup finds an
					// entry.
					GeneInfo geneInfo = (GeneInfo)geneInfoMap.get(locusTag);
					String geneName = String.valueOf(geneInfo.getInfo(GeneInfoTitle.TITLE_GENE_NAME));
					String description = String.valueOf(geneInfo.getInfo(GeneInfoTitle.TITLE_DESCRIPTION));
					// Name and description are copied only when the description passes
					// StringTool.isNull; otherwise the result carries just the cluster, gene
					// information and organism.
					if(!StringTool.isNull(description)){
						keywordSearchResult.setGeneName(geneName);
						keywordSearchResult.setDescription(description);
					}
					resultList.add(keywordSearchResult);
				}
			}
		}
		return resultList;
	}


	/**
	 * 条件にあったlocusTagを検索
	 * @param geneInfoMap
	 * @return
	 */
	private Set getMatchLocusTagSet(Map geneInfoMap) {
		// Combines the AND lists by OR: a locus tag matching any one list is kept, and the set
		// holds each tag once.
		Set matchLocusTagSet = new HashSet();
		
		// ORでsplitされた複数のANDリスト を切り崩す
		for(Iterator iter = this.conditionOrSplitList.iterator();iter.hasNext();){
			List conditionItemList = (List)iter.next();
	
			Set tgLocusTagSet = this.getMatchLocusTagSet(geneInfoMap, conditionItemList);
			matchLocusTagSet.addAll(tgLocusTagSet);
		}

		return matchLocusTagSet;
	}


	/**
	 * 条件にあったlocusTagを検索<br>
	 * 
	 * @param geneInfoMap
	 * @param conditionItemList AND 条件
	 * @return
	 */
	private Set getMatchLocusTagSet(Map geneInfoMap, List conditionItemList) {
		Set matchLocusTagSet = new HashSet();
		
		// An empty AND list leaves isAllTrue true, so every locus tag in the map matches it.
		for(Iterator iter = geneInfoMap.keySet().iterator();iter.hasNext();){
			
			String locusTag = (String)iter.next();
			
			AbstractInfo infoObj = (AbstractInfo)geneInfoMap.get(locusTag);
			
			boolean isAllTrue = true;
			//AND条件なので、すべてtrue じゃないといけない
			for(Iterator iter2 = conditionItemList.iterator();iter2.hasNext();){
				// A tag whose info lacks the item's title fails outright, before any keyword is
				// tried.
				SearchConditionItem conditionItem = (SearchConditionItem)iter2.next();
				//infoを含んでない obj であれば、条件に当てはまらないのでfalse
				if(!infoObj.containsTitle(conditionItem.getInfoTitle())){
					isAllTrue = false;
					break;
				}
				
				// Multi-valued titles use one of three rules: the average when the item asks for
				// it and the title is numeric, all values when asked, and otherwise at least one
				// value.
				if(conditionItem.getInfoTitle().isMulti()){
					List infoList = infoObj.getMultiInfo(conditionItem.getInfoTitle());
					if(conditionItem.isMultiInfoAve() && conditionItem.getInfoTitle().isNumeric()){
						if(!isMatchAve(conditionItem, infoList)){
							isAllTrue = false;
							break;
						}
					}else if(conditionItem.isMultiInfoAll()){
						//multiItem の場合はすべてあっていなければだめ。
						if(!isMatchAll(conditionItem, infoList)){
							isAllTrue = false;
							break;
						}
					}else{
						//multiItem の場合は一つでもあっていればいい
						if(!isMatchOnlyOne(conditionItem, infoList)){
							isAllTrue = false;
							break;
						}
					}
				}else{
					//multiItem ではない場合はそのinfoが検索条件にあっていれば true とする
					Object info = infoObj.getInfo(conditionItem.getInfoTitle());
	
					//対象が一つでも該当していなければだめ。
					if(!isMatch(info, conditionItem)){
						isAllTrue = false;
						break;
					}
				}
			}
			if(isAllTrue){
				matchLocusTagSet.add(locusTag);
			}
		}
		return matchLocusTagSet;
	}

	/**
	 * infoList の平均値が条件にあっているかどうか
	 * @param conditionItem
	 * @param infoList
	 * @return
	 */
	private static boolean isMatchAve(SearchConditionItem conditionItem, List infoList) {
		// The mean is tested as a Double, so comparison keywords apply to the average rather than
		// to any single value.
		double average = CollectionUtil.average(infoList);
		return isMatch(new Double(average), conditionItem);
	}


	private static boolean isMatchAll(SearchConditionItem conditionItem, List infoList) {
		// An empty list passes, since no value fails.
		for(Iterator iter3 = infoList.iterator();iter3.hasNext();){
			Object oneInfo = (Object)iter3.next();
			if(!isMatch(oneInfo, conditionItem)){
				return false;
			}
		}
		return true;
	}

	private static boolean isMatchOnlyOne(SearchConditionItem conditionItem, List infoList) {
		// An empty list fails, since no value matches.
		for(Iterator iter3 = infoList.iterator();iter3.hasNext();){
			Object oneInfo = (Object)iter3.next();
			if(isMatch(oneInfo, conditionItem)){
				return true;
			}
		}
		return false;
	}
	

	/**
	 * infoとconditionItemの情報が条件にあっているかどうか
	 * @param info
	 * @param conditionItem
	 * @return
	 */
	private static boolean isMatch(Object info, SearchConditionItem conditionItem) {
		// For example, keywords [required k1, plain k2, plain k3] match only if the info contains
		// k1 and either k2 or k3 matches. An excluded keyword rejects on any hit.
		List keyWordList = conditionItem.getKeyWordList();
		
		boolean isCorrect = false;
		// +/- keywords alone decide only when there is no plain keyword
		boolean isPlain = false;
		boolean isMarked = false;
		
		//必須・除外指定のキーワードはすべて満たし、それ以外は一つでも該当すればよい。
		for(Iterator iter3 = keyWordList.iterator();iter3.hasNext();){
			String keyWord = (String)iter3.next();
			if(SearchCondType.isNeed(keyWord)){
				//一つでもだめなのがあったらfalse
				if(!isMatchInclude(info, keyWord.substring(1).toLowerCase())){
					return false;
				}
				isMarked = true;
			}else if(SearchCondType.isUnneed(keyWord)){
				//一つでもだめなのがあったらfalse
				if(isMatchInclude(info, keyWord.substring(1).toLowerCase())){
					return false;
				}
				isMarked = true;
			}else{
				isPlain = true;
				if(isMatch(info, keyWord.toLowerCase(), conditionItem.getSearchEqualType())){
					isCorrect = true;
				}
			}
		}
		
		// An empty keyword list returns false.
		return isPlain ? isCorrect : isMarked;
	}
	
	/**
	 * 条件にマッチしているかどうか。<br>
	 * numeric型は>,<,数値、string型は前方一致等で比較し、<br>
	 * イコール指定の場合は完全一致で比較する。
	 * @param info コンディションに対照のinfo
	 * @param keyword
	 * @param equalType
	 */
	protected static boolean isMatch(Object info , String keyword, int equalType) {
		
		// The caller has already lowercased the keyword, and infoStr is trimmed and lowercased for
		// the numeric comparisons below.
		if(info == null || StringTool.isNull(String.valueOf(info)) || StringTool.isNull(keyword)){
			return false;
		}
		
		String infoStr = String.valueOf(info);
		infoStr = infoStr.trim().toLowerCase();
		
		/*
		 * 部分一致・前方一致・後方一致
		 */
		if(SearchCondType.isLikeSearch(keyword)){
			// All three wildcard forms go straight to isMatchInclude, which reads the form from
			// the keyword itself; equalType is not consulted for them.
			return isMatchInclude(info, keyword);
		}else if(SearchCondType.isPrefixSearch(keyword)){
			return isMatchInclude(info, keyword);
		}else if(SearchCondType.isSuffixSearch(keyword)){
			return isMatchInclude(info, keyword);
		}
		
		/*
		 * >,< 対応
		 */
		if(SearchCondType.isGreater(keyword)){
			// The operator is one character here and two for the inclusive forms below, hence
			// substring(1) versus substring(2). A non-numeric info or keyword gives false.
			try{
				return Double.parseDouble(infoStr) > Double.parseDouble(keyword.substring(1));
			}
			catch(NumberFormatException ex){
				return false;
			}
		}else if(SearchCondType.isGreaterEqual(keyword)){
			try{
				return Double.parseDouble(infoStr) >= Double.parseDouble(keyword.substring(2));
			}
			catch(NumberFormatException ex){
				return false;
			}
		}else if(SearchCondType.isLess(keyword)){
			try{
				return Double.parseDouble(infoStr) < Double.parseDouble(keyword.substring(1));
			}
			catch(NumberFormatException ex){
				return false;
			}
		}else if(SearchCondType.isLessEqual(keyword)){
			try{
				return Double.parseDouble(infoStr) <= Double.parseDouble(keyword.substring(2));
			}
			catch(NumberFormatException ex){
				return false;
			}
		}
		
		
		/*
		 * イコール指定の場合はここで処理する。
		 */
		if(SearchCondType.isEqualTypeEqual(equalType)){
			// Equality is used only when no wildcard or comparison form applied.
			return isMatchEqual(info, keyword);
		}
		
		
			
		// By default the keyword is wrapped so that it matches as a substring of a word.
		return isMatchInclude(info, adjustKeywordForLikeSearch(keyword));
		
	}



	/**
	 * Likeに変換
	 * "" は候補範囲指定
	 * 末尾の . は取り除く
	 * @param keyword
	 */
	private static String adjustKeywordForLikeSearch(String keyword){
		// Traced examples: abc becomes *abc*, abc. becomes *abc* with the trailing dot dropped,
		// and "abc" becomes "*abc*" with the quotes kept outside the stars.
		String newKeyword = "";
		
		if(keyword.startsWith("\"")){
			newKeyword = "\"*" + keyword.substring(1);
		}else{
			newKeyword = "*" + keyword;
		}
		
		if(keyword.endsWith(".\"")){
			// Ending with a dot and a quote drops both the dot and the quote before the star and
			// quote are added back.
			newKeyword = newKeyword.substring(0 , newKeyword.length()-2) 
			+ "*"
			+ "\"";
		}else if(keyword.endsWith("\"")){
			newKeyword = newKeyword.substring(0 , newKeyword.length()-1) 
				+ "*"
				+ "\"";
		}else if(keyword.endsWith(".")){
			newKeyword = newKeyword.substring(0 , newKeyword.length()-1) 
				+ "*";
		}else{
			newKeyword = newKeyword + "*";
		}
		
		return newKeyword;
	}



	/**
	 * イコール検索をする
	 * @param info
	 * @param keyword
	 * @return
	 */
	public static boolean isMatchEqual(Object info, String keyword) {
		if(info == null || StringTool.isNull(String.valueOf(info)) || StringTool.isNull(keyword)){
			return false;
		}else if(info instanceof Number){
			try{
				// A Number info is compared with equals against the keyword parsed as a Float. An
				// unparseable keyword is logged and gives false.
				return info.equals(new Float(keyword));
			}
			catch(NumberFormatException ex){
				logger.warn("Fail to convert double. " + keyword);
				return false;
			}
		}else{
			// The info text is lowercased here but not trimmed; the keyword arrives already
			// lowercased from isMatch.
			return String.valueOf(info).toLowerCase().equals(keyword);
		}
	}



	/**
	 * LIKE 検索をする
	 * "" で 候補範囲指定
	 * 
	 * @param info
	 * @param s
	 * @return
	 */
	public static boolean isMatchInclude(Object info, String s) {
		
		if(info == null || StringTool.isNull(String.valueOf(info)) || StringTool.isNull(s)){
			return false;
		}
		// Both sides are split into words, and the keyword words must appear as a consecutive run
		// in the info words. Example: keyword words [a, b] and info [x, a, b]: x fails, a advances
		// nowIndex to 1, and b reaches 2, so it returns true.
		List keywordList = StringTool.extractWords(s);
		List infoList = StringTool.extractWords(String.valueOf(info).toLowerCase());
		// More keyword words than info words can never fit.
		if (keywordList.size() > infoList.size()) {
			return false;
		}

		int nowIndex=0;

		//後方一致の場合は、最初に抜くところを限定する。
		int startInfoIndex = 0;
		// A suffix search examines only the last keywordList.size() info words; for example, 3
		// info words and 1 keyword word start at index 2.
		if(SearchCondType.isSuffixSearch(s)){
			startInfoIndex = infoList.size() - keywordList.size();
		}

		for(int i=startInfoIndex;i<infoList.size();i++){
			String str = (String)infoList.get(i);
			String keyword = (String)keywordList.get(nowIndex);
			
			boolean flg = false;
			// Each keyword word carries its own form. The like form drops its first and last
			// characters and tests containment, prefix drops the last character, suffix drops the
			// first, and anything else needs exact equality.
			if(SearchCondType.isLikeSearch(keyword)){
				flg = str.indexOf(keyword.substring(1 , keyword.length()-1))!=-1;
			}else if(SearchCondType.isPrefixSearch(keyword)){
				flg = str.startsWith(keyword.substring(0 , keyword.length()-1));
			}else if(SearchCondType.isSuffixSearch(keyword)){
				flg = str.endsWith(keyword.substring(1));
			}else{
				flg = str.equals(keyword);
			}
			
			// A prefix search fails on its first mismatch, while other forms restart matching from
			// the first keyword word.
			if(flg){
				nowIndex++;
			}else{
				//前方一致は1番目で if の中にいくか対象外なので、ここでエラー終了
				if(SearchCondType.isPrefixSearch(s)){
					return false;		
				}else{
					nowIndex=0;
				}
			}
			
			if(nowIndex == keywordList.size()){
				return true;
			}
			
			if(!flg && nowIndex > infoList.size() - keywordList.size()){
				return false;
			}
		}

		// The info words ran out before a full run of keyword words was found.
		return false;
	}
}
