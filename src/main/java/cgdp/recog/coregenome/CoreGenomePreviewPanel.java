/*
 * Draws one page of the folded core genome alignment at screen size. updateFoldCoreGenomeRenderer
 * builds a renderer from the mediator's current page format and the view model. It then multiplies
 * the renderer's scale by a zoom that fits the page's longer side into 500 pixels and sets the
 * preferred size to match. paintComponent clears to white, shifts to the printable area and lets
 * the renderer draw the current page, while prev, next and the page queries read or move the
 * renderer's fold context.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.swing.JPanel;

class CoreGenomePreviewPanel extends JPanel
{
    /**
     * Pixel length given to the longer side of the page in the preview.
     */
    private final static double BASE_PANEL_SIZE = 500.0;


    private MediatorImpl mediator;
    private CoreGenomeViewModel coreGenomeViewModel;
    private FoldCoreGenomeRenderer foldCoreGenomeRenderer;

    CoreGenomePreviewPanel(MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel)
    {
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
        init();
    }

    private void init()
    {
        updateFoldCoreGenomeRenderer();
    }

    protected void paintComponent(Graphics g)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());

        PageFormat pageFormat = mediator.getPageFormat();

        CoreGenomeContext coreGenomeContext = foldCoreGenomeRenderer.getCoreGenomeContext();

        // move to the imageable origin in page units, then undo the scale for the renderer
        ((Graphics2D)g).scale(coreGenomeContext.getScaleX(), coreGenomeContext.getScaleY());
        ((Graphics2D)g).translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        ((Graphics2D)g).scale(1.0/coreGenomeContext.getScaleX(), 1.0/coreGenomeContext.getScaleY());

        foldCoreGenomeRenderer.draw((Graphics2D)g);
    }

    private Dimension getPanelSize()
    {
        PageFormat pageFormat = mediator.getPageFormat();

        double scale = calcZoomScale();
        double width = pageFormat.getWidth();
        double height = pageFormat.getHeight();

        width *= scale;
        height *= scale;

        // The int cast truncates fractions, e.g. a 595 x 842 page at scale 500/842 gives 353 x
        // 500.
        return new Dimension((int)width, (int)height);
    }

    private double calcZoomScale()
    {
        PageFormat pageFormat = mediator.getPageFormat();

        double width = pageFormat.getWidth();
        double height = pageFormat.getHeight();
        double scale = 1.0;

        // A square page takes the width branch; either way the longer side maps to
        // BASE_PANEL_SIZE, e.g. a 595 x 842 portrait page gives 500/842, about 0.594.
        if(width >= height) {
            scale = BASE_PANEL_SIZE/width;
        }
        else {
            scale = BASE_PANEL_SIZE/height;
        }

        return scale;
    }



    void prev()
    {
        // The guard keeps the page index from going below the first page; this method only
        // repaints, and the dialog refreshes its own buttons and label afterwards.
        if(foldCoreGenomeRenderer.getFoldCoreGenomeContext().isFirstPage()) {
            return;
        }

        FoldCoreGenomeContext foldCoreGenomeContext = foldCoreGenomeRenderer.getFoldCoreGenomeContext();

        foldCoreGenomeContext.setPageIndex(foldCoreGenomeContext.getPageIndex() - 1);
        repaint();
    }

    void next()
    {
        // The guard keeps the page index from running past the last page.
        if(foldCoreGenomeRenderer.getFoldCoreGenomeContext().isLastPage()) {
            return;
        }

        FoldCoreGenomeContext foldCoreGenomeContext = foldCoreGenomeRenderer.getFoldCoreGenomeContext();

        foldCoreGenomeContext.setPageIndex(foldCoreGenomeContext.getPageIndex() + 1);
        repaint();
    }

    boolean isFirstPage()
    {
        return foldCoreGenomeRenderer.getFoldCoreGenomeContext().isFirstPage();
    }

    boolean isLastPage()
    {
        return foldCoreGenomeRenderer.getFoldCoreGenomeContext().isLastPage();
    }

    int getTotalPageCount()
    {
        return foldCoreGenomeRenderer.getFoldCoreGenomeContext().getPageCount();
    }

    int getPageIndex()
    {
        return foldCoreGenomeRenderer.getFoldCoreGenomeContext().getPageIndex();
    }


    void updateFoldCoreGenomeRenderer()
    {
        PageFormat pageFormat = mediator.getPageFormat();
        // A fresh driver and renderer are made on each call, so the page format and view-model
        // options in effect now are the ones drawn.
        CoreGenomePrintDriver printDriver = new CoreGenomePrintDriver(pageFormat, coreGenomeViewModel);

        int rowCountParPage;
        // In one-page mode the driver computes the row count; otherwise the model's rows-per-page
        // setting is used.
        if(coreGenomeViewModel.isOnePagePrintFlag()) {
            rowCountParPage = printDriver.calcRowCountForOnePage();
        }
        else {
            rowCountParPage = coreGenomeViewModel.getRowCountParPage();
        }

        foldCoreGenomeRenderer = printDriver.createCoreGenomeRenderer(rowCountParPage);

        FoldCoreGenomeContext foldCoreGenomeContext = foldCoreGenomeRenderer.getFoldCoreGenomeContext();
        double zoomScale = calcZoomScale();
        foldCoreGenomeContext.setPanelZoomScaleX(zoomScale);
        foldCoreGenomeContext.setPanelZoomScaleY(zoomScale);
        // Multiplying rather than setting keeps the renderer's own page scale and adds the screen
        // zoom, e.g. a scale of 1.0 becomes about 0.594 for a 595 x 842 portrait page.
        foldCoreGenomeContext.setScaleX(foldCoreGenomeContext.getScaleX() * zoomScale);
        foldCoreGenomeContext.setScaleY(foldCoreGenomeContext.getScaleY() * zoomScale);

        // The preferred size is reset because the page format, and so the panel size, may have
        // changed; the dialog's updatePreview repacks to apply it.
        setPreferredSize(getPanelSize());
        repaint();
    }
}
