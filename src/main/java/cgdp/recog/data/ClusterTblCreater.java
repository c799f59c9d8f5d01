/*
 * Builds a ClusterTbl for one cluster set as a background process. execute fills a new table from
 * the constructor's file path, IDs, organism code lists and cluster list, then sorts it. It then
 * connects the table to the shared filter, color, gene info, cluster info and organism facades.
 * The table is stored for getClusterTbl only if every step succeeds; otherwise the exception is
 * logged and reported through the process error flag and message. The static helpers build a bare
 * table without the facade updates, save a table's selection state, and map organism:locus-tag
 * keys to clusters.
 */
package cgdp.recog.data;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.sort.GeneInfoSortConditionGroup;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link ClusterTbl ClusterTbl}を生成するクラスです。
 */
public class ClusterTblCreater extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger(ClusterTblCreater.class);
    
    /** ClusterTbl生成用 cluster.datファイル 絶対パス*/
    private String domClustFilepath;
    /** ClusterTbl生成用 Cluster Set ID*/
    private String domClustId;
    /** ClusterTbl生成用 Cluster View ID*/
    private String clusterViewId;
    /** 外群を除いたオーガニズムコードIDのリスト*/
    private List ingroupList; 
    /** 外群オーガニズムコードIDのリスト*/
    private List outgroupList;
    /** 基礎Cluster情報リスト*/
    private List clusterList;
    /** サーバーurl*/
    private String serverUrl;
    /** Homologs Cluster情報を使用するかフラグ*/
    private boolean existHomCluster;
    /** 外部ツールへの出力時に使用するオプション内容文字列*/
    private String domClustOption;
    /** ClusterTbl生成情報*/
    private ApplicationPropertyConf conf;
    
    /** 読み込み結果のキャッシュ*/
    private ClusterTbl clusterTbl;
	
	/**
	 * ClusterTblの生成に必要な情報を設定します。
	 * @param domClustFilepath ClusterTbl生成用 cluster.datファイル 絶対パス
	 * @param domClustId ClusterTbl生成用 Cluster Set ID
	 * @param clusterViewId ClusterTbl生成用 Cluster View ID
	 * @param ingroupList 外群を除いたオーガニズムコードIDのリスト
	 * @param outgroupList 外群オーガニズムコードIDのリスト
	 * @param clusterList 基礎Cluster情報リスト
	 * @param serverUrl サーバーurl
	 * @param existHomCluster Homologs Cluster情報を使用するかフラグ
	 * @param domClustOption 外部ツールへの出力時に使用するオプション内容文字列
	 * @param conf ClusterTbl生成情報
	 */
	public ClusterTblCreater(
			String domClustFilepath,
			String domClustId,
			String clusterViewId,
			List ingroupList,
			List outgroupList,
			List clusterList,
			String serverUrl,
			boolean existHomCluster,
			String domClustOption,
			ApplicationPropertyConf conf
	) {
		// The fields keep the caller's references, so the lists are shared with the caller rather
		// than copied.
		this.domClustFilepath = domClustFilepath;
		this.domClustId = domClustId;
		this.clusterViewId = clusterViewId;
		this.clusterList = clusterList;
		this.ingroupList = ingroupList;
		this.outgroupList = outgroupList;
		this.serverUrl = serverUrl;
		this.existHomCluster = existHomCluster;
		this.domClustOption = domClustOption;
		this.conf = conf;
	}
 
	/**
	 * Steps that read earlier results depend on this order. Organisms are set before the cluster
	 * list is sorted and patterns are built. The filter and color facades are cleared before they
	 * receive the new table. The merge and split lists are applied before the view lists are set.
	 */
	public void execute(ProgressImpl progress) {
        // ClusterTblを生成して利用状態にセットします。
        try {
            ClusterTbl buf = new ClusterTbl();
            buf.setFilepath(this.domClustFilepath);
            buf.setClusterId(this.domClustId);
            buf.setClusterViewId(this.clusterViewId);
                       
            //ClusterTablePreferencesに値を設定します。
            buf.setApplicationPropertyConf(this.conf);
            
            // organismをセット
            updateOrganismList(buf);
            // サーバーUrlをセットします。
            buf.setServerUrl(this.serverUrl);
            // 外部ツールへの出力時に使用するオプション内容文字列をセットします。
            buf.setDomClustOption(this.domClustOption);
            // 外部ファイルの存在をセットします。
            buf.setExistHomCluster(this.existHomCluster);
            
            // クラスタリストをセットします。
            buf.setClusterList(clusterList);
            
            // The maximum ID is taken from the list as passed in, before any sorting.
            int maxClusterId = ClusterUtil.getMaxClusterId(clusterList);
            buf.setMaxClusterId(maxClusterId);
            
            // ソートを行います。
            // funcCategoryにソートします。
            GeneInfoSortConditionGroup group
            = SortConditionFactory.createFuncCatGeneNameConditionGroup(ClusterComparator.SUB_CLUSTER_ID);
            // The initial sort uses the group the factory builds for SUB_CLUSTER_ID, and that same
            // group is recorded on the table as its current sort condition. The dummy progress
            // component means nothing displays progress for this sort.
            buf.sortClusterList(group, new DummyProgressComponent());
            buf.setSortCondition(group);

            // GeneInfoFacadeを更新
            GeneInfoFacade.clear();
            // Gene info is cleared and registered from clusterList before the organism merge and
            // split, and again after them.
            GeneInfoFacade.registerNumDomain(clusterList);
            
            // ClusterInfoFacadeを更新
            ClusterInfoFacade.clear();

            // Patternを更新
            buf.updatePatternInfo();

            //PatternGroupを作成
            buf.updatePatternGroup();
            
            //OrganismSetGroupをセットします。
            updateOrganismSetGroup();
            
            //Filterの条件を設定します。
            FilterFacade.clearCondition();
            // Earlier filter and color conditions are cleared before these facades are pointed at
            // the new table, so no condition from a previous table carries over.
            FilterFacade.setClusterTbl(buf);
            
            //Colorの条件を設定します。
            ColorFacade.clearCondition();
            ColorFacade.setClusterTbl(buf);
            
            //ClusterSetが使用可能か、ModifiedOrganismを初期化
            ApplicationPropertyFacade.updateDomClustAccessable(domClustId, ModifiedOrganismManager.getInstance());
            // Accessibility for this cluster set is first updated from the modified organism
            // manager. The table's original organisms are then replaced, and only after that are
            // the stored merge and split lists applied.
            ModifiedOrganismManager.getInstance().replaceOriginalOrganism(buf);
            
            //生成されたClusterTblに、新しい条件をセットします。
            buf.mergeOrganism(ModifiedOrganismManager.getInstance().getMergeOrganismList());
            buf.splitOrganism(ModifiedOrganismManager.getInstance().getSplitOrganismList());
            // Pushes the table's resulting access list back into the application properties under
            // domClustId.
            updateCondition(buf);
            // 選択されたCondition条件にあわせて、スペシャルパターンを初期化します。
            buf.initPPMLabelConditionGroup();
            
            // GeneInfoFacadeを更新
            GeneInfoFacade.clear();
            GeneInfoFacade.registerNumDomain(clusterList);

            // veiwOrderListにviewする順番にしたがって、organsimをセットします。
            buf.setViewOrderList();
            // viewOrderListに従って、clusterListの組み替えを行います。
            buf.setViewClusterList();
            
            // organism:locustagから byLocusTagClusterMapを生成します。
            buf.setLocusTagClusterMap(updateClusterMap());

            // 作成されたClusterTblを設定します。
            clusterTbl = buf;
        } catch(Exception ex) {
            // On failure clusterTbl is not assigned, so getClusterTbl keeps its earlier value,
            // which is null on a fresh instance. Failure is visible only through the error flag
            // and message.
            String errorMessage = "Fail to create cluster model.";
            logger.warn(errorMessage, ex);
            setError(true);
            setErrorMessage(errorMessage);
        }
	}
	
	/**
	 * Sets only the file path, IDs, organisms, homolog flag and cluster list. Unlike execute, it
	 * does not sort, touch any facade, or compute patterns, the maximum ID or the locus tag map.
	 */
	public static ClusterTbl createTmpClusterTbl(
			String filepath,
			String clusterId,
			String clusterViewId,
			List ingroupList,
			List outgroupList,
			List clusterList,
			boolean existHomCluster
	) {
		ClusterTbl clusterTbl = new ClusterTbl();
		clusterTbl.setFilepath(filepath);
        clusterTbl.setClusterId(clusterId);
        clusterTbl.setClusterViewId(clusterViewId);
    
        updateOrganismList(clusterTbl, ingroupList, outgroupList);
        
        clusterTbl.setExistHomCluster(existHomCluster);
        clusterTbl.setClusterList(clusterList);

        return clusterTbl;
	}
	
    /**
     * このインスタンスの内外群リストからオーガニズムのリストをClusterTblにセットします。
     * @param clusterTbl オーガニズムをセットするClusterTblオブジェクト
     */
    private void updateOrganismList(ClusterTbl clusterTbl) {
    	// Passes this instance's lists to the static overload, which does the work.
    	updateOrganismList(clusterTbl, this.ingroupList, this.outgroupList);
    }

    /**
     * オーガニズムのリストをClusterTblにセットします。
     * 引数でとっているlist中のオーガニズムコードIDのリストの順にオーガニズムリストが
     * ソートされます。(オーガニズムのプロパティ)
     * @param clusterTbl オーガニズムをセットするClusterTblオブジェクト
     * @param ingroupList 外群を除いたオーガニズムコードIDのリスト
     * @param outgroupList 外群オーガニズムコードIDのリスト
     */
    private static void updateOrganismList(
    		ClusterTbl clusterTbl,
    		List ingroupList,
    		List outgroupList
    ) {
    	// 組み込むオーガニズムリスト
    	List organism = createOrganismList(ingroupList, outgroupList);
        // The combined list goes to the table first. It is then split by whether each organism
        // code is in ingroupList, so every organism whose code is not there lands in the outgroup
        // list.
        clusterTbl.updateOrganismList(organism);
        
        List ingroupOrganismList = new ArrayList();
        List outgroupOrganismList = new ArrayList();
        
        for (Iterator it = organism.iterator(); it.hasNext();) {
            Organism buf = (Organism)it.next();
            if (ingroupList.contains(buf.getOrganismCode())) {
                ingroupOrganismList.add(buf);
            } else {
                outgroupOrganismList.add(buf);
            }
            
        }
        clusterTbl.setIngroupOrganismList(ingroupOrganismList);
        clusterTbl.setOutgroupOrganismList(outgroupOrganismList);
    }
	
	/**
	 * 内外群群をまとめたオーガニズムリストを生成します。<br>
	 * 外群情報が無いときは内群リストのみ生成します。<br>
	 * 
	 * @param ingroupList 内群リスト
	 * @param outgroupList 外群リスト
	 * @return 内外群をまとめたオーガニズムリスト
	 */
	private static List createOrganismList(List ingroupList, List outgroupList) {
		List organismList = new ArrayList();
		
		// ソートされたオーガニズムリストを取得しています。
		organismList.addAll(OrganismUtil.convertDisplayOrganismList(
				OrganismUtil.getOrganismList(ingroupList, 2, false)));

		// Ingroup organisms always come first. Outgroup organisms are appended only when
		// CollectionUtil.isNull does not report the outgroup list as null.
		if (! CollectionUtil.isNull(outgroupList)) {
			organismList.addAll(OrganismUtil.convertDisplayOrganismList(
					OrganismUtil.getOrganismList(outgroupList, 3, false)));
		}
		
		return organismList;
	}

    /**
     * 使用可能なOrganismSetGroupをセットします。
     */
    private void updateOrganismSetGroup() {
		OrganismSetGroup.getInstance().clear();
		// The shared OrganismSetGroup is emptied, then refilled with the ingroup codes followed by
		// the outgroup codes.
		OrganismSetGroup.getInstance().setOrganismCodeC(getOrganismCodeList());
    }
    
    /**
     * 内外群リストを組み合わせたオーガニズムコードのリストを新たに生成して返します。
     * @return オーガニズムコードのリスト
     */
    private List getOrganismCodeList() {
        // A new list is built on each call, so changing it does not touch ingroupList or
        // outgroupList.
        List list = new ArrayList(this.ingroupList);
        list.addAll(this.outgroupList);
        
        return list;
    }
    
    /**
     * ClusterTblの選択状態を元に、Cluster Set IDに対応するdomClustAccessable条件を更新します。
     * @param clusterTbl 条件の取得元ClusterTbl
     */
	private void updateCondition(ClusterTbl clusterTbl) {
		List domClustAccessableList = clusterTbl.getDomClustAccessableList();
        ApplicationPropertyFacade.updateDomClustAccessable(
                			this.domClustId,
                			domClustAccessableList);
	}
	
    /**
     * {@link ClusterTbl ClusterTbl}の選択状態をCluster Set IDごとに保存します。
     * clusterTblがnullの場合は何もしません。
     * @param clusterTbl 保存対象のClusterTbl
     * @throws IOException 保存に失敗した場合
     */
    public static void saveCondition(ClusterTbl clusterTbl) throws IOException {
        if (clusterTbl == null) return;
        
        List domClustAccessableList = clusterTbl.getDomClustAccessableList();
        // Saved under the table's own cluster ID, which execute set from domClustId.
        ApplicationPropertyFacade.saveProperty(clusterTbl.getClusterId(),domClustAccessableList);
    }
    
    /**
     * Organism:LocusTagをkeyとして、対応するClusterのMapを生成して返します。
     * @return Map key = "Organism:LocusTag" value = {@link Cluster Cluster}
     */
    private Map updateClusterMap() {
    	return updateClusterMap(this.clusterList,
    							this.getOrganismCodeList());
    }
    
    /**
     * Organism:locustagを元にClusterデータと結びつくmapを生成して返します。
     * @return <tt>key</tt> Organism:locusTag, <tt>value</tt> {@link Cluster}
     */
    static Map updateClusterMap(List clusterList, List organismCodeList) {
        Map map = new HashMap();
        
        // Every locus tag of every organism in each cluster becomes an organism:locus-tag key. If
        // the same key occurs in two clusters, the one later in clusterList wins.
        for (Iterator it = clusterList.iterator(); it.hasNext();) {
            Cluster cluster = (Cluster)it.next();
            
            //Clusterに含まれるSpCodeリスト
            Set useSpList = cluster.getSpSet();
            
            for (Iterator sp = useSpList.iterator(); sp.hasNext(); ) {
                String spCode = (String)sp.next();
                
                //Clusterに含まれるLocusTagリスト
                List clusterLocusList = cluster.getLocusTagList(spCode);

                // Organisms with a null locus tag list add no keys.
                if (clusterLocusList == null) continue;
                
                for (Iterator locus = clusterLocusList.iterator(); locus.hasNext(); ) {
                    String locusTag = (String)locus.next();
                    // MapにOrganism:LocusTagをKeyとして
                    //putします。
                    map.put(GeneUtil.createOrganismLocusTagKey(spCode, locusTag), cluster);
                }
            }
        }
                
        return map;
    }
    
    public ClusterTbl getClusterTbl() {
        return this.clusterTbl;
    }
    
    /**
     * Does nothing when the process finishes; the result is read through getClusterTbl.
     */
    @Override
    public void done() {
    }
    
}
