/*
 * Builds a GlobalAlign from a cluster table, an optional genome alignment and an organism list,
 * set beforehand through the setters. execute first gathers alignment groups: ortholog groups from
 * the genome alignment keyed by combined cluster id, groups built per cluster that may draw on
 * those, and one group per RNA gene of each organism. It then reads chromosome and gene tables per
 * organism to give every element coordinates, direction, chromosome, an arrow flag and exon
 * ranges. When a protein domain does not cover its whole gene, it adds complement groups. Progress
 * is reported at fixed checkpoints, and a cancel seen at any checkpoint before the end returns
 * without creating a GlobalAlign.
 */
package cgdp.recog.align;

import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.coregenome.OrthologGroup;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.ChromosomeTypeComparator;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneDomain;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GlobalAlignGenerater
{
    //　汎用ロガー
    private static final ApplicationLogger logger = new ApplicationLogger( GlobalAlignGenerater.class );

	//　データ
	private ClusterTbl clusterTbl;
	private GenomeAlign genomeAlign;
	private List organismList;
    private String referenceOrganismCode;
	
	//　大局的アライメントデータ
	private GlobalAlign globalAlign;
	
	private boolean error = false;
	private String errorMessage;

    /**
     * A dummy progress component is the default, so execute can report progress and check for
     * cancellation even when setProgressImpl is never called.
     */
    private ProgressImpl progressImpl = new DummyProgressComponent();
    
	public void setClusterTbl( ClusterTbl clusterTbl )
	{
		this.clusterTbl = clusterTbl;
	}
	public void setGenomeAlign( GenomeAlign genomeAlign )
	{
		this.genomeAlign = genomeAlign;
	}
	public void setOrganismList( List organismList )
	{
		this.organismList = organismList;
	}
    public void setProgressImpl( ProgressImpl progressImpl )
    {
        this.progressImpl = progressImpl;
    }
    public String getReferenceOrganismCode()
    {
        return referenceOrganismCode;
    }
	
	/**
	 * The genome alignment is optional. Without it the first step contributes no groups and
	 * cluster groups are built without a matching genome-alignment group.
	 */
	private boolean isGenomeAlign()
	{
		return genomeAlign != null;
	}
	public GlobalAlign getGlobalAlign()
	{
		return globalAlign;
	}

	//　------------------------------------------------------------------------
	//  エラーのステータス
	//　------------------------------------------------------------------------	
	public boolean isError()
	{
		return error;
	}
	public void setError( boolean error )
	{
		this.error = error;
	}
	public String getErrorMessage()
	{
		return errorMessage;
	}
	private void setErrorMessage( String errorMessage )
	{
		this.errorMessage = errorMessage;
	}

	//　------------------------------------------------------------------------
	//  生成
	//　------------------------------------------------------------------------	
	public void execute() throws Exception
	{
		//　大局的構築開始
        progressImpl.setTotal( 100 );
        
		// 1. オーソロググループ情報の取得
        Map alignGroupMap = new HashMap();
		// With no genome alignment the map stays empty, and every lookup made in the cluster step
		// returns null.
		if( isGenomeAlign() )
		{
			alignGroupMap = getAlignGroupListFromGenomeAlign();
		}
        if( ! setProgress( 29 ) )
        {
            return;
        }
		
        //________________________________________________________________________
        // 2. Gene情報から、リスト構築し、1.と統合
		List alignGroupList = getAlignGroupListFromClusterTbl( organismList, alignGroupMap );
		// Every group from the genome alignment is appended after the groups built from the
		// cluster table, whether or not a cluster referred to it.
		alignGroupList.addAll( alignGroupMap.values() );
        
        // When no groups exist at this point, execute stops before RNA groups are added and before
        // any tables are read. globalAlign is left as it was, which is null on a fresh instance.
        if( alignGroupList.isEmpty() )
        {
            progressImpl.setCount( 99 );
            progressImpl.increment();
            return;
        }        
        
        //________________________________________________________________________
        // 2.2 RNA遺伝子の追加

        //　GeneTblMapの生成
        Map geneTblMap = createGeneTblMap( organismList );
        // The gene tables are loaded once, in the map built just above, and reused for both RNA
        // grouping and coordinate assignment.
        alignGroupList.addAll( getAlignGroupOfRna( organismList, geneTblMap ) );
        if( ! setProgress( 39 ) )
        {
            return;
        }        
        
        //________________________________________________________________________
        //　3. ゲノムの構築情報の取得
		Map organismGenomeLengthMap = new HashMap();
		Map chromosomeOrderMap = new HashMap();
        if( ! setProgress( 59 ) )
        {
            return;
        }
        
        //________________________________________________________________________
		//　4. 3. の実行で、座標、方向性を取得し、情報を付加して、大局的なアライメントデータを生成する
		List addElementList = 
		    setGeneInfo( organismList, alignGroupList, organismGenomeLengthMap, chromosomeOrderMap, geneTblMap );
		// Complement groups are appended after setGeneInfo has run. Their elements already carry
		// coordinates from createComplementElement and are not passed through setGeneInfo.
		alignGroupList.addAll( createComplementAlignGroup( addElementList ) );

        if( ! setProgress( 69 ) )
        {
            return;
        }
        
        if( ! setProgress( 89 ) )
        {
            return;
        }
        
        //________________________________________________________________________
		//　5. GlobalAlignインスタンスの生成
		globalAlign = new GlobalAlign();
		// The GlobalAlign is created only after every cancel checkpoint has passed. A cancelled
		// run therefore never exposes a partly filled result.
		globalAlign.setOrganismList( organismList );
		globalAlign.setGlobalAlignGroupList( alignGroupList );
		globalAlign.setOrganismGenomeLengthMap( organismGenomeLengthMap );
		globalAlign.setChromosomeOrderMap( chromosomeOrderMap );
        setProgress( 99 );
	}
    
    private boolean setProgress( int count )
    {
        // On cancel the count is left unchanged and false is returned, and execute returns at once
        // on false.
        if( progressImpl.isCanceled() )
        {
            return false;
        }
        
        progressImpl.setCount( count );
        progressImpl.increment();
        return true;
    }

    //　------------------------------------------------------------------------
    //　GeneTblのMapのロード
    //　------------------------------------------------------------------------
    private Map createGeneTblMap( List organismList )
    throws Exception
    {
        // Each organism's gene table is read once here, keyed by organism code, and a read failure
        // propagates out of execute. If two organisms share a code, the later table replaces the
        // earlier one.
        Map geneTblMap = new HashMap();        
        for( Iterator it = organismList.iterator(); it.hasNext(); )
        {
            Organism organism = (Organism)it.next();
            
            GeneTbl geneTbl = new GeneTbl( organism.getOrganismCode() );
            geneTbl.read();
            
            geneTblMap.put( organism.getOrganismCode(), geneTbl );
        }
        return geneTblMap;
    }
    
	//　------------------------------------------------------------------------
	//  ゲノムアライメントからのグループ情報の取得
	//　------------------------------------------------------------------------    
	private Map getAlignGroupListFromGenomeAlign()
	{
	    // Groups are keyed by combined cluster id. If two ortholog groups share an id, only the
	    // later one stays in the map.
	    Map result = new HashMap();
		List genomeOrganismList = genomeAlign.getOrganismList();
		
        //　オーソロググルーピング単位の処理
		for( Iterator it = genomeAlign.getOrthologGroupList().iterator(); it.hasNext(); )
        {
            OrthologGroup orthologGroup = (OrthologGroup)it.next();
            
            //　要素リストの生成
            GlobalAlignGroup group = GlobalAlignGroup.createAlignGroup( genomeOrganismList, orthologGroup );
            
            //　グループの保持
            result.put( orthologGroup.getConbineClusterId(), group );
		}
		
		return result;
    }

	//　------------------------------------------------------------------------
    //  クラスタテーブルからのグループ情報の取得
	//　------------------------------------------------------------------------    
    private List getAlignGroupListFromClusterTbl( List organismList, Map alignGroupListFromGenomeAlign )
    {
        List alignGroupListFromClusterTbl = new ArrayList();
        List clusterList = clusterTbl.getClusterList();
        
        // Outgroup locus tags build up across the whole loop. Each cluster's group is therefore
        // built against tags from the clusters processed before it, so the order of the cluster
        // list affects the result.
        Set outgroupLocusTagSet = new HashSet();
        
        for( Iterator it = clusterList.iterator(); it.hasNext(); )
        {
            Cluster cluster = (Cluster)it.next();
        	
            // The matching genome-alignment group, or null when none exists, is looked up by the
            // cluster's combined id and passed in. A null result means the cluster is left out.
            GlobalAlignGroup alignGroup = 
                GlobalAlignGroup.createNonCoreAlignGroup( 
                        organismList, 
                        cluster,
                        (GlobalAlignGroup)alignGroupListFromGenomeAlign.get( cluster.getConbinedClusterId() ),
                        outgroupLocusTagSet );
            
            //　OutGroupの情報に合致しない場合のみ、リストに追加する
            if( alignGroup != null )
            {
                alignGroupListFromClusterTbl.add( alignGroup );
            }
            
            //　アウトグループの設定
			if( clusterTbl.isOutgroup() )
			{
				// Outgroup tags are added only after this cluster's own group has been built, so
				// they affect later clusters and not this one.
				for( Iterator it2 = clusterTbl.getOutgroupSpList().iterator(); it2.hasNext(); )
				{
					String outgroupSp = (String)it2.next();
					
					//	clusterからoutgroupのlocusTagを取得し、設定する
					outgroupLocusTagSet.addAll( cluster.getOrgasnismLocusTagKeySet( outgroupSp ) );
				}
			}
        }
        
        return alignGroupListFromClusterTbl;
    }

    //　------------------------------------------------------------------------
    //  RNA遺伝子のグループ情報の取得
    //　------------------------------------------------------------------------    
    private List getAlignGroupOfRna( List organismList, Map geneTblMap )
    {
        List alignGroupListOfRna = new ArrayList();
        
        for( Iterator it = organismList.iterator(); it.hasNext(); )
        {
            Organism organism = (Organism)it.next();
            
            // The map was built from the same organism list, so a table is found for each organism
            // here.
            GeneTbl geneTbl = (GeneTbl)geneTblMap.get( organism.getOrganismCode() );
            
            System.err.println(">>read gene table: "+organism.getOrganismCode() );
            
            //　RNAList取得
            List rnaList = geneTbl.getRNAList();
            // An organism whose RNA list is reported as null by isNull contributes no RNA groups.
            if( CollectionUtil.isNull( rnaList ) )
            {
                continue;
            }
            
            for( Iterator it2 = rnaList.iterator(); it2.hasNext(); )
            {
                GlobalAlignGroup group = GlobalAlignGroup.createRnaAlignGroup( organism, (Gene)it2.next() );
                // RNA genes for which no group can be created are skipped.
                if( group == null )
                {
                    continue;
                }
                    
                alignGroupListOfRna.add( group );
            }
        }
    
        return alignGroupListOfRna;
    }
    
	//　------------------------------------------------------------------------
	//　プロテインドメイン分割時の補集合グループを作成する
	//　------------------------------------------------------------------------	
	private List  createComplementAlignGroup( List addElementList )
	{
	    // One complement group is built per added element, in the order the elements were
	    // collected.
	    List result = new ArrayList();
	    
	    for( Iterator it = addElementList.iterator(); it.hasNext(); )
	    {
	    	GlobalAlignElement addElement = (GlobalAlignElement)it.next();
	    	
	    	result.add( GlobalAlignGroup.createComplementAlignGroup( addElement ) );
	    }
	    
	    return result;
	}	
	
	/**
	 * setGeneInfo fills the length and chromosome-order maps passed in as a side effect, and
	 * writes coordinates into the elements of alignGroupList in place. It returns the complement
	 * elements that still need their own groups.
	 */
	private List setGeneInfo( List organismList, 
				     List alignGroupList, 
				     Map organismLengthMap, 
				     Map chromosomeOrderMap,
                     Map geneTblMap )
	throws Exception
	{
		//　全てのオーソロググループのGeneに対して、構築範囲の情報を取得し、セットする。
		//　その際構築情報の取得も実行する。
	
		//　プロテインドメインの情報の取得
		Map geneDomainMap = getGeneDomainMap();
		
		//　GiobalAlignElementのマップ
		Map map = GlobalAlign.createGlobalAlignElementMap( organismList, alignGroupList );

		//　追加が必要な変数のリスト
		List addElementList = new ArrayList();
		
		//　組織単位の処理
		for( Iterator it = organismList.iterator(); it.hasNext(); )
		{
            //　組織情報の取得
			Organism organism = (Organism)it.next();
            
            //　染色体情報の読み込み
            ChromosomeTbl chromosomeTbl = new ChromosomeTbl( organism );
            chromosomeTbl.read();
            
            //　染色体の長さの合計を、ゲノムの長さとして保持する
            int genomeLength = 0;
            for( Iterator it2 = chromosomeTbl.keySet().iterator(); it2.hasNext(); )
            {
                Chromosome chromosome = (Chromosome)chromosomeTbl.get( (String)it2.next() );
                genomeLength += chromosome.getLength();
            }
            
            organismLengthMap.put( organism.getOrganismCode(), new Integer( genomeLength ) );
            
            //　染色体のリストの保持
            List list = new ArrayList( chromosomeTbl.values() );
            // Chromosomes are stored in the order given by ChromosomeTypeComparator, and that
            // order is kept per organism in chromosomeOrderMap.
            Collections.sort( list, new ChromosomeTypeComparator() );
            chromosomeOrderMap.put( organism.getOrganismCode(), list );
            
            //　遺伝子情報の読み込み
            GeneTbl geneTbl = (GeneTbl)geneTblMap.get( organism.getOrganismCode() );
            geneTbl.read();
            
			//　要素単位の処理
			List elementList = (List)map.get( organism.getOrganismCode() );
			for( Iterator it2 = elementList.iterator(); it2.hasNext(); )
			{
				GlobalAlignElement element = (GlobalAlignElement)it2.next();
				
				// The gene is looked up with the domain part removed from the locus tag. Elements
				// whose gene is missing keep their existing coordinates and flags.
				Gene gene = (Gene)geneTbl.get( element.getLocusTagWithoutDomain() );
				if( gene == null )
				{
					continue;
				}
				
				int from = gene.getStart();
				int to = gene.getEnd();
				
				boolean showArrow = true;
				
				//　プロテインドメインの場合の処理
				if( element.isDomain() )
				{
					// The domain, unlike the gene, is looked up with the full locus tag combined
					// with the organism code.
					GeneDomain domain = (GeneDomain)geneDomainMap.get( GeneUtil.createOrganismLocusTagKey( organism.getOrganismCode(),
																										  element.getLocusTag() ) );

					// Without a domain entry, the element keeps the whole gene range and its
					// arrow.
					if( domain != null )
					{
						// For a positive gene with start 1000 and a domain spanning 11 to 50, to
						// becomes 1050 and from becomes 1010.
						if( gene.isPositive() )
                        {
                            //　0N関係による補正値を設定する。このため、1引く
                            to = domain.getTo() + from;
                            from = domain.getFrom() + from - 1;
                        }
                        else
                        {
                            // For a negative gene of length 300 with start 1000 and a domain
                            // spanning 11 to 50, the domain is mirrored: to becomes 1289 and from
                            // becomes 1249.
                            to = gene.getLength() - domain.getFrom()  + from;
                            from = gene.getLength() - domain.getTo() + from - 1;
                        }
                        
                        //　最大ドメインでない場合は、矢印を表示しない。
                        if( ! domain.isMaxDomain() )
                        {
                            showArrow = false;
                        }
						else
						{
						    // This checks whether the maximum domain stops short of the gene end.
						    // On the positive strand the shifted end is compared with the gene
						    // end, and on the negative strand the domain end is compared with the
						    // gene length. If it stops short, the rest of the gene becomes a
						    // complement element and the arrow is dropped.
						    if( gene.isPositive() ? to != gene.getEnd() : domain.getTo() != gene.getLength() )
						    {
			                    //　補集合エレメントの作成
						    	addElementList.add( createComplementElement( organism, gene, domain ) );
			                    
						        showArrow = false;
						    }
						}
					}
				}
				
				element.setStart( from );
				element.setEnd( to );
				// The position is the truncated midpoint. For from 1010 and to 1051, the sum is
				// 2061, half is 1030.5, and the position is 1030.
				element.setPosition( (int)( (from + to)/2.0d ) );
				element.setGeneDirection( (short)gene.getDirection() );
				element.setChromID( gene.getChromId() );
				element.setShowArrow( showArrow );				
				
				//　location情報の保持
				if( gene.isJoin() )
				{
					// Only joined genes get exon ranges, and those ranges are measured from the
					// gene start rather than from the domain start.
					element.setLocationList( getLocationList( gene.getLocation(), gene.getStart(), element ) );
				}
			}
			
		}
		
		return addElementList;
	}
	
	//　------------------------------------------------------------------------
	//　追加する補集合エレメントの作成
	//　------------------------------------------------------------------------
	private GlobalAlignElement createComplementElement( Organism organism, Gene gene, GeneDomain geneDomain )
	{
		//　エレメントの作成
		GlobalAlignElement element = new GlobalAlignElement();
		// The complement element takes the gene's locus tag with the suffix _C, and its organism
		// and strand come from the gene.
		element.setLocusTag( gene.getLocusTag() + "_C" );
		element.setOrganism( organism );
		
		// Positive strand: with start 1000 and domain end 50, the element runs from 1050 to the
		// gene end. Negative strand: with gene length 300, it runs from 1000 to 1250, next to the
		// mirrored domain at 1249 to 1289.
		int from = geneDomain.getTo() + gene.getStart();
		int to = gene.getEnd();
		
		if( gene.isNegative() )
		{
			to = gene.getLength() - geneDomain.getTo() + gene.getStart();
			from = gene.getStart();
		}
		
		element.setStart( from );
		element.setEnd( to );
		element.setPosition( (int)( (from + to)/2.0d ) );
		element.setGeneDirection( (short)gene.getDirection() );
		element.setChromID( gene.getChromId() );
		element.setShowArrow( true );
		
		return element;
	}
	
	//　ロケーションリストの取得
	private List getLocationList( String location, int startPosition, GlobalAlignElement element )
	{
		List list = Gene.getExonRegionList( location );
		List result = new ArrayList();
		for( Iterator it = list.iterator(); it.hasNext(); )
		{
			Range range = (Range)it.next();
			
			// Each exon range is made relative to the gene start, and its end is lowered by one
			// more. For an exon from 1000 to 1100 with start 1000, the range becomes 0 to 99.
			result.add( new GlobalAlignRange( range.getX1() - startPosition, range.getX2() - startPosition - 1, element ) );
		}
		
		return result;
	}

	private Map getGeneDomainMap()
	{
	    // The domain map is rebuilt from the cluster table on every call and is keyed by organism
	    // and locus tag.
	    return clusterTbl.createGeneDomainMap();
	}
	
}
