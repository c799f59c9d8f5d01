/*
 * Menu item labelled "Delete [display name]" for one SetCondition; execute asks the mediator to
 * remove that condition. The label is built in the super call from setCondition, so a null
 * condition throws during construction.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ColorSetConditionDeleteItem
    extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;
  private SetCondition setCondition;

  ColorSetConditionDeleteItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition){
    // The label uses getDisplayName, while matching elsewhere relies on equalsSetCondition and
    // getName.
    super("Delete [" + setCondition.getDisplayName() + "]");
    addActionListener(listener);

    this.mediator = mediator;
    this.setCondition = setCondition;
  }

  public void execute(){
    this.mediator.removeColorSetCondition(this.setCondition);
  }

}
