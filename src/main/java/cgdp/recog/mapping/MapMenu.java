/*
 * Builds the "Genome Mapping" menu once, at construction, from the configurations saved for one
 * organism: a Select submenu with one MapSelectItem per configuration, then New..., then Edit...
 * when any configuration exists. Every item shares the caller's listener and mediator, and the
 * menu does not change when configurations are later saved or deleted.
 */
package cgdp.recog.mapping;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/*****************************************************************************
 * メインメニューのマッピングメニュー。
 * <p>
 */
public class MapMenu extends JMenu {

    /** ビジネスロジックモデル **/
    private MediatorImpl mediator;
    
    /** コマンドをさばくリスナー **/
    private ActionListener actionListener;
    
    private String organismCode;

    /*-------------------------------------------------------------------------
     * コンストラクタ
     */
    public MapMenu(ActionListener listener, MediatorImpl mediator, String organismCode) {
        super("Genome Mapping");
        this.mediator = mediator;
        this.actionListener = listener;
        this.organismCode = organismCode;
        createComponents();
    }

    /*-------------------------------------------------------------------------
     * コンポーネントの生成
     */
    private void createComponents() {
        // A null or empty organism code gets the unfiltered list, so Select is suppressed but
        // Edit... can still appear because of other organisms' configurations.
        List mapConfList = MapFacade.getMapConfList(organismCode);
        if (StringTool.isNull(organismCode) == false && CollectionUtil.isNull(mapConfList) == false) {
            JMenu mapMenu = new JMenu("Select");
            for (Iterator iterator = mapConfList.iterator(); iterator.hasNext();) {
                MapConf mapConf = (MapConf) iterator.next();
                JMenuItem item = new MapSelectItem(actionListener, mediator, mapConf);
                mapMenu.add(item);
            }
            add(mapMenu);
            addSeparator();
        }
        
        add(new MapNewItem(actionListener, mediator, organismCode));
        if (CollectionUtil.isNull(mapConfList) == false) {
            add(new MapEditItem(actionListener, mediator, organismCode));            
        }
    }
}
