/*
 * Static helpers for genes: midpoints and distances on linear or circular chromosomes,
 * "organism:locusTag" keys, locus tags ending in a "(n)" domain number, protein-to-DNA coordinate
 * conversion, and strings that pair organisms with locus tags. The domain helpers share one
 * parsing rule: removeDomainNo and isDomain both depend on getDomainNo, which needs a tag that
 * ends in ")" and whose text after the first "(" parses as an int. Each key builder ends in
 * createOrganismLocusTagKey(String, String), and createGeneMap uses it to index genes.
 */
package cgdp.recog.util;

import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneUtil {

    private static final String ORGANISMCODE_LOCUSTAG_DELIMITER = ":";

    /**
     * 遺伝子の中点位置をMbで計算するメソッド
     * @param geneFrom 遺伝子始点
     * @param geneTo 遺伝子終点
     * @param genomeLength 染色体全長
     * @param isCircularGenome 環状染色体フラグ
     * @return 遺伝子の中点位置(Mb)
     */
    public static double calcGenePositionMB( double geneFrom, double geneTo, double genomeLength, boolean isCircularGenome ){
        // Divides the bp midpoint from calcGenePosition by 1000; for example, from 1000 to 3000 on
        // a linear genome gives 2000 / 1000 = 2.0.
        return calcGenePosition( geneFrom, geneTo, genomeLength, isCircularGenome ) / 1000;
    }

    /**
     * 遺伝子の中点位置を計算するメソッド
     * @param geneFrom 遺伝子始点
     * @param geneTo 遺伝子終点
     * @param genomeLength 染色体全長
     * @param isCircularGenome 環状染色体フラグ
     * @return 遺伝子の中点位置(bp)
     */
    public static double calcGenePosition( double geneFrom, double geneTo, double genomeLength, boolean isCircularGenome ){
        // On a circular genome, a midpoint past half the length is moved back by the full length,
        // so inputs in 0..L come out in (-L/2, L/2]; for example, from 900 to 1000 with length
        // 1000 gives 950, which becomes -50.
        double geneCenter = ( geneFrom + geneTo ) / 2;

        if ( isCircularGenome && geneCenter > genomeLength / 2 ){
            geneCenter = geneCenter - genomeLength;
        }
        return geneCenter;
    }

    /**
     * Applies the same wrap as the two-end version to a single given position; for example, 700 on
     * a circular genome of length 1000 becomes -300, and 500 stays 500.
     */
    public static double calcGenePosition( double genePosition, double genomeLength, boolean isCircularGenome ){
        double geneCenter = genePosition;

        if ( isCircularGenome && genePosition > genomeLength / 2 ){
            geneCenter = genePosition - genomeLength;
        }
        return geneCenter;
    }

    /**
     * 遺伝子位置の差を計算するメソッド
     * @param genePosition1 遺伝子位置１
     * @param genePosition2 遺伝子位置２
     * @param genomeLength 染色体全長
     * @param isCircularGenome 環状染色体フラグ
     * @return 遺伝子位置の差(bp)
     */
    public static double diffGenePosition( double genePosition1, double genePosition2, double genomeLength, boolean isCircularGenome ){
        // On a circular genome, a raw gap longer than half the length is replaced by the way round
        // the origin; for example, positions 100 and 900 with length 1000 give 800, then 1000 -
        // 800 = 200.
        double diff = Math.abs( genePosition1 - genePosition2 );

        if ( isCircularGenome && diff > genomeLength / 2 ){
            diff = Math.abs( genomeLength - diff );
        }
        return diff;
    }

    /**
     * same point の個数
     * @param dataSet1
     * @param dataSet2
     * @return
     */
    public static int countSp( Collection dataSet1, Collection dataSet2 ){
        // Counts each element of dataSet1 that dataSet2 contains, using dataSet2's contains; a
        // repeated element in dataSet1 is counted once per occurrence.
        int count = 0;
        for ( Iterator it = dataSet1.iterator(); it.hasNext(); ){
            Object data = it.next();
            
            if ( dataSet2.contains( data ) ){
                count++;
            }
        }
        return count;
    }

    /**
     * ISPを識別するためのキー文字列を生成するメソッド
     * @param gene
     * @return
     */
    public static String createOrganismLocusTagKey( Gene gene ){
        return createOrganismLocusTagKey( gene.getOrganism(), gene.getLocusTag() );
    }

    /**
     * ISPを識別するためのキー文字列を生成するメソッド
     * @param organism
     * @param locusTag
     * @return
     */
    public static String createOrganismLocusTagKey( String organism, String locusTag ){
        // For example, organism "abc" and tag "x1" give "abc:x1"; string concatenation writes a
        // null part as "null".
        return organism + ORGANISMCODE_LOCUSTAG_DELIMITER + locusTag;
    }

    /**
     * ISPを識別するためのキー文字列を生成するメソッド
     * @param geneAdapter
     * @return
     */
    public static String createOrganismLocusTagKey( GeneInfo geneAdapter ){
        // Takes the organism from the GeneInfo's organism-code entry, which must be a String for
        // the cast to succeed.
        return createOrganismLocusTagKey( ( String ) geneAdapter.getInfo( GeneInfoTitle.TITLE_ORGANISM_CODE ), geneAdapter.getLocusTag() );
    }

    /**
     * ドメインNoを削除するメソッド
     * @param locusTag
     * @return
     */
    public static String removeDomainNo( String locusTag ){
        // A tag without a parsable domain number is returned unchanged; otherwise everything from
        // the last "(" on is cut, so "g1(2)" becomes "g1".
        if ( isDomain( locusTag ) == false ){
            return locusTag;
        }
        String rtn = locusTag;
        int index = rtn.lastIndexOf( "(" );
        if ( index != -1 ){
            rtn = rtn.substring( 0, index );
        }
        return rtn;
    }

    /**
     * ドメインNoを削除するメソッド
     * @param locusTagSet
     * @return
     */
    public static Set removeDomainNo( Set locusTagSet ){
        // Collects into a new HashSet, so tags that differ only in domain number merge; for
        // example, {"g1(1)", "g1(2)", "g2"} gives {"g1", "g2"}.
        Set rtn = new HashSet();
        for ( Iterator it = locusTagSet.iterator(); it.hasNext(); ){
            String locusTag = ( String ) it.next();
            rtn.add( removeDomainNo( locusTag ) );
        }
        return rtn;
    }

    /**
     * ドメインNoを返すメソッド
     * @param locusTag
     * @return domain Noが存在しない場合、Integer.MIN_VALUE
     */
    public static int getDomainNo( String locusTag ){
        // Integer.MIN_VALUE marks "no domain": it is returned when the tag lacks a final ")", has
        // no "(", or has non-integer text between the first "(" and the last character. For
        // example, "g1(12)" gives 12 and "g1(x)" gives MIN_VALUE.
        if ( locusTag.endsWith( ")" ) == false ) {
            return Integer.MIN_VALUE;
        }
        int start = locusTag.indexOf( "(" );
        if ( start == -1 ){
            return Integer.MIN_VALUE;
        }
        String domainNoStr = locusTag.substring( start + 1, locusTag.length() - 1 );
        int domainNo = -1;
        try {
            domainNo = Integer.parseInt( domainNoStr );
        }
        catch ( NumberFormatException e ){
            return Integer.MIN_VALUE;
        }
        return domainNo;
    }

    /**
     * ドメインか否かを調べるメソッド
     * @param locusTag
     * @return
     */
    public static boolean isDomain( String locusTag ){
        if ( getDomainNo( locusTag ) != Integer.MIN_VALUE ){
            return true;
        }
        return false;
    }

    /**
     * LocusTagにドメインNoを付加するメソッド
     * @param locusTag
     * @param domainNo
     * @return
     */
    public static String combineLocusTagDomainNo( String locusTag, int domainNo ){
        // Appends "(n)" only when the tag does not already end with it, so repeated calls with the
        // same number change nothing; "g1" with 2 gives "g1(2)", but "g1(1)" with 2 gives
        // "g1(1)(2)".
        String domainStr = "(" + domainNo + ")";

        if ( locusTag.endsWith( domainStr ) ){
            return locusTag;
        }

        return locusTag + domainStr;
    }

    /**
     * Protein座標をDNA座標に変換するメソッド
     * @param fromPro
     * @return
     */
    public static int convertDNAFrom( int fromPro ){
        // Residue i covers DNA bases 3i-2 through 3i, so this gives its first base; residue 1
        // starts at base 1 and residue 5 at base 13.
        return fromPro * 3 - 2;
    }

    /**
     * Protein座標をDNA座標に変換するメソッド
     * @param toPro
     * @return
     */
    public static int convertDNATo( int toPro ){
        // Gives the last base of residue toPro; residue 5 ends at base 15, so residues 1..5 map to
        // bases 1..15.
        return toPro * 3;
    }

    /**
     *
     * @param from
     * @param to
     * @return
     */
    public static int getDNALength( int from, int to ){
        // The count includes both ends: from 13 to 15 gives 3.
        return to - from + 1;
    }

    /**
     * locustag data
     * @param geneInfors
     * @return
     */
    public static List getLocusTagList( List geneInfors ){
        // Null or empty input gives an empty list; otherwise the tags keep input order, and each
        // element must be a GeneInformation for the cast.
        List rtn = new ArrayList();
        if ( geneInfors == null || geneInfors.isEmpty() ) {
            return rtn;
        }

        for ( Iterator it = geneInfors.iterator(); it.hasNext(); ) {
            GeneInformation adapter = ( GeneInformation ) it.next();
            rtn.add( adapter.getLocusTag() );
        }

        return rtn;
    }

    /**
     * directionを表示用のarrowに変換して返すメソッド
     * @param direction
     * @return
     */
    public static String getDisplayDirection( int direction ){
        // 1 maps to "+", -1 maps to "-", and any other value maps to an empty string.
        if ( direction == 1 ){
            return "+";
        }
        if ( direction == -1 ){
            return "-";
        }
        return "";
    }

    /**
     *
     * @param organismCode
     * @param locusTags
     * @param keyDelimiter
     * @param locusTagDelimiter
     * @return
     */
    public static String getOrganismLocusTagsString( String organismCode,
            List locusTags, String keyDelimiter, String locusTagDelimiter) {

        // Every tag gets the same organism prefix, and entries are joined with no trailing
        // delimiter; "eco", [a, b], ":" and ";" give "eco:a;eco:b", and an empty list gives "".
        StringBuffer locusTagsText = new StringBuffer();

        for ( int i=0; i < locusTags.size(); i++ ){
            String locusTag =  ( String ) locusTags.get( i );

            locusTagsText.append( organismCode );
            locusTagsText.append( keyDelimiter );
            locusTagsText.append( locusTag );
            if ( i != locusTags.size() - 1 ){
                locusTagsText.append( locusTagDelimiter );
            }
        }
        return locusTagsText.toString();
    }

    /**
     * organism : locustag1 ; locustag2 ... ; organism2 : locustag3 という文字列から
     * organism, locustag listのMapを返却する
     * @param organismLocusTagsText
     * @param keyDelimiter
     * @param locusTagDelimiter
     * @return
     */
    public static Map createLocusTagMapFromOrganismLocusTagsString( String organismLocusTagsText,
            String keyDelimiter, String locusTagDelimiter) {
        Map organismLocusTagsMap = new HashMap();

        // Reads the layout that getOrganismLocusTagsString writes: it splits entries on
        // locusTagDelimiter and then splits each entry on keyDelimiter. For example,
        // "eco:a;eco:b;bsu:c" gives {eco=[a, b], bsu=[c]}.
        Vector organismLocusTagsVector = StringTool.splitString( organismLocusTagsText, locusTagDelimiter );

        for( Iterator it=organismLocusTagsVector.iterator(); it.hasNext(); ){
            String organismLocusTagStr = ( String ) it.next();

            Vector tokens = StringTool.splitString( organismLocusTagStr, keyDelimiter );
            // An entry that does not split into exactly two tokens, such as "eco" or "eco:a:b", is
            // skipped.
            if ( tokens.size() != 2 ){
                continue;
            }

            String organism = ( ( String ) tokens.get( 0 ) ).trim();
            String locusTag = ( ( String ) tokens.get( 1 ) ).trim();

            // When the organism has no list yet, one is created and stored, so tags for each
            // organism keep their input order.
            List<String> locusTagList = ( List<String> ) organismLocusTagsMap.get( organism );
            if ( CollectionUtil.isNull( locusTagList ) ){
                locusTagList = new ArrayList<String>();
                organismLocusTagsMap.put( organism, locusTagList );
            }
            locusTagList.add( locusTag );
        }
        return organismLocusTagsMap;
    }

    /**
     * 
     * @param locationWrk
     * @param offset
     * @return
     */
    public static String convertLocation( String locationWrk, int offset ) {
        // Adds offset to every number in a feature location and keeps its complement(...) and
        // join(...) wrappers; "complement(join(10..20,30..40))" with offset 5 gives
        // "complement(join(15..25,35..45))".
        String location = locationWrk;

        // 1: forward, -1: reverse
        int strand = 1;
        // After the word is removed, the first and last characters are dropped, on the assumption
        // that they are the enclosing parentheses; replaceAll removes every occurrence of the
        // word, not only the leading one.
        if ( location.startsWith( "complement" ) ) {
            strand = -1;
            location = location.replaceAll( "complement", "" );
            location = location.substring( 1, location.length() - 1 );
        }

        boolean isJoin = false;
        // This check runs after complement is removed, so only the nesting complement(join(...))
        // is recognised.
        if ( location.startsWith( "join" ) ) {
            isJoin = true;
            location = location.replaceAll( "join", "" );
            location = location.substring( 1, location.length() - 1 );
        }

        Vector locations = StringTool.splitString( location, "," );

        List<String> strs = new ArrayList<String>();

        // Each run of digits is replaced by its value plus offset; text between numbers, such as
        // "..", is copied through appendReplacement and appendTail.
        java.util.regex.Pattern pattern = Pattern.compile( "([0-9]+)" );

        for ( Iterator<String> it = locations.iterator(); it.hasNext(); ){
            String loc = it.next();

            Matcher matcher = pattern.matcher( loc );
            StringBuffer buff = new StringBuffer();

            while( matcher.find() ){
                String matchStr = matcher.group();
                int replacePos = Integer.parseInt( matchStr ) + offset;
                matcher.appendReplacement( buff, String.valueOf( replacePos ) );
            }
            matcher.appendTail( buff );

            strs.add( buff.toString());
    }

        // The parts are joined again with ",", and then join and complement are wrapped back on in
        // the reverse of the order they were removed.
        String updateLoc = StringTool.conbineStrList( strs, "," );

        if ( isJoin ){
            updateLoc = "join(" + updateLoc + ")";
        }
        if ( strand == -1 ){
            updateLoc = "complement(" + updateLoc + ")";
        }
        return updateLoc;
    }

    public static Map createGeneMap( List genes ){
        // Maps each gene under its "organism:locusTag" key; when two genes share a key, the later
        // one replaces the earlier.
        Map rtn = new HashMap();
        for (Iterator it = genes.iterator(); it.hasNext();) {
            Gene gene = (Gene) it.next();
            rtn.put( GeneUtil.createOrganismLocusTagKey( gene ), gene );
        }

        return rtn;
    }
}
