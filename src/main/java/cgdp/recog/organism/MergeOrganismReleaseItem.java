/*
 * Menu item whose execute asks the mediator to release merge organisms. The constructor without a
 * collection leaves it null, so every merge organism is released. The other constructor keeps the
 * given collection, so only those merges are released.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class MergeOrganismReleaseItem extends JMenuItem
    implements CommandImpl {
  private MediatorImpl mediator;
  private Collection mergeOrganismC;

  public MergeOrganismReleaseItem(ActionListener listener,
      MediatorImpl mediator) {
    super("Release all merge organisms");
    this.mediator = mediator;
    this.addActionListener(listener);
  }

  public MergeOrganismReleaseItem(ActionListener listener,
      MediatorImpl mediator, Collection mergeOrganismC) {
    super("Release merge organisms");
    this.mediator = mediator;
    this.mergeOrganismC = mergeOrganismC;
    this.addActionListener(listener);
  }

  public void execute() {
    // Which release applies is decided at execute time from the collection fixed by the
    // constructor.
    if (CollectionUtil.isNull(mergeOrganismC)) {
      mediator.releaseAllMergeOrganism();
    } else {
      mediator.releaseMergeOrganism(mergeOrganismC);
    }

  }

}
