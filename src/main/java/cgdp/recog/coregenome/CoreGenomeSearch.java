/*
 * Holds the state of a repeatable ortholog-group search over the view model's genome alignment.
 * The caller sets a keyword and a type, then calls execute. If either differs from the previous
 * run, the result list is rebuilt and focus goes to the first hit. Otherwise each call moves the
 * focus one hit forward and wraps to the start. getOrthologGroupIndex then reports the focused
 * group, or -1.
 */
package cgdp.recog.coregenome;

import java.util.ArrayList;
import java.util.List;

class CoreGenomeSearch {
	static final int TYPE_GENE_NAME =  1;
    static final int TYPE_LOCUS_TAG =  2;
    static final int TYPE_BOTH =  3;
    
    private String keyword = "";
    /**
     * Keyword and type of the last run; execute compares them with the current ones to choose
     * between a new search and stepping to the next hit.
     */
    private String preKeyword = "";
    private int searchType = TYPE_GENE_NAME;
    private int preSearchType = TYPE_GENE_NAME;
    private List coreGenomeSearchResultList = new ArrayList();
    /**
     * Position in the result list of the focused hit; -1 means no hit is focused.
     */
    private int searchResultFocusIndex = -1;
	private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomeSearch(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    void execute() {
        GenomeAlign genomeAlign = coreGenomeViewModel.getGenomeAlign();

        if (!isChangeCondition()) {
            if (!isExistSearchResult()) {
                // 検索結果がない.
                searchResultFocusIndex = -1;
                return;
            }

            // With an unchanged condition, focus steps forward. For example, with 3 hits repeated
            // calls give 0, 1, 2, then wrap to 0.
            searchResultFocusIndex++;
            if (searchResultFocusIndex >= coreGenomeSearchResultList.size()) {
                // 最後まで到達したら先頭へ.
                searchResultFocusIndex = 0;
            }

        } else {
            // An empty keyword clears the results instead of searching. It also records the
            // condition, so a repeated empty search goes down the no-results branch.
            if (keyword.equals("")) {
                coreGenomeSearchResultList.clear();
                searchResultFocusIndex = -1;
                preKeyword = keyword;
                preSearchType = searchType;
                
            } else {
                // The old list is replaced, not merged, so hits from a previous keyword never
                // remain.
                coreGenomeSearchResultList = genomeAlign.searchOrthologGroupList(keyword, searchType);

                // 初回のフォーカスは0で固定.
                searchResultFocusIndex = isExistSearchResult() ? 0 : -1; 
                
                preKeyword = keyword;
                preSearchType = searchType;
            }
        }
    }
    private boolean isChangeCondition() {
        if (!preKeyword.equals(keyword) || preSearchType != searchType) {
            return true;
        }
        return false;
    }
    void setKeyword(String keyword) {
        // Null is stored as an empty string so the equals calls in execute and isChangeCondition
        // cannot fail on it.
        if (keyword == null) {
            keyword = "";
        }
        this.keyword = keyword;
    }
    
    void setSearchType(int searchType) {
        this.searchType = searchType;
    }
    
    /**
     * Returns -1 when nothing is focused or the list is empty; otherwise it returns the focused
     * hit's group index.
     */
    int getOrthologGroupIndex() {
        if (!isExistFocusResult()
                || !isExistSearchResult()) {
            return -1;
        }
        CoreGenomeSearchResult result = (CoreGenomeSearchResult)coreGenomeSearchResultList.get(searchResultFocusIndex);
        return result.getOrthologGroupIndex();
    }

	List getCoreGenomeSearchResultList() {
		return coreGenomeSearchResultList;
	}

    boolean isExistFocusResult() {
    	return searchResultFocusIndex != -1;
    }

    boolean isExistSearchResult() {
    	return !coreGenomeSearchResultList.isEmpty();
    }

	/**
	 * TYPE_BOTH counts as both kinds, so each check accepts it as well as its own type.
	 */
	static boolean isTypeGeneName(int type) {
		return type == TYPE_GENE_NAME || type ==  TYPE_BOTH;
	}

	static boolean isTypeLocusTag(int type) {
		return type == TYPE_LOCUS_TAG || type ==  TYPE_BOTH;
	}
}
