/*
 * Prints one page of content drawn by a subclass at a fixed logical size, scaled to fit the page's
 * imageable area. execute picks the page format, either the one given or one chosen in the page
 * dialog, then shows the print dialog and starts the job. The printing system then calls print,
 * which sets up the transform and hands off to draw.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public abstract class AbstractPrintExecuter implements Printable {

    private static final ApplicationLogger logger = new ApplicationLogger(AbstractPrintExecuter.class);

    private Component parent;
    private int width, height;
    private PageFormat pageFormat;
    
    public AbstractPrintExecuter(int width, int height) {
        this(null, width, height);
    }
    
    public AbstractPrintExecuter(Component parent, int width, int height) {
        this(parent, width, height, null);
    }
    
    public AbstractPrintExecuter(Component parent, int width, int height, PageFormat pageFormat) {
        this.parent = parent;
        this.width = width;
        this.height = height;
        this.pageFormat = pageFormat;
    }
    
    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public void execute() {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat defaultPage = job.defaultPage();
        PageFormat page;
        if (pageFormat != null) {
            page = pageFormat;
        } else {
            page = job.pageDialog(defaultPage);
            // the dialog returns the same instance when it was cancelled
            if (page == defaultPage) return;
        }
        
        job.setPrintable(this, page);
        if (job.printDialog()) {
            // A printing failure is logged and reported to the user, not thrown to the caller.
            try {
                job.print();
            } catch(PrinterException pe) {
                String message = "Fail to print.";
                logger.warn(message, pe);
                MessageManager.showErrorMessage(parent, message);
            }
        }
    }

    @Override
    public int print(Graphics graphics, PageFormat page, int pageIndex)
    throws PrinterException {
        // Only page index 0 exists, so each job prints a single page.
        if (pageIndex != 0) return NO_SUCH_PAGE;
        
        Graphics2D g2 = (Graphics2D)graphics;

        double x = page.getImageableX();
        double y = page.getImageableY();
        double w = page.getImageableWidth();
        double h = page.getImageableHeight();
        
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, (int)w, (int)h);

        // The smaller ratio keeps the aspect: for a 468 by 648 imageable area and a 600 by 400
        // component, the scales are 0.78 and 1.62, so 0.78 is used and the drawing fills 468 by
        // 312.
        double xScale = w / getWidth();
        double yScale = h / getHeight();
        double scale = Math.min(xScale, yScale);
        
        // Translation comes before scaling, so the imageable offset stays in page units while draw
        // works in component units.
        g2.translate(x, y);
        g2.scale(scale, scale);     // コンポーネントのリサイズ描画

        draw(g2, getWidth(), getHeight());
        return PAGE_EXISTS;
    }
    
    protected abstract void draw(Graphics2D g2, int width, int height);

    public int getWidth() {
        // 印刷のコンポーネントの幅。

        return width;
    }
    public int getHeight() {
        // 印刷のコンポーネントの高さ。

        return height;
    }
}
