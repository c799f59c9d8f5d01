/*
 * Checks the keyword search pieces through their results. SearchConditionItem splits a typed value
 * into lower-cased keywords. GeneLocalSearchExecuter.isMatch applies the text and numeric matching
 * rules. SearchConditionAnalyzer divides a list of joined conditions into server-side and
 * local-side lists. SearchResultGroup answers which clusters and organisms hold hits. Each test
 * builds its own titles and items through the two helpers and traces one concrete input to its
 * expected value.
 */
package cgdp.recog.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Keyword search conditions: keyword syntax, matching rules of the local search, the split into
 * server and local parts, and the result group that the cluster table filters by.
 */
public class KeywordSearchTest {

    /**
     * Builds a bare info title from an empty anonymous subclass, using the key as its name and
     * always the include-type comparison, so only the key and the server flag differ between
     * conditions.
     */
    private static AbstractInfoTitle title(String key, boolean serverSearch) {
        AbstractInfoTitle title = new AbstractInfoTitle() {
        };
        title.setKey(key);
        title.setName(key);
        title.setServerSearchEnable(serverSearch);
        title.setSearchEqualType(SearchCondType.EQUAL_TYPE_INCLUDE);
        return title;
    }

    /**
     * join is a SearchJoinType constant; as the grouping comment in the split test reads it, it
     * links the item to the one before it.
     */
    private static SearchConditionItem item(AbstractInfoTitle title, String value, int join) {
        return new SearchConditionItem(title, value, join);
    }

    @Test
    public void keywordsAndLocalMatchingRules() {
        // The value holds a required word, an excluded quoted phrase and a prefix pattern; the
        // expected list shows that keywords are lower-cased, that quotes bind "Serine Protein"
        // into one keyword, and that the + and - signs stay on the keyword.
        SearchConditionItem item = item(title("descr", false),
                "+Kinase -\"Serine Protein\" ABC*", SearchJoinType.AND);
        assertEquals(Arrays.asList(new String[] { "+kinase", "-serine protein", "abc*" }),
                item.getKeyWordList());

        String descr = "Histidine kinase sensor";
        assertTrue(GeneLocalSearchExecuter.isMatch(descr, "kinase", SearchCondType.EQUAL_TYPE_INCLUDE));
        // a prefix keyword must match the first word
        assertTrue(GeneLocalSearchExecuter.isMatch(descr, "hist*", SearchCondType.EQUAL_TYPE_INCLUDE));
        // "kinase" starts with "kin" but is the second word, so the prefix keyword fails.
        assertFalse(GeneLocalSearchExecuter.isMatch(descr, "kin*", SearchCondType.EQUAL_TYPE_INCLUDE));
        // The suffix keyword is satisfied here by the last word, "sensor".
        assertTrue(GeneLocalSearchExecuter.isMatch(descr, "*sor", SearchCondType.EQUAL_TYPE_INCLUDE));
        // A keyword starred on both ends matches inside a word, here within "kinase".
        assertTrue(GeneLocalSearchExecuter.isMatch(descr, "*nas*", SearchCondType.EQUAL_TYPE_INCLUDE));
        // A multi-word keyword keeps its word order: "kinase sensor" occurs in the text and
        // "sensor kinase" does not.
        assertTrue(GeneLocalSearchExecuter.isMatch(descr, "kinase sensor", SearchCondType.EQUAL_TYPE_INCLUDE));
        assertFalse(GeneLocalSearchExecuter.isMatch(descr, "sensor kinase", SearchCondType.EQUAL_TYPE_INCLUDE));
        // EQUAL_TYPE_EQUAL compares the whole value, so one word of a longer description no longer
        // matches, while case is still ignored ("dnaA" against "dnaa").
        assertFalse(GeneLocalSearchExecuter.isMatch(descr, "kinase", SearchCondType.EQUAL_TYPE_EQUAL));
        assertTrue(GeneLocalSearchExecuter.isMatch("dnaA", "dnaa", SearchCondType.EQUAL_TYPE_EQUAL));

        // For Float values the keyword is read as a comparison: 12.5 > 10 holds, 12.5 <= 12 does
        // not, 12 >= 12 holds at the boundary, and a bare "-3" is an equality test on a negative
        // number.
        assertTrue(GeneLocalSearchExecuter.isMatch(new Float(12.5), ">10", SearchCondType.EQUAL_TYPE_EQUAL));
        assertFalse(GeneLocalSearchExecuter.isMatch(new Float(12.5), "<=12", SearchCondType.EQUAL_TYPE_EQUAL));
        assertTrue(GeneLocalSearchExecuter.isMatch(new Float(12), ">=12", SearchCondType.EQUAL_TYPE_EQUAL));
        assertTrue(GeneLocalSearchExecuter.isMatch(new Float(-3), "-3", SearchCondType.EQUAL_TYPE_EQUAL));

        assertTrue(SearchCondType.isNeed("+abc"));
        assertTrue(SearchCondType.isUnneed("-abc"));
        // A minus sign followed by a number is not an exclusion, which keeps "-3" usable as a
        // numeric value.
        assertFalse(SearchCondType.isUnneed("-3"));
        // "*abc*" counts as neither a pure suffix nor a pure prefix pattern, since both of its
        // ends carry a star.
        assertFalse(SearchCondType.isSuffixSearch("*abc*"));
        assertFalse(SearchCondType.isPrefixSearch("*abc*"));
    }

    @Test
    public void conditionsAreSplitIntoServerAndLocalParts() {
        // Two titles allow server search and one does not, so items on the user_prop title can
        // only be checked locally.
        AbstractInfoTitle server1 = title("descr", true);
        AbstractInfoTitle server2 = title("gene", true);
        AbstractInfoTitle local = title("user_prop", false);
        // (descr AND user_prop) OR gene OR user_prop
        SearchConditionItem a = item(server1, "kinase", SearchJoinType.AND);
        SearchConditionItem b = item(local, ">1", SearchJoinType.AND);
        SearchConditionItem c = item(server2, "dna*", SearchJoinType.OR);
        SearchConditionItem d = item(local, "<0", SearchJoinType.OR);
        // The order a, b, c, d matters because each item's join type links it to the item before
        // it.
        List items = Arrays.asList(new Object[] { a, b, c, d });

        // With true, c (an OR group of server titles only) goes to the server list, the AND group
        // a+b is split into its server part a and its local part b, and d (a local title alone)
        // goes to the local-only list; the nesting of the expected lists mirrors these groups.
        SearchConditionAnalyzer analyzer = new SearchConditionAnalyzer(items, true);
        analyzer.execute();
        assertFalse(analyzer.isServerOnly());
        assertFalse(analyzer.isLocalOnly());
        assertEquals(Arrays.asList(new Object[] { c }), analyzer.getServerConditionList());
        assertEquals(Arrays.asList(new Object[] { Arrays.asList(new Object[] { a }) }),
                analyzer.getBothServerConditionList());
        assertEquals(Arrays.asList(new Object[] { Arrays.asList(new Object[] {
                Arrays.asList(new Object[] { b }) }) }), analyzer.getBothLocalConditionList());
        assertEquals(Arrays.asList(new Object[] { Arrays.asList(new Object[] { d }) }),
                analyzer.getLocalOnlyConditionList());

        // With false, everything is treated as local: the analyzer reports local-only and keeps
        // the three OR groups a+b, c and d.
        analyzer = new SearchConditionAnalyzer(items, false);
        analyzer.execute();
        assertTrue(analyzer.isLocalOnly());
        assertEquals(3, analyzer.getLocalOnlyConditionList().size());

        // a and c both use server titles, so with server search allowed nothing is left to check
        // locally.
        analyzer = new SearchConditionAnalyzer(Arrays.asList(new Object[] { a, c }), true);
        analyzer.execute();
        assertTrue(analyzer.isServerOnly());

        GeneSearchCondition condition = new GeneSearchCondition();
        condition.setConditionItemList(items);
        // The label prefixes "Gene:" and lists each item as key and value, joined by its join
        // word; the first item's join word is left out.
        assertEquals("Gene:descr kinase AND user_prop >1 OR gene dna* OR user_prop <0",
                condition.getLabel());
        // True because b and d use the local title.
        assertTrue(condition.containsInfoTitle(local));
    }

    @Test
    public void resultGroupFiltersAndHighlightsClustersOfTheHits() {
        // Only cluster 1 gets the gene, so "other" is a cluster without hits.
        Cluster hit = new Cluster();
        hit.setClusterId(1);
        Cluster other = new Cluster();
        other.setClusterId(2);
        GeneInformation gene = new GeneInformation();
        gene.setLocusTag("b0001");
        hit.addGeneInfo("ECO", gene);

        KeywordSearchResult result = new KeywordSearchResult();
        result.setCluster(hit);
        result.setGeneInformation(gene);
        result.setOrganismCode("ECO");
        List results = new ArrayList();
        results.add(result);

        GeneSearchCondition condition = new GeneSearchCondition();
        SearchResultGroup group = new SearchResultGroup();
        group.setCondition(condition);
        group.setSearchResultList(results);

        // The group's condition is a GeneSearchCondition, so the group reports a gene search.
        assertTrue(group.isGene());
        assertTrue(group.containsSearchResult(hit));
        assertFalse(group.containsSearchResult(other));
        // Hits are matched by cluster and organism together, so BSU in the same cluster gives
        // false.
        assertTrue(group.containsSearchResultOrganism(hit, "ECO"));
        assertFalse(group.containsSearchResultOrganism(hit, "BSU"));
        // A cluster without hits gives null, not an empty list.
        assertNull(group.getSearchResultList(other));
        assertEquals("b0001", group.getSearchResult(0).getLocusTag());

        // Filtering stays off until setFilterActive(true), and highlighting is not turned on along
        // with it.
        assertFalse(group.isEnableFilterSearchResult());
        group.setFilterActive(true);
        assertTrue(group.isEnableFilterSearchResult());
        assertFalse(group.isEnableHighlightSearchResult());

        AbstractInfoTitle unused = title("x", false);
        assertFalse(group.containsInfoTitle(unused));
        // Clearing the results also turns filtering off, even though the filter was set active.
        group.clearSearchResult();
        assertFalse(group.isExistSearchResult());
        assertFalse(group.isEnableFilterSearchResult());
    }
}
