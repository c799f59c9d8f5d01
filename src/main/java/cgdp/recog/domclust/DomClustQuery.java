/*
 * Converts a DomClustCondition to and from the '&'-separated key=value query string sent to the
 * clustering server, and turns such strings into text or a map for display. getQueryOption and
 * getTaxMapQueryOption build query strings from a condition. createDomClustCondition parses a
 * string back by matching each segment against the same KEY constants. createDisplayOptions and
 * createDisplayOptionMap reuse that parser and list only the settings that hold a value, titled by
 * the URL keys or by the NAME labels. createDisplayOptionsGeneric lists the raw segments without
 * parsing, and every member is static, sharing only the constant labels and keys.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Has no instance fields and every method is static, so it is used without creating objects; the
 * constants below are the only data the methods share.
 */
public class DomClustQuery {
    
    /**
     * NAMEはGUI用、KEYはURL用
     */
    private static final String NAME_CUTOFF_EVALUE = "Cutoff BLAST E-value";
    /**
     * Like the label above, each NAME constant is used only as a map key in
     * createDisplayOptionMap, so changing its text changes what callers of that map see and look
     * up.
     */
    private static final String NAME_CUTOFF_DP = "Cutoff DP score";
    private static final String NAME_CUTOFF_PAM = "Cutoff PAM distance";
    private static final String NAME_CUTOFF_IDENTITY = "Cutoff percent identity";
    private static final String NAME_CUTOFF_INGROUP = "Cutoff DP score / PAM distance / percent identity for ingroup";
    
    private static final String NAME_ALIGN_COVERAGE = "Alignment coverage";
    private static final String NAME_ALIGN_COVERAGE_DOMAIN = "Alignment coverage for domain splitting";
    private static final String NAME_SCORE_CUTOFF_DOMAIN = "Score cutoff for domain splitting";
    
    private static final String NAME_SIMILARITY_ORTHOLOGY = "Similarity measure for orthology";
    private static final String NAME_BEST_HIT_CRITERION = "Best hit criterion";
    private static final String NAME_CUTOFF_SCORE_BEST = "Cutoff ratio of the score against the best";
    private static final String NAME_SCORE_MISSING_RELATIONSHIP = "Score for missing relationships";
    
    private static final String NAME_CLUSTERING_MODE = "Clustering Mode";
    private static final String NAME_CUTOFF_PARALOG_TREE_SPLIT = "Cutoff ratio of paralogs for tree splitting";
    private static final String NAME_PHYLOG_ORGANISM = "Phylogenetically related organisms";
    private static final String NAME_OVERLAP_MERGING_CLUSTER = "Overlap ratio (radj1) for merging adjacent clusters";
    private static final String NAME_COVERAGE_ABSORBING_CLUSTER = "Coverage ratio (radj2) for absorbing adjacent small clusters";
    /**
     * Put into the option map with Integer 1 only when dump use is on; when it is off the label is
     * left out of the map rather than mapped to 0.
     */
    private static final String NAME_USE_DUMP = "Use dump";
    private static final String NAME_HORIZWEIGHT = "Horizweight";
    
    /**
     * Written first and without a leading '&', so every query from getQueryOption starts with this
     * key; an empty organism set still yields the bare segment 'ingroup='.
     */
    private static final String KEY_INGROUP = "ingroup";
    private static final String KEY_OUTGROUP = "outgroup";
    
    /**
     * Each KEY is both the name written before '=' in a query and the text searched for when
     * parsing, so renaming one changes both directions together; createDisplayOptions also prints
     * these keys as the visible titles.
     */
    private static final String KEY_CUTOFF_EVALUE = "eval";
    private static final String KEY_CUTOFF_DP = "score";
    private static final String KEY_CUTOFF_PAM = "pam";
    private static final String KEY_CUTOFF_IDENTITY = "ident";
    /**
     * Its text ends in 'ingroup', which is why createDomClustCondition rules this key out before
     * accepting a segment as the ingroup organism list.
     */
    private static final String KEY_CUTOFF_INGROUP = "cutoff_ingroup";
    
    private static final String KEY_ALIGN_COVERAGE = "coverage";
    private static final String KEY_ALIGN_COVERAGE_DOMAIN = "coverage2";
    private static final String KEY_SCORE_CUTOFF_DOMAIN = "cutoff2";
    
    private static final String KEY_SIMILARITY_ORTHOLOGY = "sim_measure";
    private static final String KEY_BEST_HIT_CRITERION = "besthit";
    private static final String KEY_CUTOFF_SCORE_BEST = "ratiocut";
    private static final String KEY_SCORE_MISSING_RELATIONSHIP = "missdist";
    
    private static final String KEY_CLUSTERING_MODE = "clustmode";
    private static final String KEY_CUTOFF_PARALOG_TREE_SPLIT = "phylocut";
    private static final String KEY_PHYLOG_ORGANISM = "taxonlevel";
    private static final String KEY_OVERLAP_MERGING_CLUSTER = "adjovlp";
    private static final String KEY_COVERAGE_ABSORBING_CLUSTER = "adjincl";
    /**
     * Unlike most keys this one is written by getQueryOption on every call, as 0 or 1, and
     * getTaxMapQueryOption always sends 1.
     */
    private static final String KEY_USE_DUMP = "USE_DOMCLUST_DUMP";
    /**
     * Its value is always 'list' in getQueryOption, and the parser has no branch for it, so it is
     * not kept when a query is parsed back into a condition.
     */
    private static final String KEY_OUT_FORMAT = "output_format";
    private static final String KEY_HORIZWEIGHT = "horizweight";
    
    // taxonomic mapping
    private static final String KEY_TAXMAPSPEC = "taxMapSpec";
    
    /**
     * Sent as '&NO_EXEC=1' only when isNoexec is true and omitted otherwise;
     * createDomClustCondition does not read it back.
     */
    private static final String KEY_NO_EXEC = "NO_EXEC";
    /**
     * Used only by getTaxMapQueryOption, where it forms the first segment and so carries no
     * leading '&'.
     */
    private static final String KEY_CLUSTID = "clusterID";
    /**
     * Carries the free-form option string unchanged in both directions, with no splitting or
     * number parsing.
     */
    private static final String KEY_OTHER_OPTIONS = "otherOptions";
    /**
     * Written only when a base cluster id has a value; like taxMapSpec and NO_EXEC it is not
     * parsed back into a condition.
     */
    private static final String KEY_BASECLUSTID = "baseClusterID";
    
    /**
     * 各種条件からClusteringコンピュータへのクエリを作成して返す。
     * @param domClustCondition
     * @return
     */
    public static String getQueryOption(DomClustCondition domClustCondition) {
        // Segments are appended in a fixed order, so with only the groups and an E-value set the
        // result reads
        // 'ingroup=a,b&outgroup=c&eval=0.001&USE_DOMCLUST_DUMP=0&output_format=list&output_type=complete'.
        StringBuffer sb = new StringBuffer();
        // count places the commas: a separator goes before every code except the first, so three
        // codes give 'a,b,c' with no trailing comma; the code order is whatever order the returned
        // Set iterates in.
        int count = 0;
        
        sb.append(KEY_INGROUP + "=");
        for( String code : (Set<String>) domClustCondition.getIngroupOrganismCodeSet() ){
            if( count>0 ){
                sb.append(",");
            }
            sb.append(code);
            count++;
        }
        
        // The outgroup key is added only when an outgroup exists, and count is reset so this list
        // also starts without a leading comma.
        if( domClustCondition.isExistOutgroup() ){
            sb.append('&'+KEY_OUTGROUP + "=");
            count = 0;
            for( String code : (Set<String>) domClustCondition.getOutgroupOrganismCodeSet() ){
                if( count>0 ){
                    sb.append(",");
                }
                sb.append(code);
                count++;
            }
        }
        
        // Each optional setting is written only when DomClustCondition.isNoValue reports a real
        // value, so unset fields are absent from the query. Doubles go through Java's
        // Double.toString, so an E-value of 1e-5 appears as '&eval=1.0E-5' and a DP score of 60 as
        // '&score=60.0'.
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffEvalue()) ){
            sb.append( getQueryParameter(KEY_CUTOFF_EVALUE , domClustCondition.getCutoffEvalue()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffDp()) ){
            sb.append( getQueryParameter(KEY_CUTOFF_DP , domClustCondition.getCutoffDp() ) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffPam())){
            sb.append( getQueryParameter(KEY_CUTOFF_PAM , domClustCondition.getCutoffPam() ) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffIdentity())){
            sb.append( getQueryParameter(KEY_CUTOFF_IDENTITY , domClustCondition.getCutoffIdentity()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffIngroup())){
            sb.append( getQueryParameter(KEY_CUTOFF_INGROUP , domClustCondition.getCutoffIngroup()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getAlignCoverage())){
            sb.append( getQueryParameter(KEY_ALIGN_COVERAGE , domClustCondition.getAlignCoverage()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getAlignCoverageDomain())){
            sb.append( getQueryParameter(KEY_ALIGN_COVERAGE_DOMAIN , domClustCondition.getAlignCoverageDomain()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getScoreCutoffForDomain())){
            sb.append( getQueryParameter(KEY_SCORE_CUTOFF_DOMAIN , domClustCondition.getScoreCutoffForDomain() ) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getSimilarityOrthology())){
            sb.append( getQueryParameter(KEY_SIMILARITY_ORTHOLOGY,domClustCondition.getSimilarityOrthology()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getBestHitCriterion())){
            sb.append( getQueryParameter(KEY_BEST_HIT_CRITERION,domClustCondition.getBestHitCriterion()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffSocreBest())){
            sb.append( getQueryParameter(KEY_CUTOFF_SCORE_BEST,domClustCondition.getCutoffSocreBest()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getScoreMissingRelationship())){
            sb.append( getQueryParameter(KEY_SCORE_MISSING_RELATIONSHIP,domClustCondition.getScoreMissingRelationship()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getClusteringMode())){
            sb.append( getQueryParameter(KEY_CLUSTERING_MODE,domClustCondition.getClusteringMode()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffParalogTreeSplit())){
            sb.append( getQueryParameter(KEY_CUTOFF_PARALOG_TREE_SPLIT,domClustCondition.getCutoffParalogTreeSplit()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getPhylogOrganism())){
            sb.append( getQueryParameter(KEY_PHYLOG_ORGANISM,domClustCondition.getPhylogOrganism()));
        }
       
        if(!DomClustCondition.isNoValue(domClustCondition.getOverlapMergingCluster())){
            sb.append( getQueryParameter(KEY_OVERLAP_MERGING_CLUSTER,domClustCondition.getOverlapMergingCluster()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCoverageAbsorbingCluster())){
            sb.append( getQueryParameter(KEY_COVERAGE_ABSORBING_CLUSTER,domClustCondition.getCoverageAbsorbingCluster()));
        }
        
        // Dump use is written on every call, with true mapped to 1 and false to 0 by
        // convertUseDump(boolean).
        sb.append( getQueryParameter(KEY_USE_DUMP, convertUseDump(domClustCondition.isUseDump()) ));
        
        if(!DomClustCondition.isNoValue(domClustCondition.getHorizweight())){
            sb.append( getQueryParameter(KEY_HORIZWEIGHT, domClustCondition.getHorizweight()));
        }

        if( !DomClustCondition.isNoValue(domClustCondition.getOtherOptions()) ){
            sb.append( getQueryParameter(KEY_OTHER_OPTIONS, domClustCondition.getOtherOptions() ));
        }
        
        // マッピング設定
        if( domClustCondition.isExistTaxMapOrganismCode() ){
            // The mapping organism codes are passed through StringTool.conbineStrList with ',' to
            // form the single taxMapSpec value.
            sb.append(getQueryParameter(KEY_TAXMAPSPEC, StringTool.conbineStrList(domClustCondition.getTaxMapOrganismCodeSet(),",")));
        }
        if( domClustCondition.isNoexec() ){
            // The int overload is chosen here, giving the segment '&NO_EXEC=1'.
            sb.append(getQueryParameter(KEY_NO_EXEC, 1 ));
        }
        
        if( !DomClustCondition.isNoValue(domClustCondition.getBaseDomClustId())){
            sb.append(getQueryParameter(KEY_BASECLUSTID, domClustCondition.getBaseDomClustId()) );
        }

        
        // These two closing segments are fixed and always come last, after every optional setting.
        sb.append( getQueryParameter(KEY_OUT_FORMAT,"list") );
        sb.append( "&output_type=complete" );
        
        return sb.toString();
        
    }
    
    /**
     * 各種条件からClusteringコンピュータへのクエリを作成して返す(タクソノミーマッピング用)。
     * @param domClustCondition
     * @return
     */
    public static String getTaxMapQueryOption( DomClustCondition domClustCondition ) {
        // Builds 'clusterID=<id>&taxMapSpec=<codes>&USE_DOMCLUST_DUMP=1&GET_STATUS_ONLY=1'; unlike
        // getQueryOption it does not consult isExistTaxMapOrganismCode and always sets dump use to
        // 1.
        StringBuffer sb = new StringBuffer();
        
        sb.append( KEY_CLUSTID+"="+domClustCondition.getDomClustId());
        sb.append( getQueryParameter(KEY_TAXMAPSPEC,StringTool.conbineStrList(domClustCondition.getTaxMapOrganismCodeSet(), ",")));
        sb.append( getQueryParameter(KEY_USE_DUMP, "1" ) );
        sb.append( "&GET_STATUS_ONLY=1");
        
        return sb.toString();
    }
    
    /**
     * Produces a bare flag segment '&key' with no '=' and no value.
     */
    private static String getQueryParameter(String key) {
        return "&"+key;
    }
    
    /**
     * Every overload prefixes '&', so its result is meant to follow an earlier segment rather than
     * start a query.
     */
    private static String getQueryParameter(String key,String value) {
        return "&"+key+"="+value;
    }
    
    /**
     * Uses Java's default double text, e.g. key 'pam' with 0.5 gives '&pam=0.5', and 100 gives
     * '&pam=100.0'.
     */
    private static String getQueryParameter(String key,double value) {
        return "&"+key+"="+value;
    }
    
    private static String getQueryParameter(String key,int value) {
        return "&"+key+"="+value;
    }
    
    /**
     * Delegates to StringTool.isNull for strings; the numeric and condition checks in this class
     * use DomClustCondition.isNoValue instead.
     */
    public static boolean isNoValue( String value ) {
        return StringTool.isNull(value);
    }
    
    // クエリからDomClustCondition生成
    public static DomClustCondition createDomClustCondition(String paramStr){
        // Starts from a fresh condition and clears it, so a field not named in paramStr keeps
        // whatever clearParameter leaves in it.
        DomClustCondition domClustCondition = new DomClustCondition();
        domClustCondition.clearParameter();

        // Segments are handled in order, and each branch ends with continue, so only the first
        // matching test applies to a segment. If a key appears twice the later setter call runs
        // last and wins; a segment that no branch accepts, such as output_format or NO_EXEC,
        // leaves the condition unchanged.
        Vector v = StringTool.splitString(paramStr, "&");
        
        for( Iterator iter = v.iterator(); iter.hasNext(); ){
            String param = (String)iter.next();
            
            // ingroup
            if( isMatchParameter(KEY_INGROUP, param) && !isMatchParameter(KEY_CUTOFF_INGROUP, param)){
                String value = extractValue(KEY_INGROUP,param);
                // The comma-separated codes go into a HashSet, so duplicate codes collapse into
                // one and their order in the string is not kept.
                domClustCondition.setIngroupOrganismCodeSet(new HashSet( StringTool.splitString(value, ",") ));
                
                continue;
            }
            
            // outgroup
            if( isMatchParameter(KEY_OUTGROUP, param)){
                String value = extractValue(KEY_OUTGROUP,param);
                domClustCondition.setOutgroupOrganismCodeSet(new HashSet( StringTool.splitString(value, ",") ));
                
                continue;
            }
            
            // Numeric branches parse through extractValueDouble, so a value that is not a number,
            // such as 'eval=abc', is stored as -2.147483648E9 instead of being rejected.
            if( isMatchParameter(KEY_CUTOFF_EVALUE, param)){
                double value = extractValueDouble(KEY_CUTOFF_EVALUE,param);
                domClustCondition.setCutoffEvalue(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CUTOFF_DP, param)){
                double value = extractValueDouble(KEY_CUTOFF_DP,param);
                domClustCondition.setCutoffDp(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CUTOFF_PAM, param)){
                double value = extractValueDouble(KEY_CUTOFF_PAM,param);
                domClustCondition.setCutoffPam(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CUTOFF_IDENTITY, param)){
                double value = extractValueDouble(KEY_CUTOFF_IDENTITY,param);
                domClustCondition.setCutoffIdentity(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CUTOFF_INGROUP, param)){
                double value = extractValueDouble(KEY_CUTOFF_INGROUP,param);
                domClustCondition.setCutoffIngroup(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_ALIGN_COVERAGE, param) ){
                double value = extractValueDouble(KEY_ALIGN_COVERAGE,param);
                domClustCondition.setAlignCoverage(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_ALIGN_COVERAGE_DOMAIN, param) ){
                double value = extractValueDouble(KEY_ALIGN_COVERAGE_DOMAIN,param);
                domClustCondition.setAlignCoverageDomain(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_SCORE_CUTOFF_DOMAIN, param) ){
                double value = extractValueDouble(KEY_SCORE_CUTOFF_DOMAIN,param);
                domClustCondition.setScoreCutoffForDomain(value);
                
                continue;
            }
            
            // String-valued settings are stored exactly as extracted, with no check against a list
            // of allowed values.
            if( isMatchParameter(KEY_SIMILARITY_ORTHOLOGY, param) ){
                String value = extractValue(KEY_SIMILARITY_ORTHOLOGY,param);
                domClustCondition.setSimilarityOrthology(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_BEST_HIT_CRITERION, param) ){
                String value = extractValue(KEY_BEST_HIT_CRITERION,param);
                domClustCondition.setBestHitCriterion(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CUTOFF_SCORE_BEST, param) ){
                double value = extractValueDouble(KEY_CUTOFF_SCORE_BEST,param);
                domClustCondition.setCutoffSocreBest(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_SCORE_MISSING_RELATIONSHIP, param) ){
                double value = extractValueDouble(KEY_SCORE_MISSING_RELATIONSHIP,param);
                domClustCondition.setScoreMissingRelationship(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CLUSTERING_MODE, param) ){
                String value = extractValue(KEY_CLUSTERING_MODE,param);
                domClustCondition.setClusteringMode(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_CUTOFF_PARALOG_TREE_SPLIT, param) ){
                double value = extractValueDouble(KEY_CUTOFF_PARALOG_TREE_SPLIT,param);
                domClustCondition.setCutoffParalogTreeSplit(value);
                
                continue;
            }
            
           
            if( isMatchParameter(KEY_PHYLOG_ORGANISM, param) ){
                String value = extractValue(KEY_PHYLOG_ORGANISM,param);
                domClustCondition.setPhylogOrganism(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_OVERLAP_MERGING_CLUSTER, param) ){
                double value = extractValueDouble(KEY_OVERLAP_MERGING_CLUSTER,param);
                domClustCondition.setOverlapMergingCluster(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_COVERAGE_ABSORBING_CLUSTER, param) ){
                double value = extractValueDouble(KEY_COVERAGE_ABSORBING_CLUSTER,param);
                domClustCondition.setCoverageAbsorbingCluster(value);
                
                continue;
            }
            
            if( isMatchParameter(KEY_USE_DUMP, param) ){
                // The text is read as a double and truncated to int, so '1' and '1.0' both give 1
                // and turn dump use on, while '0', '2' or text that does not parse leave it off.
                int value = (int)extractValueDouble(KEY_USE_DUMP,param);
                domClustCondition.setUseDump(convertUseDump(value));
                
                continue;
            }
            
            if( isMatchParameter(KEY_HORIZWEIGHT, param) ){
                double value = extractValueDouble(KEY_HORIZWEIGHT,param);
                domClustCondition.setHorizweight(value);
                
                continue;
            }
            
            // The whole value after 'otherOptions=' is stored as one string, matching how
            // getQueryOption writes it.
            if( isMatchParameter(KEY_OTHER_OPTIONS, param) ){
                String value = extractValue(KEY_OTHER_OPTIONS,param);
                domClustCondition.setOtherOptions(value);
                
                continue;
            }
        }
        
        return domClustCondition;
        
    }
    
    /**
     * A segment matches when ServerStatus.isIncludeString finds the key followed by '=' in it; the
     * '=' keeps 'coverage' from matching a 'coverage2=0.8' segment, which then reaches its own
     * branch.
     */
    private static boolean isMatchParameter(String key,String param){
        return ServerStatus.isIncludeString(param,key+"=");
    }
    
    private static String extractValue(String key,String param){
        return ServerStatus.extractValue(key, param);
    }
    
    private static double extractValueDouble(String key,String param){
        String valueStr = ServerStatus.extractValue(key, param);
        // -2.147483648E9 is Integer.MIN_VALUE as a double; it is what the method returns whenever
        // Double.parseDouble rejects the text with a NumberFormatException.
        double value = -2.147483648E9;
        
        try{
            value = Double.parseDouble(valueStr);
        }catch(NumberFormatException nfe){
        }
        
        return value;
    }
    
    /**
     * Only exactly 1 maps to true; 0, 2 and negative values, including the parse-failure value,
     * all give false.
     */
    private static boolean convertUseDump( int value ){
        boolean useDump = false;
        
        if( value==1 ){
            useDump = true;
        }
        
        return useDump;
    }
    
    /**
     * Inverse of the int version, used when writing the query and the option map: true gives 1,
     * false gives 0.
     */
    private static int convertUseDump( boolean useDump ){
        int value = 0;
        
        if( useDump ){
            value = 1;
        }
        
        return value;
    }
    
    //  GUI表示のためのオプション文字列生成
    public static String createDisplayOptions( String paramStr ){
        // Parses the string first, so only settings createDomClustCondition understands can be
        // printed; the organism groups and otherOptions are parsed but never shown here.
        DomClustCondition domClustCondition = createDomClustCondition(paramStr);
        StringBuffer sb = new StringBuffer();
        
        // Each line reads ' - key : value' followed by FileUtil.LINE_SEPARETOR, titled with the
        // URL key, so an E-value of 0.001 prints as ' - eval : 0.001'.
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffEvalue()) ){
            sb.append( getDisplayParameter(KEY_CUTOFF_EVALUE , domClustCondition.getCutoffEvalue()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffDp()) ){
            sb.append( getDisplayParameter(KEY_CUTOFF_DP , domClustCondition.getCutoffDp() ) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffPam())){
            sb.append( getDisplayParameter(KEY_CUTOFF_PAM , domClustCondition.getCutoffPam() ) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffIdentity())){
            sb.append( getDisplayParameter(KEY_CUTOFF_IDENTITY , domClustCondition.getCutoffIdentity()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffIngroup())){
            sb.append( getDisplayParameter(KEY_CUTOFF_INGROUP , domClustCondition.getCutoffIngroup()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getAlignCoverage())){
            sb.append( getDisplayParameter(KEY_ALIGN_COVERAGE , domClustCondition.getAlignCoverage()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getAlignCoverageDomain())){
            sb.append( getDisplayParameter(KEY_ALIGN_COVERAGE_DOMAIN , domClustCondition.getAlignCoverageDomain()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getScoreCutoffForDomain())){
            sb.append( getDisplayParameter(KEY_SCORE_CUTOFF_DOMAIN , domClustCondition.getScoreCutoffForDomain() ) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getSimilarityOrthology())){
            sb.append( getDisplayParameter(KEY_SIMILARITY_ORTHOLOGY,domClustCondition.getSimilarityOrthology()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getBestHitCriterion())){
            sb.append( getDisplayParameter(KEY_BEST_HIT_CRITERION,domClustCondition.getBestHitCriterion()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffSocreBest())){
            sb.append( getDisplayParameter(KEY_CUTOFF_SCORE_BEST,domClustCondition.getCutoffSocreBest()) );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getScoreMissingRelationship())){
            sb.append( getDisplayParameter(KEY_SCORE_MISSING_RELATIONSHIP,domClustCondition.getScoreMissingRelationship()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getClusteringMode())){
            sb.append( getDisplayParameter(KEY_CLUSTERING_MODE,domClustCondition.getClusteringMode()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffParalogTreeSplit())){
            sb.append( getDisplayParameter(KEY_CUTOFF_PARALOG_TREE_SPLIT,domClustCondition.getCutoffParalogTreeSplit()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getPhylogOrganism())){
            sb.append( getDisplayParameter(KEY_PHYLOG_ORGANISM,domClustCondition.getPhylogOrganism()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
       
        if(!DomClustCondition.isNoValue(domClustCondition.getOverlapMergingCluster())){
            sb.append( getDisplayParameter(KEY_OVERLAP_MERGING_CLUSTER,domClustCondition.getOverlapMergingCluster()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCoverageAbsorbingCluster())){
            sb.append( getDisplayParameter(KEY_COVERAGE_ABSORBING_CLUSTER,domClustCondition.getCoverageAbsorbingCluster()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        // Dump use prints a bare ' - Use Dump' line with no value, and only when it is on.
        if(domClustCondition.isUseDump()){
            sb.append( getDisplayParameter("Use Dump") );
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        
        // Horizweight is skipped when it is 0.0 as well as when it has no value, so an explicit
        // zero weight is never printed.
        if(domClustCondition.getHorizweight()!=0.0 && !DomClustCondition.isNoValue(domClustCondition.getHorizweight())){
            sb.append( getDisplayParameter(KEY_HORIZWEIGHT, domClustCondition.getHorizweight()));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
  
        return sb.toString();
    }
    

    //  GUI表示のためのオプション文字列生成
    public static String createDisplayOptionsGeneric( String paramStr ){
        
        // Shows every segment as written without building a condition, so keys the parser ignores,
        // such as output_format, are listed as well.
        Vector params = StringTool.splitString( paramStr, "&" );

        StringBuffer sb = new StringBuffer();
        for( Object o : params ){

            // The limit of 2 splits only at the first '=', so 'otherOptions=-x=1' is shown as ' -
            // otherOptions : -x=1'.
            String[] words = ((String)o).split("=",2);

            sb.append(getDisplayParameter(words[0], words[1]));
            sb.append( FileUtil.LINE_SEPARETOR );
        }
        
        return sb.toString();
    }
    
    /**
     * DomClustCondition Stringからオプション項目名 - オプション値のMapを生成。
     * @param paramStr
     * @return
     */
    public static Map createDisplayOptionMap(String paramStr){
        // LinkedHashMap keeps insertion order, so callers that iterate the map see the labels in
        // the order of the checks below.
        Map<String, Object> optionMap = new LinkedHashMap<String,Object>();
        DomClustCondition domClustCondition = createDomClustCondition(paramStr);

        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffEvalue()) ){
            // Numeric settings are boxed as Double and text settings stored as String, so a
            // consumer has to check each value's type before using it.
            optionMap.put(NAME_CUTOFF_EVALUE , new Double(domClustCondition.getCutoffEvalue()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffDp()) ){
            optionMap.put(NAME_CUTOFF_DP , new Double(domClustCondition.getCutoffDp()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffPam())){
            optionMap.put(NAME_CUTOFF_PAM , new Double(domClustCondition.getCutoffPam()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffIdentity())){
            optionMap.put(NAME_CUTOFF_IDENTITY , new Double(domClustCondition.getCutoffIdentity()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffIngroup())){
            optionMap.put(NAME_CUTOFF_INGROUP, new Double(domClustCondition.getCutoffIngroup()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getAlignCoverage())){
            optionMap.put(NAME_ALIGN_COVERAGE , new Double(domClustCondition.getAlignCoverage()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getAlignCoverageDomain())){
            optionMap.put(NAME_ALIGN_COVERAGE_DOMAIN , new Double(domClustCondition.getAlignCoverageDomain()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getScoreCutoffForDomain())){
            optionMap.put(NAME_SCORE_CUTOFF_DOMAIN , new Double(domClustCondition.getScoreCutoffForDomain()) );
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getSimilarityOrthology())){
            optionMap.put(NAME_SIMILARITY_ORTHOLOGY,domClustCondition.getSimilarityOrthology());
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getBestHitCriterion())){
            optionMap.put(NAME_BEST_HIT_CRITERION,domClustCondition.getBestHitCriterion());
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffSocreBest())){
            optionMap.put(NAME_CUTOFF_SCORE_BEST, new Double(domClustCondition.getCutoffSocreBest()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getScoreMissingRelationship())){
            optionMap.put(NAME_SCORE_MISSING_RELATIONSHIP,new Double(domClustCondition.getScoreMissingRelationship()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getClusteringMode())){
            optionMap.put(NAME_CLUSTERING_MODE,domClustCondition.getClusteringMode());
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCutoffParalogTreeSplit())){
            optionMap.put(NAME_CUTOFF_PARALOG_TREE_SPLIT,new Double(domClustCondition.getCutoffParalogTreeSplit()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getPhylogOrganism())){
            optionMap.put(NAME_PHYLOG_ORGANISM,domClustCondition.getPhylogOrganism());
        }
       
        if(!DomClustCondition.isNoValue(domClustCondition.getOverlapMergingCluster())){
            optionMap.put(NAME_OVERLAP_MERGING_CLUSTER,new Double(domClustCondition.getOverlapMergingCluster()));
        }
        
        if(!DomClustCondition.isNoValue(domClustCondition.getCoverageAbsorbingCluster())){
            optionMap.put(NAME_COVERAGE_ABSORBING_CLUSTER,new Double(domClustCondition.getCoverageAbsorbingCluster()));
        }
        
        if(domClustCondition.isUseDump()){
            // The stored value is always Integer 1, because the entry is only made when dump use
            // is on.
            optionMap.put(NAME_USE_DUMP,new Integer(convertUseDump(domClustCondition.isUseDump())));
        }
        
        // As in createDisplayOptions, a horizweight of exactly 0.0 is left out of the map even
        // though it has a value.
        if(domClustCondition.getHorizweight()!=0.0 && !DomClustCondition.isNoValue(domClustCondition.getHorizweight())){
            optionMap.put(NAME_HORIZWEIGHT, new Double(domClustCondition.getHorizweight()));
        }
        
        return optionMap;
    }
    
   /**
    * Shares the ' - title : value' layout with the double overload, so text and numeric lines look
    * alike in the display.
    */
   private static String getDisplayParameter(String title,String value) {
       return " - " + title + " : " + value;
    }
    
    private static String getDisplayParameter(String title,double value) {
        return " - " + title + " : " + value;
    }
    
    /**
     * Title-only form for on/off settings: it drops the colon and value, giving e.g. ' - Use
     * Dump'.
     */
    private static String getDisplayParameter(String title) {
        return " - " + title;
    }
    
}
