/*
 * Row of three buttons for a set-combination view: one opens an element list dialog, one registers
 * the current elements as a new gene or cluster set, and one exports them with bit information for
 * each set. All three actions read from the shared AbstractSetCombinationModel, filtered by the
 * ClusterTbl passed to updateValue. updateValue must run before any button is pressed, because the
 * actions use that table. Button labels follow the model's set type only after that call.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *Setダイアログのコントロールボタン群
 *
 */
public class SetCombinationControlButtonPanel extends JPanel implements ActionListener
{
    private Component parent;
    private MediatorImpl mediator;
    /**
     * Stays null until updateValue runs; every button action passes it to the model.
     */
    private ClusterTbl clusterTbl;
    private AbstractSetCombinationModel abstractSetCombinationModel;
    private JButton infoListButton;
    private JButton setButton;
    private JButton exportButton;
    
    /**
     * constructor
     * @param parent 親コンポーネント
     * @param mediator メディエイターの実態
     * @param abstractSetCombinationModel 集合コンボレーションのモデル
     */
    public SetCombinationControlButtonPanel(Component parent, 
            MediatorImpl mediator, AbstractSetCombinationModel abstractSetCombinationModel)
    {
        this.parent = parent;
        this.mediator = mediator;
        this.abstractSetCombinationModel = abstractSetCombinationModel;
        createComponents();
    }
    
    /**
     * コンポーネントの生成
     */
    private void createComponents()
    {
        // The first labels assume the gene case; updateValue replaces them according to the
        // model's set type.
        this.setButton = new JButton("Create gene set...");
        this.setButton.addActionListener(this);
        
        this.infoListButton = new JButton("Property...");
        this.infoListButton.addActionListener(this);
       
        this.exportButton = new JButton("Save Data...");
        this.exportButton.addActionListener(this);
        
        // Each button takes its own column in row zero with equal horizontal weight, anchored
        // left, not stretched, and with a five-pixel gap on the right.
        setLayout(new GridBagLayout());
        add(this.infoListButton, 
            new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets(0, 0, 0, 5), 0, 0));
        add(this.setButton, 
            new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, 
              GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets(0, 0, 0, 5), 0, 0));
        add(this.exportButton, 
            new GridBagConstraints(2, 0, 1, 1, 1.0d, 0.0d, 
              GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets(0, 0, 0, 5), 0, 0));
    }
    
    /**
     * 各コンポーネントの値を更新します
     * @param clusterTbl クラスタテーブル
     */
    public void updateValue(ClusterTbl clusterTbl)
    {
        this.clusterTbl = clusterTbl;
        // The set type is read from the model on every call, so a model whose type has changed
        // gets new labels at the next update.
        infoListButton.setText(getInfoListButtonLabel(abstractSetCombinationModel.getSetType()));
        setButton.setText(getCreateSetButtonLabel(abstractSetCombinationModel.getSetType()));
    }
    
    /*
     * (非 Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == infoListButton){
            // The element list is built again on each click from the table currently held.
            List elementList = abstractSetCombinationModel.getElementList(this.clusterTbl);
            AbstractElementSetFacade.showInfoListDialog(parent, mediator, 
                    clusterTbl, abstractSetCombinationModel.getSetType(), elementList);
        }
        else if(e.getSource() == exportButton){
            export();
        }
        else if(e.getSource() == setButton){
            List elementList = abstractSetCombinationModel.getElementList(this.clusterTbl);
            // Registration stops here when the facade's validation rejects the element list.
            if(!AbstractElementSetFacade.validateExistElementList(parent
                    , this.abstractSetCombinationModel.getSetType(), elementList)) return;
            // The new set is registered under the name of the project that is currently selected,
            // and the model's set type picks gene or cluster registration.
            Project project = ProjectAccesser.getSelectedProject();
            if(SetType.isGeneSet(abstractSetCombinationModel.getSetType()))
                mediator.registerSetByGeneInfo(parent,
                        14, project.getProjectName(), elementList);
            else
                mediator.registerSetByClusterList(parent,
                        11, project.getProjectName(), elementList);
        }
    }
    
    private void export(){
        // The lists for all map entries are joined into one list in the map's value order, so an
        // element found in two lists appears twice.
        Map elementListMap = this.abstractSetCombinationModel.getElementListMap(clusterTbl);
        List elementList = new ArrayList();
        Iterator itr = elementListMap.values().iterator();
        while(itr.hasNext()){
            elementList.addAll((List)itr.next());
        }
        // The exported set takes its type from the model, GeneSet or else ClusterSet, so
        // setInfo.getSetType() in the validation below matches that type.
        AbstractElementSet setInfo = null;
        if(this.abstractSetCombinationModel.isGeneSet())
            setInfo = new GeneSet();
        else
            setInfo = new ClusterSet();
        setInfo.setElementList(elementList);
      
        // The bit map is built before validation, so it is computed even when validation then
        // cancels the export.
        Map bitExportInfoMap = AbstractElementSetFacade.createSetBitsInfoMap( 
                this.abstractSetCombinationModel.getSetType(),
                this.abstractSetCombinationModel.getElementSetList(), elementListMap);
        
        if(!AbstractElementSetFacade.validateExistElementList(parent
                , setInfo.getSetType(), setInfo.getElementList())) return;
        
        Map infoMap = new HashMap();
        // The joined names of the model's element sets are stored under the "venn_bit_pattern" key
        // and exported with the set and the bit map.
        infoMap.put("venn_bit_pattern", 
                AbstractElementSetFacade.createElementSetNameString(this.abstractSetCombinationModel.getElementSetList()));
        this.mediator.export(setInfo, bitExportInfoMap, infoMap);
    }

    /**
     * Any type that is not a cluster set gets the gene label.
     */
    private static String getInfoListButtonLabel(int setType)
    {
         if(SetType.isClusterSet(setType))
             return "Cluster List";
         else
             return "Gene List";
    }
    
    private static String getCreateSetButtonLabel(int setType)
    {
         if(SetType.isClusterSet(setType))
             return "Create cluster set...";
         else
             return "Create gene set...";
    }
}
