/*
 * Provides a toolbar pull-down button for function categories. Pressing the button calls its
 * listener, which leads to execute and opens the category dialog through the mediator. The
 * pull-down list holds the four radio type items from FuncCatMenuManager, which switch the loaded
 * category type. Before each showing, the check marks are reset from the type stored in the
 * options, because that value can change elsewhere, for example when FuncCatTable saves colours.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.PullDownMenuButton;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class FuncCatTool extends PullDownMenuButton implements CommandImpl {
    private MediatorImpl mediator;
    private FuncCatMenuManager funcCatMenuManager;

    public FuncCatTool(ActionListener listener, MediatorImpl mediator) {
        setToolTipText("Function Category");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/funccat.png")));
        } catch (Exception e) {
            // Without the icon, the button falls back to the text "0" so it is not left blank.
            setText("0");
        }
        this.mediator = mediator;
        // The button registers itself with the mediator.
        this.mediator.register(this);
        addActionListener(listener);

        funcCatMenuManager = new FuncCatMenuManager(mediator);
        setMenuList(funcCatMenuManager.getMenuList());
    }

    protected void prepareShowPopupMenu() {
        String funcType = OptionTbl.getInstance().getOptionValues().getFunctionCategoryType();
        for (Iterator iterator = getMenuList().iterator(); iterator.hasNext();) {
            FuncCatMenuManager.FuncCatSubItem item = (FuncCatMenuManager.FuncCatSubItem) iterator.next();
            item.setSelectedFuncCat(funcType);
        }
    }

    public void execute() {
        mediator.showFunctionCategoryDialog();
    }
}
