/*
 * A menu item whose execute asks the mediator to show the genome map for the chromosome it holds,
 * passing the organism code and the id, circular flag and length read from that chromosome at the
 * time of the click.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Chromosome;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GenomeMapItem extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;
  private int chromId;
  private String organismCode;
  private boolean isCircular;
  private int length;
  private Chromosome chromosome;

  public GenomeMapItem(ActionListener actionListener, MediatorImpl mediator, String organismCode, Chromosome chromosome, String name) {
    super(name);
    this.addActionListener(actionListener);
    this.mediator = mediator;
    this.organismCode = organismCode;
    this.chromosome = chromosome;
  }

  public void execute() {
    mediator.showGenomeMap(chromosome.getId(), organismCode, chromosome.isCircular(), chromosome.getLength());
  }

}
