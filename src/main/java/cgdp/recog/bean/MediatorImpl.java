/*
 * Declares, as one interface, the operations that UI classes call on a shared coordinator without
 * knowing its concrete class. LabelTransferHandler, for example, holds a reference and calls four
 * of the removal methods after parsing a text drop. Most parameters are raw collections and maps,
 * so element types are fixed only by agreement between caller and implementation, not by the
 * compiler. Three methods declare checked exceptions, and several getters return Object, which the
 * caller must cast.
 */
package cgdp.recog.bean;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.align.GlobalAlignViewModel;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.coregenome.CoreGenomeAlignmentCondition;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.HistogramCondition;
import cgdp.recog.mapping.MapConf;
import cgdp.recog.mgmap.RGMCondition;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.organism.OrganismSet;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.search.KeywordSearch;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.server.Server;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.taxonomy.TaxSearchCondition;
import cgdp.recog.taxonomy.map.TaxMapFrame;
import cgdp.recog.taxonomy.map.TaxMapModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MediatorImpl {
	public void exit();

	public void newAnalysis();

	public void openFile();

	public void deleteFile();

	public void resetMainWindowNotClearView();

	public void readTaxonomyData(String groupname);

	public void updateForLoadDomClust(ClusterTbl tbl);

	public void save(boolean isSaveAs);

	public void saveFile();

	public void setBaseCluster(Project project);

	public void importer(int importerType, String filePath);

	public void registerSetByClusterList(int elementType, String name);

	/**
	 * Overload of the two-argument form that also takes a Component and a list. The single-name
	 * form carries neither, so callers choose by what they can supply.
	 */
	public void registerSetByClusterList(Component comp, int elementType,
			String name, List localusTags);

	public void addElementByClusterList(int elementType, AbstractElementSet set);

	public void registerSetByGeneInfo(Component c, int elementType,
			String setName, List models);

	public void export(int mode);

	public void export(AbstractElementSet set);

	/**
	 * Four export overloads differ only in their arguments: a mode, a set, a set with two maps, or
	 * a mode with a list of items.
	 */
	public void export(AbstractElementSet set, Map items,
			Map searchProperties);
	public void export(int mode, List exportItems);

	public void scrollCategoryMap(int idx);

	public void updateSelectedClusterByLocusTag(Collection locusTags,
			boolean isUnSelect);

	public void updateSelectedCluster(String locusTag, Collection newClusters,
			boolean checkShift);

	public void updateSelectedCluster(String locusTag1, String locusTag2,
			Collection newClusters, boolean checkShift);

	public void changeAggregateMode(boolean isChecked);

	public void selectTaxonomyTreePathBoth(Collection paths);

	public void selectOrganismOnTaxonomyTreeBoth(Collection organisms);

	public void selectOrganismOnTaxonomyTree(Collection organisms);

	public void selectOrganismOnTaxonomyTreeEx(Collection organisms);

	public void setFilterCondition(Map selectOrganisms, int filterMode,
			String functionCategory, long filterValue);

	public void setAnyFilterCondition(Map selectOrganisms, String option,
			double filterValue, boolean isValueOne, boolean isInclude);

	public ClusterSetCondition setFuncCatFilterCondition(String confName,
			List items);

	public void removeFuncCatFilter(SetCondition condition);

	public void viewUrl(String url);

	public void drawFeatureMap(Collection localusTags);

	/**
	 * Several operations appear in a plain form and a numbered form that takes a ProgressImpl. The
	 * same pattern recurs for sorting, alignment and tree building below.
	 */
	public void drawFeatureMap2(Collection clusters, ProgressImpl progress);

	public void drawFeatureMap2();

	public void drawFeatureMap3();

	/**
	 * Returns Object, so callers must know and cast the concrete type the implementation supplies.
	 */
	public Object getClusterIdColor(int value);

	public ClusterTbl getCurrentClusterTbl();

	public void changeViewRange(int size, RGMCondition genomeMapCondition,
			List clusters);

	public void setSelectClusterOnGenomeMap(Cluster cluster);

	public void setHighlightLocusTagOnGenomeMap(String locusTag,
			String locusTagSpName);

	public void setHighlightClusterOnGenomeMap(Collection clusters);

	public void sortClusterList(BasicSortCondition condition);

	public void sortClusterList2(BasicSortCondition condition,
			ProgressImpl progress);

	public void showGeneInfoSortDialog(String sortName, int colorMode);

	public void showGeneInfoColorDialog(Set conditionHistory);

	public void showGeneInfoColorDialog(Component caller,
			Set conditionHistory, GeneColorCondition condition);

	public void executeGeneInfoColor(GeneColorCondition condition, int colorMode);

	public void cancelGeneInfoColor(Set conditionHistory);

	public void updateForGeneColor(GeneColorCondition condition,
			int colorMode);

	public void updateForGeneColor(boolean filterAnnotation);

	public void removeGeneColor();

	public void showGeneUrlListDialog();

	public void showFunctionCategoryDialog();

	public void applyFunctionCategoryColor(String catName, List conditions);

	public void resizeHeaderMap();

	public void resizeClusterMap();

	public void resizeCategoryMap();

	/**
	 * The four values give visibility and a min, extent and max range. The same shape repeats for
	 * the cluster and cluster tree scroll bars.
	 */
	public void setCategoryScrollBar(boolean isVisible, int min, int extent,
			int max);

	public void setCategoryScrollBarValue(int value);

	public void setCategoryRow(int row);

	public boolean isCategoryScrollBarVisible();

	/**
	 * Typed as Object, like the other scroll bar model getters; callers cast the result.
	 */
	public Object getCategoryScrollBarModel();

	public void closeAlignmentFrame();

	public void updateMemory();

	public void registerNewSystemInfo(Runnable r);

	/**
	 * The map is raw, so its key and value types are fixed only by agreement between caller and
	 * implementation.
	 */
	public void setGroup(Map newGrouping, int zeroId);

	public void setAutoGroup(Map newGrouping, int em);

	public String getOrganismName(String locusTag);

	public void createGeneNameList(String methodName, Set identityLocusTags,
			boolean isCluster);

	public void createGeneNameList(String methodName, String identityTag,
			Set identityLocusTags, boolean isGene);

	public List getSelectGeneInfoOnGeneNameList();

	public List getSelectClusterOnClusterList();

	public void createGeneInfoList(String methodName, String clusterTag);

	public void multipleAlignment(Collection clusters);

	public void multipleAlignment2(Collection clusters, ProgressImpl progress);

	public void multipleAlignment3();

	public void closeMultipleAlignmentFrame();

	public void clustalTree();

	public void clustalTree2(ProgressImpl progress);

	public void colorDialog2();

	public void applyColor2();

	public void updateForTaxonomySetting(boolean restoreTax);

	public void applyAlignmentListColor(RGMCondition color,
			String engColorTag, List colors, List exoColors, List engColors);

	public void showGenomeMap(int row, String name1, boolean isRight,
			int direction);

	public boolean isVisibleGenomeMap();

	public void updateGenomeMap(int row, String name1, boolean isRight,
			int direction);

	public void closeGenomeMapFrame();

	public void resizeGenomeMap();

	public void domClust();

	public void domClust(DomClustCondition condition);

	public boolean isExecuteUpgma();

	public boolean isExistDomClustResult();

	public void upgma(int minCluster);

	public void updateForPhylopat();

	public int getViewCount();

	public int getTaxonomyCount();

	public int getTabIndex(String catName);

	public void restoreFunctionCategoryColor(String catName);

	public void restoreColor2();

	public void openGeneFrame(String coreTag);

	public void showGeneListFrame(String coreTag, List localusTags,
			List coreTags);

	public void closeGeneFrame();

	public void saveGeneList();

	public void setLimitNoList(List clusterNos);

	public boolean isLimitNoListForAggregate();

	public boolean isLimitNoListForDisaggregate();

	public void limitRelease();

	public void setSelectedOrganism(Set selectedIds, Object selectedObj);

	public void expandTaxonomyTree();

	public void collapseTaxonomyTree();

	public void setClusterMode(boolean isClusterMode);

	// Keyword Search
	public void showKeywordSearchDialog();

	public void executeKeywordSearch(KeywordSearch search);

	public void setSearchResult(SearchCondition condition, List result);

	public void showSearchResult();

	public void showHighlightFilterSearchResult();

	public void clearHighlightFilterSearchResult();

	public void highlightBySearchResult();

	public void clearHighlightBySearchResult();

	public void filterBySearchResult();

	public void clearFilterBySearchResult();

	/**
	 * Has the same parameter layout as setCategoryScrollBar, applied to the cluster area's
	 * vertical bar. The horizontal bar follows below with the same layout.
	 */
	public void setClusterVScrollBar(boolean isVisible, int min, int extent,
			int max);

	public void setClusterVScrollBarValue(int value);

	public void setClusterHScrollBar(boolean isVisible, int min, int extent,
			int max);

	public void grabFocusOnClusterArea();

	public void setClusterRow(int row);

	public void setClusterColumn(int col);

	public boolean isClusterVScrollBarVisible();

	public boolean isClusterHScrollBarVisible();

	public Object getClusterVScrollBarModel();

	public Object getClusterHScrollBarModel();

	public ClusterTreeMap getClusterTreeMap();

	public CategoryMap getCategoryMap();

	public void scrollClusterMap(int newX);

	public void scrollHClusterMap(int size);

	public void pageUpClusterMap();

	public void pageDownClusterMap();

	public void halfPageUpClusterMap();

	public void halfPageDownClusterMap();

	public void scrollUpClusterMap();

	public void scrollDownClusterMap();

	public void scrollLeftClusterMap();

	public void scrollRightClusterMap();

	public void moveToHomeClusterMap();

	public void moveToEndClusterMap();

	public void verticalZoomClusterMap(int zoomValue);

	public void setVerticalZoomClusterMap(int zoomValue);

	public void horizontalZoomClusterMap(int zoomValue);

	public void updateDatasWithConfirm();

	public void updateDatas(int projectId);

	public void updateTaxonomyTreeAfterInitMainWindow();

	public void updateTaxonomyTree();

	/**
	 * Declares a checked Exception, so every caller must catch or rethrow it.
	 */
	public void updateDataForDomClustOpen(Set clusterNames) throws Exception;

	public void selectClusterOnPPM(String clusterTag, String locusTag);

	public void selectClusterOnPPM(String clusterTag, String locusTag,
			Cluster cluster);

	public void setMinClusterH(int height);

	public void setMinClusterW(int width);

	/**
	 * Result is untyped, and callers cast it.
	 */
	public Object getClusterMapDrawInfo();

	/**
	 * LabelTransferHandler passes a HashSet of Long ids, one per dropped line, with duplicates
	 * already collapsed. The declared type is only Collection.
	 */
	public void removeFilterConditions(Collection conditions);

	/**
	 * LabelTransferHandler passes a map from Long id to a Set of String names. For example, lines
	 * "7;;a" and "7;;b" arrive as {7=[a, b]}.
	 */
	public void removeSpFromCondition(Map removeSp);

	public boolean isViewUpper();

	public void taxonomyView();

	public void functionView();

	public void setPPMHeaderHeight(int h1, int h2);

	/**
	 * The only method here that returns a Server. Callers need to handle whatever the
	 * implementation returns when no server is created.
	 */
	public Server showNewServerDialog();

	public void showServerListDialog();

	public void changeSelectServer(Server server);

	/**
	 * Declares a checked Exception that callers must handle.
	 */
	public void registerServerUrl(String string) throws Exception;

	public void setOrganismColor(Set selectedIds);

	public void clearOrganismColor(Set selectedIds);

	public void resizeClusterTreeMap();

	public void setClusterTreeScrollBar(boolean isVisible, int min, int extent,
			int max);

	public void setClusterTreeScrollBarValue(int value);

	public void setClusterTreeRow(int row);

	public boolean isClusterTreeScrollBarVisible();

	public Object getClusterTreeScrollBarModel();

	public void scrollClusterTreeMap(int row);

	public void pageSetup();

	public PageFormat getPageFormat();

	public Dimension getHeaderMapSize();

	public void setVisibleForSubTree();

	public void setAnyThreshold(boolean isOmit, boolean isRemove,
			double threshhold);

	public void showAnyTresholdDialog(List bindProperties);

	public void showFilterConditionNameEditDialog(
			TaxFilterCondition newCondition);

	public void updateForFilter(boolean isOmitChecked);

	public void showCoreGenomeExecuteDialog();

	public void alignCoreGenome(CoreGenomeAlignmentCondition condition);

	/**
	 * Takes a MediatorImpl argument as well as a parent Frame, so the dialog can be handed any
	 * implementation, not only the receiver.
	 */
	public void showCoreGenomeViewUpdateDialog(Frame frame,
			MediatorImpl mediator, CoreGenomeViewModel viewModel);

	public void updateCoreGenomeMap(CoreGenomeViewModel viewModel,
			CoreGenomeAlignmentCondition condition, boolean isAdd);

	public void showCoreGenomeFrame(CoreGenomeViewModel viewModel);

	public void closeCoreGenomeFrame();

	public void saveCoreGenomeFile(CoreGenomeViewModel viewModel);

	public void zoomCoreGenomeView(double magnification);

	public void printCoreGenomeAlignment(CoreGenomeViewModel viewModel);

	public void showCoreGenomePreviewDialog(CoreGenomeViewModel viewModel);

	public void selectOrthologGroupOnCoreGenome(String coreTag);

	public void selectOrthologGroupOnCoreGenome(Cluster cluster);

	public void selectOrthologGroupOnCoreGenome(List clusters);

	public void changeCentralPositionOnCoreGenome(String anchor);

	public void setCoreParamToGlobalAlign(CoreCommonParamDTO model);

	public void setCoreParamToCoreGenome(CoreCommonParamDTO model);

	public void addNewSpGroup(String defaultName, Map spNos);

	public void showSpGroupNameEditDialog(SpGroup group);

	/**
	 * LabelTransferHandler passes a HashSet of Long ids taken from "<<SPGROUP>>" lines.
	 */
	public void removeSpGroups(Set spGroupIds);

	/**
	 * Receives the same Long-to-Set-of-String shape as removeSpFromCondition, built from
	 * "<<SPGROUP_SP>>" lines.
	 */
	public void removeSpFromSpGroup(Map spGroupIdKey);

	public void addSpToSpGroup(Map spGroupIdKey, SpGroup newGroup);

	public void initGlobalAlign(CoreGenomeViewModel viewModel);

	public void showGlobalAlignFrame(GlobalAlignViewModel viewModel);

	/**
	 * Like showCoreGenomeViewUpdateDialog, this takes the mediator explicitly along with a parent
	 * Frame.
	 */
	public void showGlobalAlignViewUpdateDialog(Frame frame,
			MediatorImpl mediator, GlobalAlignViewModel viewModel);

	public void printGlobalAlign(GlobalAlignViewModel viewModel);

	public void updateGlobalAlignMap(boolean isAdd);

	public void zoomGlobalAlignView(double magnification);

	public void selectOrthologGroupOnGlobalAlign(String clusterTag);

	public void selectOrthologGroupOnGlobalAlign(Cluster cluster);

	public void selectOrthologGroupOnGlobalAlign(List clusters);

	public void changeCentralPositionOnGlobalAlign(String strain);

	public void closeGlobalAlignFrame();

	public void showNewProjectDialog();

	public void showEditProjectDialog();

	public void showProjectListDialog();

	public void changeSelectProject(Project project);

	public void showOptionDialog();

	public void showOptionDialog(String groupName);

	public void updateFromPPMSetting();

	public void updateRankSelectPanel();

	public void showBackgroundProgressBar(boolean isShow);

	public void setApplicationTitle();

	public void showNeighboringClusterDialog();

	public void executeNeighboringCluster(NeighboringClustCondition condition,
			boolean isShiftPressed);

	public void clearNeighboringCluster();

	public void updateForNeighboringCluster(NeighboringClustCondition condition,
			Map clusters, boolean isShiftPressed);

	public void setVisibleNeighboringCluster(boolean isVisible);

	public void setHilightNeighboringGene(boolean isSelected);

	public void showPropertyDialog();

	public void showPropertyListDialog(int tabIndex);

	public void showHistgramDialog();

	public void showHistgramDialog(HistogramCondition condition);

	public void showHistgramDialog(String grootName);

	public void updateForHistogram();

	public void updateForHistogram(HistogramCondition condition, int listSize);

	public void registerPPMLabel(PPMLabelCondition ppmLabelCondition);

	public void updatePPMLabel(PPMLabelCondition ppmLabelCondition,
			boolean isClusterOrder);

	public void updatePPMLabel();

	public void checkVersionUp();

	public void showSetListDialog(int tabIndex);

	public void removeGeneSet(Collection geneSets);

	public void removeClusterSet(Collection clusterSets);

	public void activeColor(ColorActivation colorActivation);

	/**
	 * The list form pairs with the single-activation form above and adds an isActive flag applied
	 * to the list. Filters and organism columns below follow the same pairing.
	 */
	public void activeColor(List colorActivations, boolean isActive);

	public void repaintControlTree();

	public void updateOrganismColumnTree();

	public void updateSortTree();

	public void updateColorTree();

	public void updateGeneSetCombinationTree();

	public void updateClusterSetCombinationTree();

	public void updateGeneSetTree();

	public void updateClusterSetTree();

	public void showCountFilterDialog();

	public void activeFilter(FilterActivation filterActivation);

	public void activeFilter(List filterActivations, boolean isActive);

	public void activeOrganismColumn(OrganismColumnActivation colActivation);

	public void activeOrganismColumn(List colActivations, boolean isActive);

	/**
	 * Receives a raw List of nodes, so its element type is agreed with the implementation, not
	 * checked.
	 */
	public void chnageOrderOrganismColumn(List nodes);

	public void addOrganismColumn(Set selectedIds);

	public void removeOrganismColumn(Set selectedIds);

	public void showOrganismColumnDialog();

	public void restoreOrganismColumn();

	public void setSyncOrganismSelect(boolean isSelect);

	public void updateForOrganismColumn();

	public void showSeqDownloadDialog(Collection clusters);

	public void showSeqDownloadDialog(Collection locusTags,
			Collection clusterTags);

	public void setShowHomClustLabel(boolean isVisible);

	public boolean isShowHomClustLabel();

	public void showSetFilterColorDialog(int elementType, List orgColConditions);

	/**
	 * Three overloads accept an element type with a list, an existing SetCondition, or a set with
	 * an int.
	 */
	public void showSetFilterColorDialog(SetCondition baseCondition);

	public void showSetFilterColorDialog(AbstractElementSet set, int anyNo);

	public void updateNewSetCondition(SetCondition setCondition,
			boolean isColor, boolean isFilter);

	public void updateEditSetCondition(SetCondition setCondition,
			SetCondition newCondition, boolean isColor, boolean isFilter);

	public void addColorSetCondition(Collection setConditions);

	public void removeColorSetCondition(SetCondition setCondition);

	public void addFilterSetCondition(Collection setConditions);

	public void removeFilterSetCondition(SetCondition setCondition);

	public void removeSetCondition(Collection deletes);

	public void removeElementGroupFromSetCondition(SetCondition setCondition,
			List selectModels);

	public void updateSelectedAllCluster();

	public void showPatternRegisterDialog(Pattern pattern);

	public void showPatternEditDialog(Pattern pattern);

	public void updatePatternTree();

	public void removePattern(Set selectedPatterns);

	public void showCoefCalcDialog(Pattern pattern);

	public void showOrganismSetDialog(Set orgSetConditions);

	public void showOrganismSetDialog(OrganismSet set);

	public void createOrganismSet(Set selectedOrganisms, String name,
			int loop);

	public void removeOrganismFromOrganismSet(OrganismSet set,
			Collection deletes);

	public void removeOrganismSet(Collection deletes);

	public void addOrganismToOrganismSet(OrganismSet set,
			Collection selectedOrganisms);

	public void updateOrganismSetTree();

	public void showMappingEditDialog(String groupName);

	public void editMappingEditDialog(String groupName);

	public void selectMaping(MapConf con);

	public void removeTaxMapFrame(TaxMapFrame frame);

	public void showTaxMapDialog(Set selectOrganisms);

	public void setTaxMapFilter(List sets);

	/**
	 * Returns a ClusterSetCondition that can later be passed to removeTaxMapFilter, whose
	 * parameter is the wider SetCondition.
	 */
	public ClusterSetCondition setFuncCatFilter(List sets);

	public void removeTaxMapFilter(SetCondition condition);

	public void showTaxMapExecuteDialog(Set selectOrganisms);

	public void executeTaxMapScoreCalculation(Set taxMapForms);

	public void showTaxMapGenePropertyDialog(Component comp, List locusTags,
			TaxMapModel model);

	public void clearDataCache();

	public void clearPhyloPatternData();

	public void updateInfoTitle(Collection getClusters);

	public void showPatternCoefDialog(int mode, Cluster cluster);

	public void executePatternCoefClustering(int distanceNo, Cluster cluster,
			CoefCondition condition);

	public void showClusterSetConvertDialog(Collection tags);

	public void showClusterInfoConvertDialog();

	public void showCoreGenePropertyDialog(Component comp, List locusTags,
			GenomeAlign genomeAlign);

	public void showCoreGenePropertyDialog(Component comp, List locusTags,
			List clusters);

	public void showCoreGeneSetDialog(Component comp, List coreTags,
			GenomeAlign genomeAlign);

	public void showCoreGeneSetDialog(Component comp, List clusterTags,
			List clusterNames);

	public void searchTaxonomyTreePath(TaxSearchCondition condition);

	public void mergeCluster(Collection selectedClusters);

	public void releaseMergeCluster(Collection toRelease);

	public void releaseAllMergeCluster();

	public void showMergeDialog();

	public void releasePPCMergeCluster();

	public void splitCluster(Cluster mouseOverCluster,
			Collection selectedClusters);

	public void releaseSplitCluster(Collection selectedParents);

	public void releaseAllSplitCluster();

	public void mergeOrganism(Collection selectedNos);

	public void releaseMergeOrganism(Collection toRelease);

	public void releaseAllMergeOrganism();

	public void splitOrganism(String coord);

	public void releaseSplitOrganism(Collection toRelease);

	public void releaseAllSplitOrganisms();

	public void showServerGeneInfoListDialog(Component c);

	public void showServerClusterInfoListDialog(Component c);

	public void showServerGeneSetListDialog(Component c);

	public void showServerClusterSetListDialog(Component c);

	public void uploadGeneSet(Component c, Collection locusTags,
			Runnable runnable);

	public void uploadClusterSet(Component c, Collection clusterTags,
			Runnable runnable);

	public void showServerProjectList();

	public void uploadDomClust();

	public void uploadCoreGenome(Component c, GenomeAlign genomeAlign);

	/**
	 * Accepts any Object, so the implementation must check the runtime type itself.
	 */
	public void register(Object o);

	/**
	 * Declares IOException, so callers must handle a failure to read or resolve the given File.
	 */
	public boolean isOpenedDomClust(Project project, File domClustFile)
			throws IOException;

}
