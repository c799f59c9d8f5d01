/*
 * Tabbed dialog with a Venn diagram tab and a list tab, both built from the same element sets,
 * cluster table and condition group. Both updateValue methods feed the two tabs, choose the title
 * from the set type, and switch to the list tab when there are four or more sets.
 * createSetCondition, isAddFilter and isAddColor answer from whichever tab is selected.
 * stateChanged copies the condition across on a tab switch, so the tab now shown reflects edits
 * made in the other.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.venn.VennTabPanel;
import cgdp.recog.util.TabDialog;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * ベン図ダイアログのコンポジット
 *
 * 集合とフィルターの関係を作成する
 */
public class SetCombinationDialog extends TabDialog {
    
    /**
     * The dialog is a fixed 600 by 600 pixels, and createComponents centers it on its owner.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(600, 600);
    private static final String NAME_VENN = "Venn Diagram";
    private static final String NAME_LIST = "List";
    
    //メディエイター
    private MediatorImpl mediator;
    // ベン図パネルを実装させる
    private VennTabPanel vennTabPanel;
    //要素統合集合フィルターと色パネルを実装させる
    private SetFilterColorTabPanel setFilterColorTabPanel;
   
    /**
     * SetConbinationDialogのインスタンス取得
     * @param owner 親フレーム
     * @param mediator メディエイター
     * @return 新しいSetConbinationDialog
     */
    public static SetCombinationDialog getInstance(Frame owner, MediatorImpl mediator)
    {
        // Each call builds a new dialog; no instance is cached.
        return new SetCombinationDialog(owner, mediator);
    }
    
    /**
     * constructor
     * @param owner 親フレーム
     * @param mediator メディエイター
     */
    private SetCombinationDialog(Frame owner, MediatorImpl mediator)
    {
        super(owner);
        this.mediator = mediator;
        createComponents();
    }
    
    /*
     * (非 Javadoc)
     * @see cgdp.recog.util.TabDialog#createComponents()
     */
    protected void createComponents(){
        super.createComponents();
        super.setSize(DIALOG_SIZE);
        super.setLocationRelativeTo(super.getParent());
    }
    
    /*
     * (非 Javadoc)
     * @see cgdp.recog.util.TabDialog#addTabPanel()
     */
    protected void addTabPanel()
    {
        // The Venn panel is added first, so it sits at index zero, which isVisibledVenn relies on.
        vennTabPanel = new VennTabPanel(this, this.mediator);
        setFilterColorTabPanel = new SetFilterColorTabPanel
            (this, this.mediator);
        super.tabbedPane.add(NAME_VENN, vennTabPanel);
        super.tabbedPane.add(NAME_LIST, setFilterColorTabPanel);
    }
    
    /**
     * 要素集合によるベン図を可視化させるための要素集合リストを設定します
     * @param elementSetList　要素集合のリスト
     * @param setConditionGroup　要素集合のグループ
     * @param clusterTbl クラスタテーブル
     */
    public void updateValue(List elementSetList, SetConditionGroup setConditionGroup
            ,ClusterTbl clusterTbl){
        Iterator ite = elementSetList.iterator();
        while(ite.hasNext()){
            AbstractElementSet elementSet = (AbstractElementSet)ite.next();
            // Each set refreshes its element list before the panels read it, so both tabs see
            // current elements.
            elementSet.updateElementList();
        }
        vennTabPanel.updateValue(elementSetList, setConditionGroup, clusterTbl);
        // The list tab also receives every set of the same type for the table's cluster ID, with
        // the type taken from the given sets.
        List allSetList = AbstractElementSetFacade.getElementSetList(
                AbstractElementSetFacade.getSetType(elementSetList), clusterTbl.getClusterId());
        setFilterColorTabPanel.updateValue(elementSetList, allSetList, setConditionGroup, clusterTbl);
        updateTitle(AbstractElementSetFacade.getSetType(elementSetList));
        // Four or more sets select the list tab at index one; with fewer sets the current tab
        // stays selected.
        if(elementSetList.size() >= 4) super.tabbedPane.setSelectedIndex(1);
    }
    
    /**
     * 要素集合条件の変更によるベン図を可視化させるための要素集合リストを設定します
     * @param setCondition 要素集合条件
     * @param setConditionGroup　要素集合のグループ
     * @param clusterTbl クラスタテーブル
     */
    public void updateValue(SetCondition setCondition, SetConditionGroup setConditionGroup
        ,ClusterTbl clusterTbl){
        vennTabPanel.updateValue(setCondition, setConditionGroup, clusterTbl);
        // In this overload the type and the set count come from the condition itself, not from a
        // separate set list.
        List allSetList = AbstractElementSetFacade.getElementSetList(setCondition.getSetType(), clusterTbl.getClusterId());
        setFilterColorTabPanel.updateValue(setCondition, allSetList, setConditionGroup, clusterTbl);
        updateTitle(setCondition.getSetType());
        if(setCondition.getElementSetList().size() >= 4) super.tabbedPane.setSelectedIndex(1);
    }
    
    /**
     * 集合のタイプに応じてタイトルを設定します
     * @param setType 集合のタイプ
     */
    private void updateTitle(int setType){
        String title;
        if(SetType.isGeneSet(setType))
            title = "Gene set combination";
        else
            title = "Cluster set combination";
        setTitle(title);
    }
    
    public SetCondition createSetCondition(){
        if(isVisibledVenn())
            return vennTabPanel.createSetCondition();
        else
            return setFilterColorTabPanel.createSetCondition();
    }
    
    public boolean isAddFilter(){
        if(isVisibledVenn())
            return vennTabPanel.isAddFilter();
        else
            return setFilterColorTabPanel.isAddFilter();
    }
    
    public boolean isAddColor(){
        if(isVisibledVenn())
            return vennTabPanel.isAddColor();
        else
            return setFilterColorTabPanel.isAddColor();
    }
    
    private boolean isVisibledVenn(){
        return super.tabbedPane.getSelectedIndex() == 0;
    }
    
    
    protected boolean check(){
        // Only the selected tab is checked; the hidden tab's input is not validated.
        TabPanel panel = (TabPanel)tabbedPane.getSelectedComponent();
        return panel.check();
    }
    
    protected boolean apply(){
        return true;
    }
        
    public void stateChanged(ChangeEvent e)
    {
        Component component = tabbedPane.getSelectedComponent();
        if(component == this.vennTabPanel){
            // On a switch to the Venn tab, the list tab's condition decides the result: with no
            // sets the colors are cleared, with four or more drawing is disabled, and otherwise
            // the Venn view is redrawn; for example, two sets redraw the view and five only
            // disable it.
            SetCondition setCondition = this.setFilterColorTabPanel
                .createSetConditionForVenn();
            List elementSetList = setCondition.getElementSetList();
            if(elementSetList.size() <= 0){
                this.vennTabPanel.removeAllColor();
            }
            else if(elementSetList.size() >= 4){
                this.vennTabPanel.setEnableShow(false);
            }
            else{
                this.vennTabPanel.updateValue(setCondition
                    ,this.setFilterColorTabPanel.isAddFilter()
                    , this.setFilterColorTabPanel.isAddColor());
            }
        }
        else if(component == this.setFilterColorTabPanel){
            // While the Venn view is disabled, its condition is not copied back to the list tab.
            if(!this.vennTabPanel.isEnableShow()) return;
            SetCondition s1 = vennTabPanel.createSetCondition();
            SetCondition s2 = setFilterColorTabPanel.createSetConditionForVenn();
            // When the group lists of both tabs match, the list tab's own full group list is kept;
            // otherwise the groups from the Venn tab replace them.
            if(AbstractElementSetFacade.equalsElementSetGroupList(s1.getElementSetGroupList(), s2.getElementSetGroupList()))
                s1.setElementSetGroupList(this.setFilterColorTabPanel.createSetCondition().getElementSetGroupList());
            // In both cases the filter and color flags come from the list tab itself, not from the
            // Venn tab.
            this.setFilterColorTabPanel.updateValue(
                    s1
                ,this.setFilterColorTabPanel.isAddFilter()
                , this.setFilterColorTabPanel.isAddColor());
        }          
    }
}
