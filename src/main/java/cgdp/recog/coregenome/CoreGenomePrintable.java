/*
 * Prints the core genome alignment. At construction it asks the print driver for a renderer laid
 * out for the page format, using a row count that is computed in one-page mode or otherwise taken
 * from the view model, and it records the page count from that renderer's context. Each print call
 * reuses the same renderer and sets its page index before drawing at the imageable origin.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.AbstractPrintable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class CoreGenomePrintable extends AbstractPrintable
{
  private CoreGenomeViewModel coreGenomeViewModel;
  private FoldCoreGenomeRenderer coreGenomeRenderer;

  public CoreGenomePrintable(PageFormat pageFormat, CoreGenomeViewModel coreGenomeViewModel)
  {
    this.coreGenomeViewModel = coreGenomeViewModel;
    setPageFormat(pageFormat);
    init();
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
  {
    // Pages at or past the computed count end the print job.
    if (pageIndex >= getPageCount())
    {
      return Printable.NO_SUCH_PAGE;
    }

    Graphics2D g2d = (Graphics2D)g;
    g2d.setFont(coreGenomeRenderer.getCoreGenomeContext().createFont());

    coreGenomeRenderer.getFoldCoreGenomeContext().setPageIndex(pageIndex);
    g2d.translate(pf.getImageableX(), pf.getImageableY());
    coreGenomeRenderer.draw(g2d);

    return Printable.PAGE_EXISTS;
  }

  private void init()
  {
    CoreGenomePrintDriver coreGenomePrintDriver = new CoreGenomePrintDriver(getPageFormat(), coreGenomeViewModel);
    coreGenomeRenderer = coreGenomePrintDriver.createCoreGenomeRenderer(getRowCountParPage(coreGenomePrintDriver));
    setPageCount(coreGenomeRenderer.getFoldCoreGenomeContext().getPageCount());
  }

  private int getRowCountParPage(CoreGenomePrintDriver coreGenomePrintDriver)
  {
    if (coreGenomeViewModel.isOnePagePrintFlag())
    {
      return coreGenomePrintDriver.calcRowCountForOnePage();
    }

    return coreGenomeViewModel.getRowCountParPage();
  }
}
