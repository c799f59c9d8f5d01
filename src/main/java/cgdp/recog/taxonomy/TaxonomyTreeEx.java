/*
 * Taxonomy tree for the phylogenetic profile table that turns popup clicks into a context menu and
 * mouse releases into organism selection. Both paths first pass isEnabledMouseAction, which
 * rejects a missing or lone "No Data" selection. A popup trigger builds the menu from the selected
 * organism map, titled with createNameForSelectedNode, and every release pushes the selected codes
 * to the mediator. The static showOrganismMenus pair builds the organism-specific part of the
 * menu, taking the listener, mediator and cluster table as parameters rather than reading them
 * from the tree.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorPopupItem;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.ChromosomeTypeComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.filter.FilterMenuFactory;
import cgdp.recog.gmap.GenomeMapItem;
import cgdp.recog.histogram.HistogramPopupItem;
import cgdp.recog.mapping.MapConf;
import cgdp.recog.mapping.MapFacade;
import cgdp.recog.mapping.MapMenu;
import cgdp.recog.menu.GeneFrameItem;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.MergeOrganism;
import cgdp.recog.organism.MergeOrganismReleaseItem;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismMergeItem;
import cgdp.recog.organism.OrganismSetMenu;
import cgdp.recog.organism.OrganismSplitItem;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.SplitOrganismReleaseItem;
import cgdp.recog.pattern.PatternRegisterItem;
import cgdp.recog.pattern.PatternUtil;
import cgdp.recog.ppm.OrganismColumnAddItem;
import cgdp.recog.sort.SortMenuFactory;
import cgdp.recog.spgroup.NewSpGroupItem;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroupAddItem;
import cgdp.recog.system.OS;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.map.TaxMapExecutePopupItem;
import cgdp.recog.taxonomy.map.TaxMapFacade;
import cgdp.recog.taxonomy.map.TaxMapItem;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * 
 * The Taxonomy Tree in Table of Phylogenetic Profile.
 * 
 */
public class TaxonomyTreeEx extends TaxonomyTree {

	private static final ApplicationLogger logger = new ApplicationLogger(TaxonomyTreeEx.class);
	
	/**
	 * The constructor
	 * @param mediatorImpl The mediator
	 * @throws Exception If the tree cannot be created.
	 */
	public TaxonomyTreeEx(MediatorImpl mediatorImpl) throws Exception {
		super(mediatorImpl);
		enableShowModifiedOrganism = true;
	}
	
	/**
	 * Builds the popup in order: taxonomy filter items titled with the node name in organismCode,
	 * then the Sp Group submenu, then the shared organism menus for the name map's codes.
	 */
	private void showPopup(String organismCode, Set organismCodeSet, Point point) {
		JPopupMenu popup = new JPopupMenu();
		
		/** key={@link String} : organism code, value={@link String} : organism name */
		Map organismNameMap = OrganismUtil.createOrganismNameMap(organismCodeSet);
		createTaxonomyMenu(organismCode, organismCodeSet, organismNameMap, popup);
		
		JMenu spGroupMenu = new JMenu("Sp Group");
		popup.add(spGroupMenu);
		spGroupMenu.add(new NewSpGroupItem(this, m_mediatorImpl, organismCode, organismNameMap));
		
		SpGroupTbl spGroupTbl = SpGroupTbl.getInstance();
		JMenu addSpGroupMenu = new JMenu("Add Sp Group");
		// "Add Sp Group" is greyed out when no group exists; otherwise it gets one item per
		// existing group.
		addSpGroupMenu.setEnabled(spGroupTbl.getSpGroups().isExistSpGroup());
		spGroupMenu.add(addSpGroupMenu);
		for (SpGroup spGroup : (List<SpGroup>)spGroupTbl.getSpGroups().getSpGroupList()) {
			addSpGroupMenu.add(new SpGroupAddItem(this, m_mediatorImpl, organismNameMap, spGroup));
		}
		
		popup.addSeparator();
		showOrganismMenus(
				this,
				m_mediatorImpl,
				m_clusterTbl,
				popup,
				organismNameMap.keySet());
		
		popup.show(this, point.x, point.y);     
	}
	
	private void createTaxonomyMenu(String organismCode, Set organismCodeSet, Map organismNameMap, JPopupMenu popup) {
		FilterMenuFactory.createTaxonomyMenu(this, m_mediatorImpl, m_clusterTbl, organismCode, organismCodeSet, organismNameMap, popup);
	}

	/**
	 * pop menu の生成
	 * @param proxyListener this のリソースが使えない場合に、
	 * 代わりにアクションを制御する ActionListener
	 * @param mediator mediator class
	 * @param clusterTbl ClusterTbl object
	 * @param popup pop menu
	 * @param organismCode organismCode
	 */
	public static void showOrganismMenus(ActionListener proxyListener,
			MediatorImpl mediator,
			ClusterTbl clusterTbl, 
			JPopupMenu popup,
			String organismCode) {
		
		// Wraps the single code in a set so both entry points share the set-based builders. Here
		// the taxonomy menu is titled with the organism's name from the name map instead of a node
		// name.
		Set organismCodeSet = new HashSet();
		organismCodeSet.add(organismCode);
		Map organismNameMap = OrganismUtil.createOrganismNameMap(organismCodeSet);
		FilterMenuFactory.createTaxonomyMenu(proxyListener, mediator, clusterTbl, (String)organismNameMap.get(organismCode), organismCodeSet, organismNameMap, popup);
		
		popup.addSeparator();
		showOrganismMenus(
				proxyListener,
				mediator,
				clusterTbl,
				popup,
				organismCodeSet);
	}
	
	/**
	 * pop menu の生成
	 * @param proxyListener this のリソースが使えない場合に、
	 * 代わりにアクションを制御する ActionListener
	 * @param mediator mediator class
	 * @param clusterTbl ClusterTbl object
	 * @param popup pop menu
	 * @param organismCodeSet {@link Collection} of {@link String} : organism code
	 */
	public static void showOrganismMenus(ActionListener proxyListener,
			MediatorImpl mediator,
			ClusterTbl clusterTbl, 
			JPopupMenu popup,
			Set organismCodeSet) {
		
		// Nothing is added for an empty set, a null cluster table, or a first code that
		// StringTool.isNull rejects. The per-organism items use only the code the set's iterator
		// yields first, while set-wide items get the whole set.
		if (organismCodeSet.isEmpty()) {
			return ;
		}
		if (clusterTbl == null) {
			return ;
		}
		String organismCode = (String)organismCodeSet.iterator().next();
		if (StringTool.isNull(organismCode)) {
			return ;
		}
		
		try {
			// Any failure while reading or listing chromosomes is logged, and the rest of the menu
			// is still built. Because the Genome Map submenu is attached before it is filled, it
			// can then stay empty or partly filled.
			ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organismCode);
			chromosomeTbl.read();
			
			JMenu genomeMapMenu = new JMenu("Genome Map");
			popup.add(genomeMapMenu);
			
			List chromosomeList = new ArrayList(chromosomeTbl.values());
			Collections.sort(chromosomeList, new ChromosomeTypeComparator());
			
			MergeOrganism mergeOrganism = 
				ModifiedOrganismManager.getInstance().getMergeOrganism(organismCode);
			// the chromosomes kept for the organism's other maps carry none of the genes in use
			MapConf mapConf = MapFacade.getSelectedMapConf(organismCode);
			Set otherMapChrIdSet = mapConf == null ? new HashSet()
					: MapFacade.getChrIdSetFromMappingFile(organismCode, mapConf.getFilename());
			// Chromosome IDs listed in the selected map configuration's mapping file are skipped.
			// With no selected configuration the set is empty, so every chromosome is listed.
			for (Object obj : chromosomeList) {
				Chromosome chromosome = (Chromosome)obj;
				if (otherMapChrIdSet.contains(new Integer(chromosome.getId()))) {
					continue;
				}
				// For a merged organism, each entry also shows the taxonomy name of the organism
				// that the chromosome's own code points to.
				if (mergeOrganism != null) {
					Organism organism = clusterTbl.getOrganism(chromosome.getOrganismCode());
					genomeMapMenu.add(new GenomeMapItem(
							proxyListener, mediator, organismCode, chromosome, chromosome.getDisplayName() + "(" + organism.getNameForTaxonomy() + ")"));
				} else {
					genomeMapMenu.add(new GenomeMapItem(
							proxyListener, mediator, organismCode, chromosome, chromosome.getDisplayName()));
				}
			}
			
			chromosomeTbl.clear();
			chromosomeTbl = null;
		} catch (Exception e) {
			logger.warn("Fail to load the chromosome file.", e);
		}
		
		popup.add(new GeneFrameItem(proxyListener, mediator, organismCode));
		
		// In intensive mode the sort menu covers the cluster table's whole view organism list;
		// otherwise it sorts by this one organism.
		boolean isIntensive = OptionTbl.getInstance().getOptionValues().isIntensive();
		if (isIntensive) {
			popup.addSeparator();
			popup.add(SortMenuFactory.createSortMenuForAggregate(
					proxyListener, 
					mediator,
					null,
					clusterTbl.getViewOrganismCodeList()));
		} else {
			popup.add(SortMenuFactory.createSortMenuForDisaggregate(
					proxyListener, 
					mediator,
					clusterTbl,
					null,
					organismCode));
		}
		popup.add(new NeighborClustItem(proxyListener, mediator, true));
		
		popup.addSeparator();
		popup.add(new OrganismColumnAddItem(proxyListener, mediator, organismCodeSet));
		popup.add(new OrganismColorMenu(proxyListener, mediator, organismCodeSet));
		
		popup.add(new OrganismSetMenu(proxyListener, mediator, organismCodeSet));
		
		// isAdded gives the merge, split and release items one shared leading separator, placed
		// before whichever appears first and omitted if none does. Merging needs at least two
		// mergeable organisms in the selection, and splitting needs exactly one splittable
		// organism.
		boolean isAdded = false;
		Set selectedOrganismSet = new HashSet(clusterTbl.getOrganismList(organismCodeSet));
		List enableMergeOrganismList = OrganismUtil.getEnableMergeOrganismList(selectedOrganismSet);
		if (enableMergeOrganismList.size() >= 2) {
			if (!isAdded) {
				isAdded = true;
				popup.addSeparator();
			}
			popup.add(new OrganismMergeItem(proxyListener, mediator, enableMergeOrganismList));
		}
		
		if (OrganismUtil.getEnableSplitOrganismList(selectedOrganismSet).size() == 1) {
			if (!isAdded) {
				isAdded = true;
				popup.addSeparator();
			}
			popup.add(new OrganismSplitItem(proxyListener, mediator, organismCode));
		}
		
		List mergeOrganismList = OrganismUtil.extractMergeOrganismList(selectedOrganismSet);
		if (!CollectionUtil.isNull(mergeOrganismList)) {
			if (!isAdded) {
				isAdded = true;
				popup.addSeparator();
			}
			popup.add(new MergeOrganismReleaseItem(proxyListener, mediator, mergeOrganismList));
		}
		
		List splitOrganismList = OrganismUtil.extractSplitOrganismList(selectedOrganismSet);
		if (!CollectionUtil.isNull(splitOrganismList)) {
			if (!isAdded) {
				isAdded = true;
				popup.addSeparator();
			}
			popup.add(new SplitOrganismReleaseItem(proxyListener, mediator, splitOrganismList));
		}
		
		popup.addSeparator();
		popup.add(new PatternRegisterItem(
				proxyListener, mediator, PatternUtil.createPattern(organismCodeSet, clusterTbl)));
		
		popup.addSeparator();
		popup.add(new GeneColorPopupItem(proxyListener, mediator, organismCodeSet));
		
		popup.addSeparator();
		popup.add(new HistogramPopupItem(proxyListener, mediator, organismCode, clusterTbl.getHistogramCondition()));
		
		// Keeps only codes that have a taxonomy map for this cluster and are in the selection once
		// converted to system organism codes. If any remain, a TaxMapItem for them precedes the
		// execute item, which is always added.
		Set mappingOrganismCodeSet = TaxMapFacade.getMappingOrganismCodeSet(clusterTbl.getClusterId());
		
		Collection modifiedOrganismCodeSet = 
			ModifiedOrganismManager.getInstance().convertSystemOrganismCodeList(organismCodeSet);
		
		mappingOrganismCodeSet.retainAll(modifiedOrganismCodeSet);
		
		if (!CollectionUtil.isNull(mappingOrganismCodeSet)) {
			popup.addSeparator();
			popup.add(new TaxMapItem(proxyListener, mediator, mappingOrganismCodeSet));
			popup.add(new TaxMapExecutePopupItem(proxyListener, mediator, organismCodeSet));
		} else {
			popup.addSeparator();
			popup.add(new TaxMapExecutePopupItem(proxyListener, mediator, organismCodeSet));
		}
		
		
		// The map menu appears only for codes that ApplicationPropertyFacade reports as
		// incomplete.
		if (ApplicationPropertyFacade.isIncompleteOrganismCode(organismCode)) {
			popup.addSeparator();
			popup.add(new MapMenu(proxyListener, mediator, organismCode));
		}
	}

	/**
	 * Do nothing.
	 * @param e Mouse event
	 */
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * Do nothing.
	 * @param e Mouse event
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Do nothing.
	 * @param e Mouse event
	 */
	public void mouseExited(MouseEvent e) {
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Control mouse for showing popup menu.
	 * </p>
	 */
	public void mousePressed(MouseEvent e) {
		// The popup is checked on press outside Windows and on release on Windows, because Java
		// reports the popup trigger on press on some platforms and on release on Windows.
		if (!OS.isWindows()) {
			controlMouseForShowPopup(e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Control mouse for showing popup menu.
	 * Select organism.
	 * </p>
	 */
	public void mouseReleased(MouseEvent e) {
		if (OS.isWindows()) {
			controlMouseForShowPopup(e);
		}
		// Selection is pushed on every release, after showPopup has returned.
		selectOrganism();
	}
	
	private void controlMouseForShowPopup(MouseEvent e) {
		if(!isEnabledMouseAction()) {
			return ;
		}
		
		// isEnabledMouseAction has already ruled out a null selection, so index 0 exists. With
		// several rows selected, the row under the pointer is used when it is one of them;
		// otherwise the first selected path titles the menu.
		TreePath[] selectionRows = getSelectionPaths();
		if (e.isPopupTrigger()) {
			TreePath selectionRow = selectionRows[0];
			if (selectionRows.length > 1) {
				selectionRow = (this.isRowSelected(this.getRowForLocation(e.getX(), e.getY())))
						? this.getPathForLocation(e.getX(), e.getY())
								: selectionRow;
			}
			
			Map organismMap = createSelectedOrganismMap();
			
			showPopup(
					createNameForSelectedNode(
							(TaxonomyTreeNode)selectionRow.getLastPathComponent(),
							organismMap),
					organismMap.keySet(),
					e.getPoint());
		}
	}
	
	private void selectOrganism() {
		if(!isEnabledMouseAction()) {
			return ;
		}
		
		Map organismMap = createSelectedOrganismMap();
		// setSelectChileNode runs between building the map and notifying the mediator, and the
		// same code set goes to both mediator calls.
		setSelectChileNode();
		m_mediatorImpl.selectOrganismOnTaxonomyTree(organismMap.keySet());
		m_mediatorImpl.setSelectedOrganism(organismMap.keySet(), this);
	}
	
	/**
	 * プロパティ状態のチェック
	 * @return 選択ノードが有効ならば true 、無効ならば false 
	 */
	private boolean isEnabledMouseAction() {
		// A null selection also clears the mediator's selected organisms before refusing. A lone
		// "No Data" node is refused without telling the mediator, and any other selection,
		// including several paths, is accepted.
		TreePath[] selectionPath = getSelectionPaths();
		if (selectionPath == null) {
			m_mediatorImpl.setSelectedOrganism(new HashSet(), this);
			return false;
		} else if (selectionPath.length == 1) {
			if (((TaxonomyTreeNode)selectionPath[0].getLastPathComponent()).getName().equals("No Data")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 生物種をもとにただしいノード名を生成する 
	 * @param node 対象ノード
	 * @param organismMap 生物種コードをキー、ノードを値とするマップ
	 * @return 生物種をもとにただしいノード名
	 */
	public static String createNameForSelectedNode(TaxonomyTreeNode node, Map organismMap) {
		// Example: the selected codes are {A, B, C}, the node is a branch with abbreviation "A,B",
		// A and B sit under parent P, and C under Q. The node lacks C, so it competes with count
		// 2. P counts 2 and ties with it, while Q counts 1 and drops out. The result is the
		// smaller of the node's and P's names. An empty map returns the node's name, since every
		// set contains the empty set.
		Set organismCodeSet = organismMap.keySet();
		
		Set nodeOrganismCodeSet = new HashSet(
				StringTool.splitString(node.getAbbreviation(), ",")); 
		if (nodeOrganismCodeSet.containsAll(organismCodeSet)) {
			return node.getName();
		}
		nodeOrganismCodeSet.retainAll(organismCodeSet);
		
		// Counts the selected organisms under each parent node; the map's values are the
		// organisms' own tree nodes.
		Map countMap = new HashMap();
		for (Object parentObj : organismMap.values()) {
			TaxonomyTreeNode parent = (TaxonomyTreeNode)((TaxonomyTreeNode)parentObj).getParent();
			int counter = 0;
			if (countMap.containsKey(parent)) {
				counter = ((Integer)countMap.get(parent)).intValue();
			}
			countMap.put(parent, new Integer(++counter));
		}
		
		int count = 0;
		List nodeList = new ArrayList();
		
		// A leaf starts the contest at 0, so only parents can win. A branch enters with the number
		// of selected codes it covers.
		if (!node.isLeaf()) {
			count = nodeOrganismCodeSet.size();
			nodeList.add(node);
		}
		
		for(Object parentObj : countMap.keySet()) {
			TaxonomyTreeNode parent = (TaxonomyTreeNode)parentObj;
			int counter = ((Integer)countMap.get(parent)).intValue();
			if (counter > count) {
				nodeList.clear();
				nodeList.add(parent);
				count = counter;
			} else if (counter == count) {
				nodeList.add(parent);
			}
		}
		
		List nameList = new ArrayList();
		for (Object objNode : nodeList) {
			nameList.add(((TaxonomyTreeNode)objNode).getName());
		}
		
		// Ties go to the smallest name in String order, so the result does not depend on HashMap
		// iteration order.
		return (String)Collections.min(nameList);
	}

}
