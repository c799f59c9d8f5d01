/*
 * Runs a gene keyword search by splitting the user's condition items between a remote server
 * search and a local search, running one or both, and combining their hits. execute lets
 * SearchConditionAnalyzer classify the items, then delegates to GeneServerSearchExecuter,
 * GeneLocalSearchExecuter or both. After each delegate runs, its cancel and error status is copied
 * onto this object, and a cancelled or failed step stops the rest. Hits from different searches
 * are matched by a key built from organism code and locus tag. done then reports the outcome or
 * publishes the result list to the mediator and the gene result dialog.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.domclust.DomClustReExecuter;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Drives progress on a shared ProgressImpl and leaves results and status in the inherited
 * KeywordSearch fields for done to read.
 */
public class GeneSearchExecuter extends KeywordSearch {
    private static final ApplicationLogger logger = new ApplicationLogger(GeneSearchExecuter.class);

    /**
     * Supplies everything the search needs: the organism code set, the condition item list and the
     * flag telling the analyzer whether server execution is requested.
     */
    private GeneSearchCondition condition;
    
    public GeneSearchExecuter(GeneSearchCondition condition) {
        this.condition = condition;
    }
    
    private Set getOrganismCodeSet() {
        return condition.getOrganismCodeSet();
    }
    
    private int getOrganismSize() {
        return getOrganismCodeSet().size();
    }
    
    private List getConditionItemList() {
        return condition.getConditionItemList();
    }
    
    private boolean isExecServer() {
        return condition.isExecServer();
    }

    /**
     * Picks one of three paths from the analyzer's verdict; the server-only and local-only paths
     * run a single delegate and copy its results and status unchanged.
     */
    @Override
    public void execute(ProgressImpl progress) {
        SearchConditionAnalyzer analyzer = new SearchConditionAnalyzer(
                getConditionItemList(), isExecServer());
        analyzer.execute();

        KeywordSearch search = null;
        if (analyzer.isServerOnly()) {
            // Server access is checked before any progress total is set, so an unreachable server
            // fails fast with the server's access error message.
            if (AccessServer.getInstance().isEnableAccess() == false) {
                setError(true);
                setErrorMessages(AccessServer.getAccessErrorMessage());
                return;
            }
            // The total must be set before the delegate runs, because the delegate advances the
            // same progress object.
            progress.setTotal(GeneServerSearchExecuter.getDefaultMaxProgress());
            search = new GeneServerSearchExecuter(getParent(),
                    getMediator(), getClusterTbl(), getOrganismCodeSet(),
                    getConditionItemList());
            search.execute(progress);
            setSearchResultList(search.getSearchResultList());
            setCancel(search.isCancel());
            setError(search.isError());
            setErrorCode(search.getErrorCode());
            setErrorMessages(search.getErrorMessages());
            // The error number is taken from the delegate's error code, which done later tests for
            // the missing-cluster-table case.
            setErrorNo(search.getErrorCode());
        } else if (analyzer.isLocalOnly()) {
        	System.err.println("local");
            // The local path needs no server access check, and its progress total scales with the
            // number of selected organisms.
            progress.setTotal(GeneLocalSearchExecuter.getMaxProgress(getOrganismSize()));
            search = new GeneLocalSearchExecuter(getParent(),
                    getMediator(), getClusterTbl(), getOrganismCodeSet(),
                    analyzer.getLocalOnlyConditionList());
            // Only the analyzer's local-only condition list is passed here, not the full condition
            // item list.
            search.execute(progress);
            setSearchResultList(search.getSearchResultList());
            setCancel(search.isCancel());
            setError(search.isError());
            setErrorCode(search.getErrorCode());
            setErrorMessages(search.getErrorMessages());
            setErrorNo(search.getErrorCode());
        } else {
            searchBoth(progress, analyzer);
        }
    }

    /**
     * Handles mixed conditions: server-only items run once, each paired server/local item runs as
     * a server search narrowed by a local search, and local-only items run once; the pieces are
     * OR-merged.
     */
    private void searchBoth(ProgressImpl progress, 
            SearchConditionAnalyzer analyzer) {
        if (AccessServer.getInstance().isEnableAccess() == false) {
            setError(true);
            setErrorMessages(AccessServer.getAccessErrorMessage());
            return;
        }

        List searchResult = new ArrayList();
        List serverConditionList = analyzer.getServerConditionList();
        List bothServerConditionList = analyzer.getBothServerConditionList();
        List bothLocalConditionList = analyzer.getBothLocalConditionList();
        List localOnlyConditionList = analyzer.getLocalOnlyConditionList();
        
        KeywordSearch search = null;
        // Reserves progress for every planned step; with S as the server default and L as the
        // local maximum, one server-only list, two paired conditions and one local-only condition
        // give S + 2S + 2L + L = 3S + 3L.
        int maxProgress = 0;
        if (CollectionUtil.isNull(serverConditionList) == false) {
            maxProgress += GeneServerSearchExecuter.getDefaultMaxProgress();
        }
        if (CollectionUtil.isNull(bothServerConditionList) == false) {
            int size = bothServerConditionList.size();
            maxProgress += (GeneServerSearchExecuter.getDefaultMaxProgress() * size);
            maxProgress += (GeneLocalSearchExecuter.getMaxProgress(getOrganismSize())* size);
        }
        if (CollectionUtil.isNull(localOnlyConditionList) == false) {
            int size = localOnlyConditionList.size();
            maxProgress += (GeneLocalSearchExecuter.getMaxProgress(getOrganismSize()) * size);
        }
        progress.setTotal(maxProgress);
        
        // Running count of finished steps, written to progress after each step so the bar stays on
        // step boundaries whatever the delegates reported.
        int totalMax = 0;        
        if (CollectionUtil.isNull(serverConditionList) == false) {
            search = new GeneServerSearchExecuter(
                    getParent(), getMediator(), getClusterTbl(), 
                    getOrganismCodeSet(), serverConditionList);
            search.execute(progress);
            setErrorCancelStatus(search);
            // Status was already copied by setErrorCancelStatus, so returning here leaves the
            // error or cancel visible to done with no result list set.
            if (search.isError() || search.isCancel()) {
                return;
            }
            searchResult.addAll(search.getSearchResultList());
            totalMax += GeneServerSearchExecuter.getDefaultMaxProgress();
            progress.setCount(totalMax);
        }
        
        // Index n picks the nth entry of both paired lists, so bothServerConditionList must hold
        // at least as many entries as bothLocalConditionList; each entry is itself a condition
        // list.
        for (int n = 0; n < bothLocalConditionList.size(); ++n) {
            List bothServerCondition = (List)bothServerConditionList.get(n);
            search = new GeneServerSearchExecuter(
                    getParent(), getMediator(), getClusterTbl(), 
                    getOrganismCodeSet(), bothServerCondition);
            search.execute(progress);
            setErrorCancelStatus(search);
            if (search.isError() || search.isCancel()) {
                return;                
            }
            totalMax += GeneServerSearchExecuter.getDefaultMaxProgress();
            progress.setCount(totalMax);
            List serverResult = search.getSearchResultList();
            // With no server hits the AND with the local search can only be empty, so the local
            // search is skipped but its share of progress is still counted.
            if (CollectionUtil.isNull(serverResult)) {
                totalMax += GeneLocalSearchExecuter.getMaxProgress(getOrganismSize());
                progress.setCount(totalMax);
                continue;
            }
            
            List bothLocalCondition = (List)bothLocalConditionList.get(n);
            search = new GeneLocalSearchExecuter(
                    getParent(), getMediator(), getClusterTbl(), 
                    getOrganismCodeSet(), bothLocalCondition);
            
            ((GeneLocalSearchExecuter)search).setTargetSearchResult(
                            serverResult);
            search.execute(progress);
            setErrorCancelStatus(search);
            if (search.isError() || search.isCancel()) {
                return;
            }
            totalMax += GeneLocalSearchExecuter.getMaxProgress(getOrganismSize());
            progress.setCount(totalMax);
            // A paired condition keeps only local hits whose organism and locus tag also appear in
            // the server hits, then adds them to the running result without repeating keys already
            // there.
            List margeList = 
                margeSearchResultByAnd(serverResult, search.getSearchResultList());
            searchResult = margeSearchResultByOr(searchResult, margeList);
        }        
        
        // The local-only conditions run as one local search, and its hits are OR-merged last.
        if (CollectionUtil.isNull(localOnlyConditionList) == false) {
            search = new GeneLocalSearchExecuter(
                    getParent(), getMediator(), getClusterTbl(), 
                    getOrganismCodeSet(), localOnlyConditionList);
            search.execute(progress);
            setErrorCancelStatus(search);
            if (search.isError() || search.isCancel()) {
                return;
            }
            totalMax += GeneLocalSearchExecuter.getMaxProgress(getOrganismSize());
            progress.setCount(totalMax);
            List localOnlyList = search.getSearchResultList();
            searchResult = margeSearchResultByOr(searchResult, localOnlyList);
        }
        
        setSearchResultList(searchResult);    
        // Setting the count one short of the total and then incrementing brings progress to
        // exactly maxProgress however many steps were skipped.
        progress.setCount(maxProgress - 1);
        progress.increment();
    }
    
    /**
     * Returns the server hits for the server condition list plus any local-only hit whose organism
     * and locus tag are not already among them.
     */
    private void searchBothServer(ProgressImpl progress,
           SearchConditionAnalyzer analyzer) {
        List serverConditionList = analyzer.getServerConditionList();
        KeywordSearch search = new GeneServerSearchExecuter(
                getParent(), getMediator(), getClusterTbl(),
                getOrganismCodeSet(), serverConditionList);
        search.execute(progress);
        setErrorCancelStatus(search);
        if (search.isError() || search.isCancel()) {
            return;
        }
        List serverResult = search.getSearchResultList();
        List localOnlyConditionList = analyzer.getLocalOnlyConditionList();
        search = new GeneLocalSearchExecuter(
                getParent(), getMediator(), getClusterTbl(), 
                getOrganismCodeSet(), localOnlyConditionList);
        search.execute(progress);
        setErrorCancelStatus(search);
        if (search.isError() || search.isCancel()) {
            return;
        }
        List localResult = search.getSearchResultList();
        
        // Despite its name, this set holds the keys of the server results; it filters which local
        // hits are appended.
        Set localKeySet = createOrganismLocusTagKeySet(serverResult);
        List margeResult = new ArrayList(serverResult);
        Iterator it = localResult.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next();
            String key = GeneUtil.createOrganismLocusTagKey(data.getOrganismCode(),
                    data.getLocusTag());
            if (localKeySet.contains(key)) {
                continue;
            }
            margeResult.add(data);
        }
            
        setSearchResultList(margeResult);    
        // Setting 99 then incrementing moves progress to 100.
        progress.setCount(99);
        progress.increment();
    }

    /**
     * Uses fixed progress checkpoints of 40, 80, 90 and 99, each followed by an increment: server
     * search, paired local search, local-only search, then merging.
     */
    private void searchBothServerLocal(ProgressImpl progress,
            SearchConditionAnalyzer analyzer) {
        List bothServerConditionList = analyzer.getBothServerConditionList();
        GeneServerSearchExecuter serverSearch = new GeneServerSearchExecuter(
                getParent(), getMediator(), getClusterTbl(),
                getOrganismCodeSet(), bothServerConditionList);
        // Caps the server search at 40 so it fits the first checkpoint.
        serverSearch.setMaxProgress(40);
        serverSearch.execute(progress);
        
        setErrorCancelStatus(serverSearch);
        if (serverSearch.isError() || serverSearch.isCancel()) {
            return;
        }
        
        List serverResult = serverSearch.getSearchResultList();        
        progress.setCount(40);
        progress.increment();
        
        List bothLocalConditionList = analyzer.getBothLocalConditionList();
        GeneLocalSearchExecuter search = new GeneLocalSearchExecuter(
                getParent(), getMediator(), getClusterTbl(), 
                getOrganismCodeSet(), bothLocalConditionList);
        search.execute(progress);
        setErrorCancelStatus(search);
        if (search.isError() || search.isCancel()) {
            return;
        }
        List localResult = search.getSearchResultList();

        progress.setCount(80);
        progress.increment();

        List localOnlyList = new ArrayList();
        List localOnlyConditionList = analyzer.getLocalOnlyConditionList();
        // If there are no local-only conditions, localOnlyList stays empty and only the
        // intersection is returned.
        if (CollectionUtil.isNull(localOnlyConditionList) == false) {
            search = new GeneLocalSearchExecuter(
                    getParent(), getMediator(), getClusterTbl(), 
                    getOrganismCodeSet(), localOnlyConditionList);
            search.execute(progress);
            setErrorCancelStatus(search);
            if (search.isError() || search.isCancel()) {
                return;
            }
            localOnlyList = search.getSearchResultList();
        }
        progress.setCount(90);
        progress.increment();
        
        // Keeps local hits whose key is in the server result (an AND), taking the local hit
        // objects, not the server ones.
        Set localKeySet = createOrganismLocusTagKeySet(serverResult);
        List margeList = new ArrayList();
        Iterator it = localResult.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next();
            String key = GeneUtil.createOrganismLocusTagKey(data.getOrganismCode(),
                    data.getLocusTag());
            if (localKeySet.contains(key) == false) {
                continue;
            }
            margeList.add(data);
        }
        
        // Local-only hits are then added only when their key is not already in the intersection.
        Set margeKeySet = createOrganismLocusTagKeySet(margeList);
        List searchResultList = new ArrayList(margeList);
        it = localOnlyList.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next();
            String key = GeneUtil.createOrganismLocusTagKey(data.getOrganismCode(),
                    data.getLocusTag());
            if (margeKeySet.contains(key)) {
                continue;
            }
            searchResultList.add(data);
        }
        
        progress.setCount(99);
        progress.increment();

        setSearchResultList(searchResultList);
    }
    
    /**
     * Returns the entries of value whose organism and locus tag key occurs in target, in value's
     * order; an empty target gives an empty list, and repeated keys within value are all kept.
     */
    private List margeSearchResultByAnd(List target, List value) {
        List result = new ArrayList();
        Set keySet = createOrganismLocusTagKeySet(target);
        Iterator it = value.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next(); 
            String key = GeneUtil.createOrganismLocusTagKey(data.getOrganismCode(),
                    data.getLocusTag());
            if (keySet.contains(key) == false) {
                continue;
            }
            result.add(data);
        }
        return result;
    }
    
    /**
     * Returns a copy of target followed by entries of value whose key is absent from target; the
     * key set is not updated while appending, so repeated keys within value are all added.
     */
    private List margeSearchResultByOr(List target, List value) {
        Set keySet = createOrganismLocusTagKeySet(target);
        List result = new ArrayList(target);
        Iterator it = value.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next(); 
            String key = GeneUtil.createOrganismLocusTagKey(data.getOrganismCode(),
                    data.getLocusTag());
            if (keySet.contains(key)) {
                continue;
            }
            result.add(data);
        }
        return result;
    }

    /**
     * Copies cancel, error, error code, messages and error number from a delegate; every step
     * calls it, so the status of the last delegate run is the status reported.
     */
    private void setErrorCancelStatus(KeywordSearch search) {
        setCancel(search.isCancel());
        setError(search.isError());
        setErrorCode(search.getErrorCode());
        setErrorMessages(search.getErrorMessages());
        setErrorNo(search.getErrorCode());
    }

    /**
     * Builds the organism and locus tag keys used by the AND and OR merges; every element must be
     * a KeywordSearchResult or the cast fails.
     */
    private Set createOrganismLocusTagKeySet(List list) {
        Set keySet = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next();
            String key = GeneUtil.createOrganismLocusTagKey(data.getOrganismCode(),
                    data.getLocusTag());
            keySet.add(key);
        }
        return keySet;
    }
    
    /**
     * Reports the outcome in priority order: cancellation shows nothing, an error shows a message
     * or starts DomClustReExecuter, an empty result shows a notice, and only then are results
     * published.
     */
    @Override
    public void done() {
        if (isCancel()) {
            return;
        }
        
        if (isError()) {
            // The missing-cluster-table error number is handed to DomClustReExecuter with the
            // cluster table's file path; if that throws, the failure is logged and shown as an
            // error dialog.
            if (DomClustReExecuter.isNoClusterTable(getErrorNo())) {
                try {
                    DomClustReExecuter executer = new DomClustReExecuter(
                            getParent(), getMediator(), getClusterTbl()
                            .getFilepath());
                    executer.setErrorMessage("Fail to execute keyword search.");
                    executer.execute();
                } catch (Exception e) {
                    String errorMessage = "Fail to execute keyword search.";
                    logger.warn(errorMessage, e);
                    MessageManager.showErrorMessage(getParent(), errorMessage);
                }
            } else {
                MessageManager.showErrorMessage(getParent(), getErrorMessages());
            }
            return;
        }
        
        // An empty result returns before the mediator is touched, so earlier highlighted results
        // stay in place.
        if (isExistSearchResult() == false) {
            MessageManager.showMessage(getParent(), "Cluster data is not found.");
            return;
        }

        // The condition is stored with the result list, then the cluster result dialog is hidden
        // before the gene result dialog is refreshed from the cluster table's outgroup flag and
        // result group and shown.
        getMediator().setSearchResult(condition, getSearchResultList());
        getMediator().showHighlightFilterSearchResult();   
        ClusterSearchResultDialog.getInstance().setVisible(false);
        
        GeneSearchResultDialog searchResult = GeneSearchResultDialog.getInstance();
        searchResult.updateValue(getClusterTbl().isOutgroup(), 
                getClusterTbl().getSearchResultGroup());
        searchResult.setVisible(true);
        
        getMediator().updateMemory();
    }
    
    /**
     * Each key is the combined cluster id concatenated with the organism code with no separator,
     * so one cluster contributes one entry per distinct organism among the hits.
     */
    private Set createClusterIdSpSet(List list) {
        Set set = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            KeywordSearchResult data = (KeywordSearchResult)it.next();
            Cluster cluster = data.getCluster();
            String spCode = data.getOrganismCode();
            String key = cluster.getConbinedClusterId() + spCode;
            set.add(key);
        }
        return set;
    }
}
