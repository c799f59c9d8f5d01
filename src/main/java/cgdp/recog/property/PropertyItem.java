/*
 * A "Properties..." menu item that starts disabled, forwards clicks to the given listener and
 * registers itself with the mediator. execute asks the mediator to show the property dialog.
 */
package cgdp.recog.property;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**ClusterTblが表示されているWindowのプロパティ・メニュー項目のクラス。
 */
public class PropertyItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    /**コンストラクター。
     */
    public PropertyItem(ActionListener listener, MediatorImpl mediator){
        super("Properties...");
        // Nothing in this class enables the item again.
        this.setEnabled(false);
        this.addActionListener(listener);
        this.mediator = mediator;
        this.mediator.register(this);
    }

    /* (non-Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        
        mediator.showPropertyDialog();
    }

}
