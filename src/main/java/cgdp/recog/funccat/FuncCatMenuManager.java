/*
 * Builds four radio menu items, one for each function category type, and puts them in one
 * ButtonGroup so only one can be checked at a time. The manager is the action listener for every
 * item, and a click runs that item's execute. Execute reloads the shared FuncCatTbl singleton for
 * the item's type and hands the mediator cloned entries to colour by. The initial check mark comes
 * from the function category type stored in the options.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

class FuncCatMenuManager implements ActionListener {
    private static final ApplicationLogger logger = new ApplicationLogger(FuncCatMenuManager.class);
    private MediatorImpl mediator;

    FuncCatMenuManager(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    /**
     * Each call makes new items and a new group. The first argument names the item's label and the
     * second is the type key, which is compared with the option value.
     */
    List getMenuList() {
        FuncCatSubItem mbgd = new FuncCatSubItem(this, mediator, "MBGD", "mbgd");
        FuncCatSubItem cog = new FuncCatSubItem(this, mediator, "COG", "cog");
        FuncCatSubItem kegg = new FuncCatSubItem(this, mediator, "KEGG", "kegg");
        FuncCatSubItem tigr = new FuncCatSubItem(this, mediator, "TIGR", "tigr");

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(mbgd);
        buttonGroup.add(cog);
        buttonGroup.add(kegg);
        buttonGroup.add(tigr);

        // Each item compares this value with its own key, so exactly one item is checked when the
        // value matches one of the four keys, and none is checked otherwise.
        String funcType = OptionTbl.getInstance().getOptionValues().getFunctionCategoryType();
        mbgd.setSelectedFuncCat(funcType);
        cog.setSelectedFuncCat(funcType);
        kegg.setSelectedFuncCat(funcType);
        tigr.setSelectedFuncCat(funcType);

        List menuList = new ArrayList();
        menuList.add(mbgd);
        menuList.add(cog);
        menuList.add(kegg);
        menuList.add(tigr);
        return menuList;
    }

    /**
     * This listener is only registered on FuncCatSubItem instances, so the cast holds.
     */
    public void actionPerformed(ActionEvent e) {
        FuncCatSubItem item = (FuncCatSubItem) e.getSource();
        item.execute();
    }

    class FuncCatSubItem extends JRadioButtonMenuItem implements CommandImpl {
        private MediatorImpl mediator;
        private String funcCatName;
        private String funcCatType;

        FuncCatSubItem(ActionListener actionListener, MediatorImpl mediator, String funcCatName, String funcCatType) {
            super(funcCatName);
            this.mediator = mediator;
            this.funcCatName = funcCatName;
            this.funcCatType = funcCatType;
            addActionListener(actionListener);
        }

        /**
         * Calls equals on the argument, so the type passed in must not be null.
         */
        void setSelectedFuncCat(String funcCatType) {
            setSelected(funcCatType.equals(this.funcCatType));
        }

        public void execute() {
            try {
                FuncCatTbl funcCatTbl = FuncCatTbl.getInstance();
                // readFuncCat sets the type again after a successful import.
                funcCatTbl.setFunctionCategoryType(funcCatType);
                funcCatTbl.readFuncCat(this.funcCatType);
                // The mediator receives clones, so any change it makes leaves the shared table's
                // entries unchanged.
                mediator.applyFunctionCategoryColor(this.funcCatType, funcCatTbl.getCopyFuncCatList());

            } catch (IOException e) {
                // On a failed load the error is only logged, and the mediator is not called.
                logger.warn("Fail to load the function category list", e);
            }
        }
    }
}
