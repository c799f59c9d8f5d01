/*
 * Shows a taxonomy as a Swing tree of TaxonomyTreeNode objects and turns mouse selections on it
 * into organism selections for the MediatorImpl. readTaxonomyDat loads a flat node list through
 * TaxFacade, for the whole taxonomy or for one cluster id, and optionally passes it through
 * ModifiedOrganismManager. createComponent then links that list into a tree limited to the
 * project's or cluster's organism codes, filters it by the rank option, labels inner nodes with
 * leaf counts and expands it. m_nodeList and m_root are shared by nearly every method, so the list
 * must be reloaded before a rebuild whenever m_clusterTbl changes. Other methods answer queries
 * about the displayed leaves, select rows by abbreviation, expand or collapse one level, and pick
 * one representative leaf per rank group.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.data.RankDif;
import cgdp.recog.mapping.MapMenu;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.system.OS;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TaxonomyTree
    extends JTree
    implements MouseListener, ActionListener
{

    private static final ApplicationLogger logger =
        new ApplicationLogger( TaxonomyTree.class );


    /*
     ****************************************************************
     * Field
     ****************************************************************
     */

    protected MediatorImpl m_mediatorImpl;
    protected OptionTbl m_optionTbl;
    protected ClusterTbl m_clusterTbl;
    protected OuterTbl m_outerTbl;
    protected InnerTbl m_innerTbl;
    protected PublicSpecTbl m_publicSpecTbl;
    protected ServerTbl m_serverTbl;
    /**
     * Flat list of nodes read from the taxonomy data; the displayed tree is linked from these
     * nodes, and getOrganismName searches it directly.
     */
    protected List m_nodeList;
    /**
     * Root of the tree currently shown, or the "No Data" placeholder; null only before the first
     * tree is built.
     */
    protected TaxonomyTreeNode m_root;

    /**
     * When true, readTaxonomyDat passes the loaded node list through ModifiedOrganismManager;
     * changing it has no effect until the next read.
     */
    protected boolean enableShowModifiedOrganism = false;


    /*
     ****************************************************************
     * Constructor
     ****************************************************************
     */

    public TaxonomyTree( MediatorImpl mediatorImpl )
        throws Exception
    {
        // Registers with the mediator before any tree is built, so mediator callbacks can reach
        // this component.
        m_mediatorImpl = mediatorImpl;
        m_mediatorImpl.register( this );

        // Loads the table singletons and the full node list; m_clusterTbl is reset first, so
        // readTaxonomyDat reads the unclustered taxonomy.
        clear();
        // The TaxonomyTreeEx subtype gets drag support, its own renderer and transfer handler, and
        // starts empty with a placeholder; the plain tree is built at once from the selected
        // project.
        if( this instanceof TaxonomyTreeEx ) {
            setDragEnabled( true );
            setCellRenderer( new TaxonomyTreeExCellRenderer() );
            setTransferHandler( new TreeExTransferHandler() );
        } else {
            setCellRenderer( new TaxonomyTreeCellRenderer() );
        }
        addMouseListener( this );
        if( this instanceof TaxonomyTreeEx ) {
            addNoData();
        } else {
            Project project = ProjectAccesser.getSelectedProject();
            if( project != null ) {
                createComponent( project.getOrganismCodeList() );
            } else {
                // A null code collection is passed to TaxFacade.createTaxonomyTree when no project
                // is selected.
                createComponent( null );
            }
        }

        // For Tooltip
        setToolTipText( "" );
    }


    private void clear()
        throws Exception
    {
        m_optionTbl = OptionTbl.getInstance();
        // m_clusterTbl must be null before readTaxonomyDat runs, because that method chooses
        // between the cluster list and the full list from it.
        m_clusterTbl = null;
        m_outerTbl = OuterTbl.getInstance();
        m_innerTbl = InnerTbl.getInstance();
        m_publicSpecTbl = PublicSpecTbl.getInstance();
        m_serverTbl = ServerTbl.getInstance();

        m_nodeList = new ArrayList();
        m_root = null;

        // At construction enableShowModifiedOrganism is still false, so unless
        // isEnableShowModifiedOrganism is overridden the unmodified list is loaded.
        readTaxonomyDat();
    }


    public void readTaxonomyDat()
        throws Exception
    {
        // With a cluster table set, only that cluster's nodes are loaded; otherwise the full
        // taxonomy list is loaded. The loaded list replaces m_nodeList but does not rebuild the
        // tree; createTaxonomyTree does that.
        if( m_clusterTbl != null ) {
            m_nodeList = TaxFacade.getTaxonomyTreeNodeList(
                m_clusterTbl.getClusterId() );
        } else {
            m_nodeList = TaxFacade.getTaxonomyTreeNodeList();
        }

        if( isEnableShowModifiedOrganism() ) {
            m_nodeList = ModifiedOrganismManager.getInstance()
                .modifyTaxonomyTreeNodeList( m_nodeList );
        }
    }


    public void readTaxonomyDat( String clusterId )
        throws Exception
    {
        // Loads by an explicit cluster id, ignoring m_clusterTbl, which this overload does not
        // change.
        m_nodeList = TaxFacade.getTaxonomyTreeNodeList( clusterId );

        if( isEnableShowModifiedOrganism() ) {
            m_nodeList = ModifiedOrganismManager.getInstance()
                .modifyTaxonomyTreeNodeList( m_nodeList );
        }
    }


    public void setEnableShowModifiedOrganism( boolean enableShowModifiedOrganism )
    {
        this.enableShowModifiedOrganism = enableShowModifiedOrganism;
    }


    protected boolean isEnableShowModifiedOrganism()
    {
        return this.enableShowModifiedOrganism;
    }


    public void addNoData()
    {
        // Detaches the old tree's children and also the children of every node in m_nodeList, so
        // no links remain from the previous tree.
        if( m_root != null ) {
            removeNode( m_root );
            removeNode();
        }

        m_root = new TaxonomyTreeNode( 1, "No Data", "nd", "null", 0, 0, 0L );
        setModel( new DefaultTreeModel( m_root ) );
    }


    /**
     * Builds the displayed tree from m_nodeList for the given organism abbreviations. Any
     * exception is logged, reported in a dialog and replaced by the "No Data" state through
     * initTaxonomyTree. A null result leaves the old model in place.
     */
    private void createComponent( Collection selectedAbbreviationCollection )
    {
        try {
            m_root = createTreeStructure( m_nodeList, selectedAbbreviationCollection );
            if( m_root == null ) return;
            // The option chooses between the two TaxFacade filters; counts are set afterwards so
            // that the labels reflect the filtered tree.
            if( m_optionTbl.getOptionValues().isShowAllRankOnTree() ) {
                TaxFacade.filterNoBrother( m_root );
            } else {
                TaxFacade.filterRank( m_root );
            }
            setCount( m_root );
            setModel( new DefaultTreeModel( m_root ) );
            expandAll();
        } catch( Exception ex ) {
            String message =
                "Failed to create taxonomy tree structure.";
            logger.warn( message, ex );
            MessageManager.showErrorMessage( this, message );
            initTaxonomyTree();
        }
    }


    private TaxonomyTreeNode createTreeStructure(
        List nodeList, Collection selectedAbbreviationCollection )
    {
        return TaxFacade.createTaxonomyTree( nodeList, selectedAbbreviationCollection );
    }


    /**
     * Pre-order walk that appends every leaf at or under selectedNode to the list; a leaf passed
     * in as selectedNode is added itself.
     */
    private void setLeafList(
        TaxonomyTreeNode selectedNode, List selectedLeafNodeList )
    {
        if( selectedNode.isLeaf() ) {
            selectedLeafNodeList.add( selectedNode );
        }

        int count = selectedNode.getChildCount();
        for( int i = 0; i < count; i++ ) {
            setLeafList(
                (TaxonomyTreeNode)selectedNode.getChildAt( i ),
                selectedLeafNodeList );
        }
    }


    /**
     * Maps each leaf abbreviation to its name across the whole tree; when two leaves share an
     * abbreviation, the one visited later in pre-order wins. Expects m_root to be set.
     */
    public Map getSpNameMap()
    {
        Map map = new HashMap();
        List selectedLeafNodeList = new ArrayList();
        setLeafList( m_root, selectedLeafNodeList );
        for( Iterator iterator = selectedLeafNodeList.iterator(); iterator.hasNext(); ) {
            TaxonomyTreeNode taxonomyTreeNode = (TaxonomyTreeNode)iterator.next();
            String as = taxonomyTreeNode.getAbbreviation();
            String sn = taxonomyTreeNode.getName();
            map.put( as, sn );
        }
        return map;
    }


    /**
     * Relabels each inner node as its name followed by its leaf count, e.g. a node named Bacteria
     * with three leaves below it shows "Bacteria(3)". Leaves keep their user object. The label is
     * rebuilt from getName, not from the current user object.
     */
    protected void setCount( TaxonomyTreeNode node )
    {
        if( node.isLeaf() ) return;
        int len = node.getLeafCount();
        node.setUserObject( node.getName() + "(" + len + ")" );

        int childCount = node.getChildCount();
        for( int i = 0; i < childCount; i++ ) {
            setCount( (TaxonomyTreeNode)node.getChildAt( i ) );
        }
    }


    /*
     ****************************************************************
     * Remove
     ****************************************************************
     */

    private void removeNode( TaxonomyTreeNode node )
    {
        // Depth-first detachment of the subtree below node; node itself stays in place and keeps
        // its own parent.
        if( node == null ) return;
        int n = node.getChildCount();
        for( int i = 0; i < n; i++ ) {
            TaxonomyTreeNode child = (TaxonomyTreeNode)node.getChildAt( i );
            removeNode( child );
        }
        node.removeAllChildren();
    }


    /**
     * Clears child links on every node in m_nodeList, including nodes the filters dropped from the
     * displayed tree.
     */
    private void removeNode()
    {
        for( Iterator iter = m_nodeList.iterator(); iter.hasNext(); ) {
            TaxonomyTreeNode node = (TaxonomyTreeNode)iter.next();
            if( node.getChildCount() != 0 ) {
                node.removeAllChildren();
            }
        }
    }


    /****************************************************************
     * Show
     ****************************************************************/

    private void showPopup(
        Map selectedOrganismMap, Point p )
    {
        // Builds a fresh popup each time for the organisms collected from the current selection;
        // each item gets the map or its key set of abbreviations.
        JPopupMenu popup = new JPopupMenu();
        // Group (2: ingroup, 1: outgroup, 0: cancel)
        {
            JMenu menu = new JMenu( "Group" );
            menu.add( new GroupItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap,
                "Ingroup",
                2 ) );
            menu.add( new GroupItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap,
                "Outgroup",
                1 ) );
            menu.add( new AutoGroupItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap,
                "Auto Ingroup",
                2 ) );
            menu.add( new AutoGroupItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap,
                "Auto Outgroup",
                1 ) );
            menu.add( new GroupItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap,
                "Cancel",
                0 ) );
            popup.add( menu );
        }
        // Color
        {
            JMenu menu = new JMenu( "Color" );
            menu.add( new OrganismColorItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap.keySet() ) );
            menu.add( new OrganismColorCancelItem(
                this,
                m_mediatorImpl,
                selectedOrganismMap.keySet() ) );
            popup.add( menu );
        }

        // Completion of Genome Sequence
        if( ! MapUtil.isNull( selectedOrganismMap ) ) {
            // The map item is offered only for a single selected organism whose code
            // ApplicationPropertyFacade reports as incomplete.
            if( selectedOrganismMap.size() == 1 ) {
                String organismCode =
                    (String)selectedOrganismMap.keySet().iterator().next();
                if( ApplicationPropertyFacade
                    .isIncompleteOrganismCode( organismCode ) ) {
                    popup.addSeparator();
                    popup.add( new MapMenu(
                        this,
                        m_mediatorImpl,
                        organismCode ) );
                }
            }
        }

        popup.show( this, p.x, p.y );
    }


    public void setClusterTbl( ClusterTbl clusterTbl )
    {
        m_clusterTbl = clusterTbl;
    }


    public ClusterTbl getClusterTbl()
    {
        return m_clusterTbl;
    }


    /**
     ******************************************************************
     * Update of TaxonomyTree component for clustering
     ******************************************************************
     */
    public void createTaxonomyTree()
    {
        removeNode( m_root );
        removeNode();
        if( m_clusterTbl != null ) {
            createComponent( m_clusterTbl.getOrganismCodeList() );
        } else {
            createComponent( ProjectAccesser
                .getSelectedProject()
                .getOrganismCodeList() );
        }
        repaint();
    }


    /**
     * Scans the flat node list, not the tree, for nodes with this abbreviation and keeps the name
     * of the one with the highest getLevel. Ties keep the first match. A match at level 0 is never
     * taken. For example, matches at levels 3 and 5 return the level-5 name. With no usable name,
     * the abbreviation itself is returned.
     */
    public String getOrganismName( String abbreviation )
    {
        int maxLevel = 0;
        String gn = null;
        for( Iterator iter = m_nodeList.iterator(); iter.hasNext(); ) {
            TaxonomyTreeNode node = (TaxonomyTreeNode)iter.next();
            if( node.getAbbreviation().equals( abbreviation ) ) {
                if( maxLevel < node.getLevel() ) {
                    maxLevel = node.getLevel();
                    gn = node.getName();
                }
            }
        }
        return !StringTool.isNull( gn ) ? gn : abbreviation;
    }


    private List getInnerNodeList()
    {
        List innerNodeList = new ArrayList();
        setInnerList( m_root, innerNodeList );
        return innerNodeList;
    }


    /**
     * Abbreviations of displayed leaves that have an entry in m_innerTbl; duplicates collapse in
     * the set.
     */
    public Set getInnerSpSet()
    {
        List list = getInnerNodeList();
        Set inSet = new HashSet();
        for( Iterator iter = list.iterator(); iter.hasNext(); ) {
            TaxonomyTreeNode node = (TaxonomyTreeNode)iter.next();
            inSet.add( node.getAbbreviation() );
        }
        return inSet;
    }


    /**
     * True when at least one displayed leaf has an m_innerTbl entry.
     */
    public boolean isExistInner()
    {
        List list = getInnerNodeList();
        boolean flag = !list.isEmpty();
        return flag;
    }


    /**
     * Pre-order walk over the subtree that collects leaves whose abbreviation m_innerTbl returns a
     * non-null entry for.
     */
    private void setInnerList(
        TaxonomyTreeNode selectTaxonomyTreeNode, List selectedInnerNodeList )
    {
        if( selectTaxonomyTreeNode.isLeaf() ) {
            if( m_innerTbl.get( selectTaxonomyTreeNode.getAbbreviation() ) != null ) {
                selectedInnerNodeList.add( selectTaxonomyTreeNode );
            }
        }
        int childCount = selectTaxonomyTreeNode.getChildCount();
        for( int i = 0; i < childCount; i++ ) {
            setInnerList(
                (TaxonomyTreeNode)selectTaxonomyTreeNode.getChildAt( i ),
                selectedInnerNodeList );
        }
    }


    private List getOuterNodeList()
    {
        List list = new ArrayList();
        setOuterList( m_root, list );
        return list;
    }


    /**
     * Abbreviations of displayed leaves that have an entry in m_outerTbl.
     */
    public Set getOuterSpSet()
    {
        List list = getOuterNodeList();
        Set outSet = new HashSet();
        for( Iterator iter = list.iterator(); iter.hasNext(); ) {
            TaxonomyTreeNode node = (TaxonomyTreeNode)iter.next();
            outSet.add( node.getAbbreviation() );
        }
        return outSet;
    }


    /**
     * Same walk as setInnerList, but tested against m_outerTbl.
     */
    private void setOuterList(
        TaxonomyTreeNode selectTaxonomyTreeNode, List selectedOuterNodeList )
    {
        if( selectTaxonomyTreeNode.isLeaf() ) {
            if( m_outerTbl.
                get( selectTaxonomyTreeNode.getAbbreviation() ) != null )
            {
                selectedOuterNodeList.add( selectTaxonomyTreeNode );
            }
        }
        int childCount = selectTaxonomyTreeNode.getChildCount();
        for( int i = 0; i < childCount; i++ ) {
            setOuterList(
                (TaxonomyTreeNode)selectTaxonomyTreeNode.getChildAt( i ),
                selectedOuterNodeList );
        }
    }


    /**
     * Collects every leaf at or under currentNode into the map keyed by abbreviation. The first
     * node seen for an abbreviation is kept, so overlapping selections, such as a parent and one
     * of its children, add each organism once.
     */
    protected void setSelectedOrganism(
        TaxonomyTreeNode currentNode, Map selectGenomes )
    {
        if( currentNode.isLeaf() ) {
            if( selectGenomes.get( currentNode.getAbbreviation() ) == null ) {
                selectGenomes.put(
                    currentNode.getAbbreviation(), currentNode );
            }
        }
        int childCount = currentNode.getChildCount();
        for( int i = 0; i < childCount; i++ ) {
            setSelectedOrganism(
                (TaxonomyTreeNode)currentNode.getChildAt( i ),
                selectGenomes );
        }
    }


    /**
     * Selects the leaves carrying this abbreviation, or clears the selection if none does.
     */
    public void setSelectNode( String abbreviation )
    {
        Set set = new HashSet();
        set.add( abbreviation );
        setSelectGenomeNode( set );
    }


    /**
     * Selects the given nodes and scrolls to the union of the bounds of those rows that are
     * visible. Rows hidden under collapsed parents are selected but not used for scrolling. An
     * empty collection leaves the current selection unchanged.
     */
    public void setSelectNode( Collection taxonomyTreeNodeCollection )
    {
        Rectangle rect = null;
        Set set=new HashSet();
        for( Iterator iterator = taxonomyTreeNodeCollection.iterator(); iterator.hasNext(); ){
            TaxonomyTreeNode node=(TaxonomyTreeNode)iterator.next();
            TreePath treePath=new TreePath( node.getPath() );
            set.add( treePath );
            int row=getRowForPath( treePath );
            if( row!=-1 ){
                Rectangle rectangle=getRowBounds( row );
                if( rect==null ){
                    rect=rectangle;
                }
                else{
                    rect=rect.union( rectangle );
                }
            }
        }
        if( !set.isEmpty() ){
            setSelectionPaths(
                (TreePath[])set.toArray( new TreePath[ set.size() ] ));
            if( rect!=null ){
                scrollRectToVisible( rect );
            }
        }
    }


    /**
     * Selects every leaf under m_root whose abbreviation is in the collection and scrolls to the
     * union of their visible row bounds. For example, rows at y 40 and y 120 give one rectangle
     * spanning both. A null collection changes nothing; no matches clear the selection.
     */
    public void setSelectGenomeNode( Collection selectedSpSet )
    {
        if( selectedSpSet == null ) return;

        List selectedLeafNodeList = getAllLeafList( m_root );
        Set set = new HashSet();
        Rectangle rect = null;
        for( Iterator iterator = selectedLeafNodeList.iterator(); iterator.hasNext(); ) {
            TaxonomyTreeNode genome = (TaxonomyTreeNode)iterator.next();

            if( selectedSpSet.contains( genome.getAbbreviation() ) ) {
                TreePath treePath = new TreePath( genome.getPath() );
                set.add( treePath );
                int row = getRowForPath( treePath );
                if( row != -1 ) {
                    Rectangle rectangle = getRowBounds( row );
                    if( rect == null ) {
                        rect = rectangle;
                    } else {
                        rect = rect.union( rectangle );
                    }
                }
            }
        }
        if( ! set.isEmpty() ) {
            setSelectionPaths(
                (TreePath[])set.toArray( new TreePath[ set.size() ] ) );
            if( rect != null ) {
                scrollRectToVisible( rect );
            }
        } else {
            clearSelection();
        }
    }


    /**
     * Resets to the unclustered "No Data" state. addNoData runs before the list is cleared because
     * it still walks m_nodeList to detach children.
     */
    public void initTaxonomyTree()
    {
        m_clusterTbl = null;
        addNoData();
        m_nodeList.clear();
        repaint();
    }


    public TaxonomyTreeNode getTaxonomyTreeNode( String abbreviation )
    {
        return getTaxonomyTreeNode( (TaxonomyTreeNode)m_root, abbreviation );
    }


    /**
     * Depth-first search below root for the first leaf with this abbreviation; root itself is not
     * tested, and null is returned when nothing matches.
     */
    private TaxonomyTreeNode getTaxonomyTreeNode(
        TaxonomyTreeNode root, String abbreviation )
    {
        TaxonomyTreeNode node = null;
        int count = root.getChildCount();
        for( int i = 0; i < count; i++ ) {
            TaxonomyTreeNode child = (TaxonomyTreeNode)root.getChildAt( i );
            // An inner node with a matching abbreviation is searched into, not returned.
            if( child.isLeaf() &&
                abbreviation.equals( child.getAbbreviation() ) )
            {
                node = child ;
            } else {
                node = getTaxonomyTreeNode( child, abbreviation );
            }
            if( node != null ) break;
        }
        return node;
    }


    /**
     * Returns one leaf per node of the given rank: the leaf with the highest spec weight in that
     * node's group. The result order follows HashMap key iteration, so it is not fixed.
     */
    public List getTaxonomyTreeNodeListByMaxSpecweight(
        String rank, Collection selectedAbbreviationCollection )
    {
        // Key: an above-rank node, Value: Set of deeply leaf node belong to key
        Map map = createBaseLeafNodeMap( rank, selectedAbbreviationCollection );

        List resultNodeList = new ArrayList();
        for( Iterator aboveRankTreeNodeIterator = map.keySet().iterator();
             aboveRankTreeNodeIterator.hasNext(); )
        {
            TaxonomyTreeNode aboveRankTreeNode =
                (TaxonomyTreeNode)aboveRankTreeNodeIterator.next();
            Set sameAboveRankTreeNodeSet = (Set)map.get( aboveRankTreeNode );
            resultNodeList.add(
                getTaxonomyTreeNodeByMaxSepcweight( sameAboveRankTreeNodeSet ) );
        }
        return resultNodeList;
    }


    /**
     * Get the TaxonomyTreeNode that has Maximum Specweight.
     * If the node has the same value, One node is selected by sorting
     * order.
     */
    private TaxonomyTreeNode getTaxonomyTreeNodeByMaxSepcweight(
        Set organismNodeCollection )
    {
        // Keeps the running maximum and every leaf that ties it. A higher weight clears the list.
        // For weights 5, 8, 8 the list ends with the two 8s. These are sorted by
        // TaxonomyTreeNodeComparator and the first is returned.
        long max = Long.MIN_VALUE;
        List resultMaxNodeList = new ArrayList();
        for( Iterator nodeIterator = organismNodeCollection.iterator();
             nodeIterator.hasNext(); )
        {
            TaxonomyTreeNode deeplyLeafNode = (TaxonomyTreeNode)nodeIterator.next();
            if( max < deeplyLeafNode.getSpecWeight() ) {
                max = deeplyLeafNode.getSpecWeight();
                resultMaxNodeList.clear();
                resultMaxNodeList.add( deeplyLeafNode );
            } else if( max == deeplyLeafNode.getSpecWeight() ) {
                resultMaxNodeList.add( deeplyLeafNode );
            }
        }

        if( resultMaxNodeList.size() > 1 ) {
            Collections.sort( resultMaxNodeList, new TaxonomyTreeNodeComparator() );
        }
        if( resultMaxNodeList.isEmpty() ) resultMaxNodeList.clear();
        return (TaxonomyTreeNode)resultMaxNodeList.get( 0 );
    }


    /**
     * Pre-order list of the leaves strictly below node; unlike setLeafList, node itself is never
     * included.
     */
    private List getAllLeafList( TaxonomyTreeNode node )
    {
        List organismList = new ArrayList();
        for( Enumeration childrenEnumeration = node.children();
             childrenEnumeration.hasMoreElements(); )
        {
            TaxonomyTreeNode child =
                (TaxonomyTreeNode)childrenEnumeration.nextElement();
            if( child.isLeaf() ) {
                organismList.add( child );
            } else {
                organismList.addAll( getAllLeafList( child ) );
            }
        }
        return organismList;
    }


    /**
     * Groups the leaf nodes under a certain above-rank,
     * such as phylum, subphylum, class, order and so on.
     * Key means the above-rank node; Value means the set of leaf nodes
     * belonging to it.
     */
    private Map createBaseLeafNodeMap(
        String aboveRank, Collection selectedAbbreviationCollection )
    {
        // Builds a separate tree from a freshly loaded full node list, ignoring m_clusterTbl, the
        // modified-organism option and the displayed m_root. If loading fails, an empty map is
        // returned.
        TaxonomyTreeNode root = null;
        {
            List nodeList = null;
            try {
                nodeList = TaxFacade.getTaxonomyTreeNodeList();
            } catch( Exception ex ) {
                logger.warn( "Fail to load taxonomy.dat.", ex );
                return new HashMap();
            }
            root = createTreeStructure( nodeList, selectedAbbreviationCollection );
        }

        List selectedLeafNodeList = new ArrayList();
        setLeafList( root, selectedLeafNodeList );

        Map baseLeafNodeMap = new HashMap();

        for( Iterator leafNodeIterator = selectedLeafNodeList.iterator();
             leafNodeIterator.hasNext(); )
        {
            TaxonomyTreeNode leafNode =
                (TaxonomyTreeNode)leafNodeIterator.next();
            // Leaves outside a non-null selection collection are skipped here.
            if( selectedAbbreviationCollection != null && 
                ! selectedAbbreviationCollection.contains( 
                    leafNode.getAbbreviation() ) ) continue;

            // Walks the leaf's path from the root downward. The first node whose rank equals
            // aboveRank becomes the group key. If a node's isMinRank is true first, the leaf goes
            // under baseLeafNode instead. A path with neither adds nothing.
            TreeNode[] nodes = leafNode.getPath();
            // replace for leafNode, if leafNode didn't have aboveRank
            TaxonomyTreeNode baseLeafNode = null;
            for( int i = 0; i < nodes.length; i++ ) {
                TaxonomyTreeNode boottomNode = (TaxonomyTreeNode)nodes[ i ];
                if( boottomNode.equalsRank( aboveRank ) ) {

                    Set sameAboveRankNodeSet =
                        (Set)baseLeafNodeMap.get( boottomNode );
                    if( sameAboveRankNodeSet == null ) {
                        sameAboveRankNodeSet = new HashSet();
                        baseLeafNodeMap.put(
                            boottomNode, sameAboveRankNodeSet );
                    }
                    sameAboveRankNodeSet.add( leafNode );
                    break;
                } else if( boottomNode.isMinRank( aboveRank ) ) {
                    Set sameAboveRankTreeNodeSet =
                        (Set)baseLeafNodeMap.get( baseLeafNode );
                    if( sameAboveRankTreeNodeSet == null ) {
                        sameAboveRankTreeNodeSet = new HashSet();
                        baseLeafNodeMap.put(
                            baseLeafNode, sameAboveRankTreeNodeSet );
                    }
                    sameAboveRankTreeNodeSet.add( leafNode );
                    break;
                } else {
                    // baseLeafNode follows the deepest node passed so far, except that no-rank
                    // nodes are skipped once it is set. For root, phylum P, a no-rank X and then a
                    // node whose isMinRank is true, the leaf is grouped under P.
                    if( baseLeafNode != null &&
                        RankDif.isNoRank( boottomNode.getRank() ) )
                    {
                    } else {
                        baseLeafNode = boottomNode;
                    }
                }
            }
        }
        return baseLeafNodeMap;
    }


    /*
     ****************************************************************
     * Implement MouseListener
     ****************************************************************
     */

    public void mouseClicked( MouseEvent e )
    {
    }


    public void mouseEntered( MouseEvent e )
    {
    }


    public void mouseExited( MouseEvent e )
    {
    }


    /**
     * Swing reports the popup trigger on press on most platforms but on release on Windows, so the
     * handler runs on the event where isPopupTrigger can be true.
     */
    public void mousePressed( MouseEvent e )
    {
        if( !OS.isWindows() ) {
            controlMouseForShowPopup( e );
        }
    }


    public void mouseReleased( MouseEvent e )
    {
        if( OS.isWindows() ) {
            controlMouseForShowPopup( e );
        }
    }


    /**
     * Collects the selected organisms before expanding the selection to child rows;
     * setSelectedOrganism already recurses into descendant leaves, so the map is complete either
     * way. A popup is shown only when the clicked row is selected; a plain click reports the
     * selection to the mediator instead. An empty selection reports an empty set.
     */
    private void controlMouseForShowPopup( MouseEvent e )
    {
        if( getSelectionPaths() != null ) {
            // get selected Organisms
            Map map = createSelectedOrganismMap();
            setSelectChileNode();
            m_mediatorImpl.selectOrganismOnTaxonomyTreeEx( map.keySet() );

            if( e.isPopupTrigger() ) {
                int row = getRowForLocation( e.getX(), e.getY() );

                if( isRowSelected( row ) ) {
                    showPopup( map, e.getPoint() );
                }
            } else {
                m_mediatorImpl.setSelectedOrganism( map.keySet(), this );
            }
        } else {
            m_mediatorImpl.setSelectedOrganism( new HashSet(), this );
        }
    }


    /**
     * Requires a non-null selection; the caller checks getSelectionPaths first.
     */
    protected Map createSelectedOrganismMap()
    {
        TreePath[] treePaths = getSelectionPaths();
        Map map = new HashMap();
        for( int i = 0; i < treePaths.length; i++ ) {
            setSelectedOrganism(
                (TaxonomyTreeNode)treePaths[ i ].getLastPathComponent(), map );
        }
        return map;
    }


    /**
     * Adds to the selection every visible row below each selected path that is its descendant. The
     * scan stops at the first non-descendant row, because a node's visible descendants occupy the
     * consecutive rows after it. The rows are reapplied in ascending order only if new rows were
     * added. Example: a selected row 3 with descendants at rows 4 and 5 becomes the selection 3,
     * 4, 5.
     */
    protected void setSelectChileNode()
    {
        TreePath[] treePaths = getSelectionPaths();
        int[] rows = getSelectionRows();
        Map map = new HashMap();

        for( int i = 0; i < rows.length; i++ ) {
            map.put( new Integer( rows[ i ] ), "OK" );
        }

        for( int i = 0; i < treePaths.length; i++ ) {
            int row = getRowForPath( treePaths[ i ] );
            int rowCount = getRowCount();

            for( int j = row + 1; j < rowCount; j++ ) {
                TreePath child = getPathForRow( j );

                if( treePaths[ i ].isDescendant( child ) ) {
                    if( isRowSelected( j ) ) continue;
                    if( map.get( new Integer( j ) ) == null ) {
                        map.put( new Integer( j ), "OK" );
                    }
                } else {
                    break;
                }
            }
        }
        if( rows.length != map.size() ) {
            List list = new ArrayList();
            for( Iterator it = map.keySet().iterator(); it.hasNext(); ) {
                Object key = it.next();
                list.add( key );
            }
            Collections.sort( list, new Comparator() {
                public int compare( Object o1, Object o2 )
                {
                    // Plain subtraction is enough because row indexes are small non-negative ints.
                    return ((Integer)o1).intValue() - ((Integer)o2).intValue();
                }
            } );

            int[] rs = null;
            rs = new int[ list.size() ];
            for( int i = 0; i < list.size(); i++ ) {
                Integer in = (Integer)list.get( i );
                rs[ i ] = in.intValue();
            }

            setSelectionRows( rs );
            rs = null;
            list.clear();
            list = null;
        }
    }


    /*
     ****************************************************************
     * Implements ActionListener
     ****************************************************************
     */

    public void actionPerformed( ActionEvent e )
    {
        // Menu items handled here are expected to be CommandImpl objects, each of which performs
        // its own action.
        CommandImpl item = (CommandImpl)e.getSource();
        item.execute();
    }


    /*
     ****************************************************************
     * For update
     ****************************************************************
     */

    public void nodeChanged( Collection nodes )
    {
        // The setModel calls in this class install a DefaultTreeModel, which this cast relies on.
        // nodeChanged makes the tree re-render and re-measure each node after its label or state
        // changes.
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        for( Iterator it = nodes.iterator(); it.hasNext(); ) {
            model.nodeChanged( (TreeNode)it.next() );
        }
        repaint();
    }


    public void nodeChanged( TreeNode node )
    {
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        model.nodeChanged( node );
        repaint();
    }


    /*
     ****************************************************************
     * Expand and collapse
     ****************************************************************
     */

    private void expandAll()
    {
        expandAll( m_root );
    }


    /**
     * Expands the path of every descendant. Expanding a leaf path has no effect, so recursion
     * stops there.
     */
    private void expandAll( DefaultMutableTreeNode root )
    {
        int n = root.getChildCount();
        for( int i = 0; i < n; i++ ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)root.getChildAt( i );
            TreePath treePath = new TreePath( node.getPath() );
            expandPath( treePath );
            if( node.isLeaf() ) continue;
            expandAll( node );
        }
    }


    /**
     * Finds the shallowest collapsed depth and expands all nodes down to it. Example: the root is
     * expanded and a depth-1 node A is collapsed; the minimum is 1, so every node at depth 0 and 1
     * is expanded, including A.
     */
    public void expandByOneStep()
    {
        int startExpandLayerCount = 0;
        startExpandLayerCount =
            getMinLayerCountOfCollapseNode( m_root, startExpandLayerCount );

        int currentExpandLayerCount = 0;
        expandByOneStep( m_root, currentExpandLayerCount, startExpandLayerCount );
    }


    /**
     * Returns depth when this node is collapsed, otherwise the minimum over non-leaf children. A
     * fully expanded subtree, or one with only leaf children, yields Integer.MAX_VALUE, which
     * makes expandByOneStep expand everything.
     */
    private int getMinLayerCountOfCollapseNode(
        DefaultMutableTreeNode root, int currentExpandLayerCount )
    {
        TreePath treePath = new TreePath( root.getPath() );
        if( ! isExpanded( treePath ) ) {
            return currentExpandLayerCount;
        }
        int minLayerCount = Integer.MAX_VALUE;
        int n = root.getChildCount();
        for( int i = 0; i < n; i++ ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)root.getChildAt( i );
            if( node.isLeaf() ) continue;
            minLayerCount =
                Math.min( getMinLayerCountOfCollapseNode(
                    node, currentExpandLayerCount + 1 ), minLayerCount );
        }
        return minLayerCount;
    }


    private void expandByOneStep(
        DefaultMutableTreeNode root, int currentExpandLayerCount, int startExpandLayerCount )
    {
        // Stops below the target depth; every node at depth up to startExpandLayerCount is
        // expanded.
        if( currentExpandLayerCount > startExpandLayerCount ) return;
        TreePath treePath = new TreePath( root.getPath() );
        expandPath( treePath );
        int n = root.getChildCount();
        for( int i = 0; i < n; i++ ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)root.getChildAt( i );
            expandByOneStep( node, currentExpandLayerCount + 1, startExpandLayerCount );
        }
    }


    /**
     * Finds the deepest level reached while descending through expanded nodes and collapses the
     * non-leaf nodes one level above it. Example: the root and its depth-1 children are expanded
     * and the grandchildren are leaves; the max is 2, so the depth-1 nodes are collapsed.
     */
    public void collapseByOneStep()
    {
        int startCollapseLayerCount = 0;
        startCollapseLayerCount =
            getMaxLayerCountOfExpandNode( m_root, startCollapseLayerCount );

        int currentCollapseLayerCount = 0;
        collapseByOneStep( m_root, currentCollapseLayerCount, startCollapseLayerCount - 1 );
    }


    /**
     * Leaves count as collapsed, so an expanded node's leaf children return depth + 1; a collapsed
     * node returns its own depth.
     */
    private int getMaxLayerCountOfExpandNode(
        DefaultMutableTreeNode root, int currentCollapseLayerCount )
    {
        TreePath treePath = new TreePath( root.getPath() );
        if( isCollapsed( treePath ) ) {
            return currentCollapseLayerCount;
        }
        int maxLayerCount = Integer.MIN_VALUE;
        int n = root.getChildCount();
        for( int i = 0; i < n; i++ ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)root.getChildAt( i );
            maxLayerCount =
                Math.max(
                    getMaxLayerCountOfExpandNode(
                        node, currentCollapseLayerCount + 1 ), maxLayerCount );
        }
        return maxLayerCount;
    }


    private void collapseByOneStep(
        DefaultMutableTreeNode root, int currentCollapseLayerCount,
        int startCollapseLayerCount )
    {
        // Above the target depth the walk only descends through non-leaf children. At the target
        // depth an expanded node is collapsed and its subtree is left alone.
        if( currentCollapseLayerCount < startCollapseLayerCount ) {
            int n = root.getChildCount();
            for( int i = 0; i < n; i++ ) {
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)root.getChildAt( i );
                if( node.isLeaf() ) continue;
                collapseByOneStep(
                    node, currentCollapseLayerCount + 1, startCollapseLayerCount );
            }
        } else if( currentCollapseLayerCount >= startCollapseLayerCount ) {
            TreePath treePath = new TreePath( root.getPath() );
            if( isCollapsed( treePath ) ) return;
            collapsePath( treePath );
        }
    }


    /*
     ****************************************************************
     * For Tooltip
     ****************************************************************
     */

    public Point getToolTipLocation( MouseEvent e )
    {
        // Places the tooltip 20 pixels below the pointer instead of at Swing's default position.
        return new Point( e.getX(), e.getY() + 20 );
    }


    public String getToolTipText( MouseEvent e )
    {
        // getClosestPathForLocation picks the nearest row even when the pointer is not exactly
        // over one, so the tip may describe a neighbouring row.
        TreePath treePath =
            getClosestPathForLocation( e.getPoint().x, e.getPoint().y );
        if( treePath == null ) return null;

        TaxonomyTreeNode node =
            (TaxonomyTreeNode)treePath.getLastPathComponent();
        if( node.isGenome() ) {
            String abbreviation = node.getAbbreviation();
            if( StringTool.isNull( abbreviation ) ) return null;

            // A modified organism's tooltip takes precedence over the one from OrganismUtil.
            Organism organism =
                ModifiedOrganismManager.getInstance().getModifiedOrganism( abbreviation );
            if( organism != null ) {
                return organism.getToolTipString();
            } else {
                return OrganismUtil.getOrganism( abbreviation ).getToolTipString();
            }
        } else {
            // Non-genome nodes show their plain name wrapped in HTML tags, so Swing renders the
            // tooltip as HTML.
            StringBuffer buffer = new StringBuffer();
            buffer.append( "<HTML>" );
            buffer.append( node.getName() );
            buffer.append( "</HTML>" );
            return buffer.toString();
        }
    }
}
