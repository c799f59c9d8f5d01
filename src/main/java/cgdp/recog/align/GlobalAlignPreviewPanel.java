/*
 * Draws a scaled print preview of the alignment inside a fixed 200x200 square. updateValue stores
 * the page format and zoom settings, and createPreviewImage then cancels earlier tasks and starts
 * a background one. That task prints page 0 of a GlobalAlignPrintable, built on a clone of the
 * view model carrying the chosen zoom, into an image scaled to fit the square. It swaps the image
 * field under a lock on the old image and repaints on the event thread, and paintComponent centres
 * and outlines the image.
 */
package cgdp.recog.align;

import cgdp.recog.process.DefaultThreadCancelListener;
import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class GlobalAlignPreviewPanel extends JPanel {

    private final static ApplicationLogger logger = new ApplicationLogger(
            GlobalAlignPreviewPanel.class);

    /**
     * Side length of the preview square in pixels; the longer page side is scaled to fit it.
     */
    private final static double BASE_PANEL_SIZE = 200;

    private PageFormat pageFormat;

    private GlobalAlignViewModel globalAlignViewModel;

    /**
     * Zoom settings applied to the cloned model for each preview; auto is on until updateValue
     * copies the model's settings.
     */
    private boolean zoomAuto = true;

    private double zoomSpecValue;

    private BufferedImage image;

    private Set taskSet = new HashSet();

    GlobalAlignPreviewPanel(GlobalAlignViewModel globalAlignViewModel,
            PageFormat pageFormat) {
        this.pageFormat = pageFormat;
        this.globalAlignViewModel = globalAlignViewModel;
        setPreferredSize(new Dimension((int) BASE_PANEL_SIZE,
                (int) BASE_PANEL_SIZE));
    }

    /**
     * Does nothing until the panel holds a page format, a model, and a renderer on that model. The
     * guards test the fields already held, not the arguments.
     */
    void updateValue(GlobalAlignViewModel globalAlignViewModel,
            PageFormat pageFormat) {

        if (this.pageFormat == null || this.globalAlignViewModel == null) {
            return;
        }

        if (this.globalAlignViewModel.getGlobalAlignRenderer() == null) {
            return;
        }
        this.pageFormat = pageFormat;
        this.globalAlignViewModel = globalAlignViewModel;
        this.zoomAuto = globalAlignViewModel.isPrintZoomAuto();
        this.zoomSpecValue = globalAlignViewModel.getPrintZoomSpecValue();

        createPreviewImage();
    }

    /**
     * Changes only the zoom settings and page format and keeps the current model.
     */
    void updateValue(boolean zoomAuto, double zoomSpecValue,
            PageFormat pageFormat) {

        if (this.pageFormat == null || this.globalAlignViewModel == null) {
            return;
        }

        if (this.globalAlignViewModel.getGlobalAlignRenderer() == null) {
            return;
        }

        this.pageFormat = pageFormat;
        this.zoomAuto = zoomAuto;
        this.zoomSpecValue = zoomSpecValue;

        createPreviewImage();
    }

    /**
     * Paints nothing until the first image exists. For a 612x792 page the scale is 200/792, which
     * gives a 154x200 image, so xpos is (200-154)/2 = 23 and ypos is 0.
     */
    protected void paintComponent(Graphics g) {

        if (image == null) {
            return;
        }

        int xpos = (int) ((BASE_PANEL_SIZE - getPreviewWidth()) / 2);
        int ypos = (int) ((BASE_PANEL_SIZE - getPreviewHeight()) / 2);

        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(image, xpos, ypos, null);

        g.setColor(Color.black);
        // Subtracting 1 places the outline on the image's last column and row.
        g.drawRect(xpos, ypos, getPreviewWidth() - 1, getPreviewHeight() - 1);
    }

    /**
     * Fits the longer page side to BASE_PANEL_SIZE; for a square page both branches give the same
     * scale.
     */
    private double calcZoomScale() {
        double zoomScale = 1;
        double pageWidth = pageFormat.getWidth();
        double pageHeight = pageFormat.getHeight();

        if (pageWidth >= pageHeight) {
            zoomScale = BASE_PANEL_SIZE / pageWidth;
        } else {
            zoomScale = BASE_PANEL_SIZE / pageHeight;
        }
        return zoomScale;
    }

    private int getPreviewWidth() {
        double zoomScale = calcZoomScale();
        return (int) (pageFormat.getWidth() * zoomScale);
    }

    private int getPreviewHeight() {
        double zoomScale = calcZoomScale();
        return (int) (pageFormat.getHeight() * zoomScale);
    }

    /**
     * Synchronized so that cancelling old tasks and registering the new one cannot interleave.
     */
    private synchronized void createPreviewImage() {

        for (Iterator it = taskSet.iterator(); it.hasNext();) {
            PreviewImageUpdateTask t = (PreviewImageUpdateTask) it.next();
            t.cancel();
        }
        taskSet.clear();

        PreviewImageUpdateTask task = new PreviewImageUpdateTask();
        ThreadManager.getInstance().execute(task);
        taskSet.add(task);
    }

    private class PreviewImageUpdateTask implements Runnable,
            ThreadCancelListener {

        private ThreadCancelListener threadCancelListener = new DefaultThreadCancelListener();

        /**
         * Checks for cancellation before and after drawing. The printable is given no cancel flag,
         * so a cancelled task still draws fully before it discards the result.
         */
        public void run() {

            if (threadCancelListener.isCancel()) {
                return;
            }

            double zoomScale = calcZoomScale();
            BufferedImage image = new BufferedImage(getPreviewWidth(),
                    getPreviewHeight(), BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g2 = (Graphics2D) image.getGraphics();

            // INFO:ゲノムマップ用のバックグラウンド
            try {
                g2.setColor(Color.white);
                g2.fillRect(0, 0, getWidth(), getHeight());

                // The scale lets the printable draw in page units while the image stores preview
                // pixels. The zoom settings go onto the clone, so the panel's own model object is
                // left unchanged.
                g2.scale(zoomScale, zoomScale);
                GlobalAlignViewModel tmp = (GlobalAlignViewModel) globalAlignViewModel
                        .clone();
                tmp.setPrintZoomSpecValue(zoomSpecValue);
                tmp.setPrintZoomAuto(zoomAuto);
                GlobalAlignPrintable gp = new GlobalAlignPrintable(pageFormat,
                        tmp);
                gp.print(g2, pageFormat, 0);
                g2.scale(1D / zoomScale, 1D / zoomScale);
            } catch (PrinterException e) {
                logger.warn("Fail to show genome comparison viewer image.", e);
            } finally {
                g2.dispose();
            }

            if (threadCancelListener.isCancel()) {
                return;
            }

            // Locking the old image lets a paint in progress finish before the image is flushed
            // and replaced.
            if (GlobalAlignPreviewPanel.this.image != null) {
                synchronized (GlobalAlignPreviewPanel.this.image) {
                    GlobalAlignPreviewPanel.this.image.flush();
                    GlobalAlignPreviewPanel.this.image = image;
                }
            } else {
                GlobalAlignPreviewPanel.this.image = image;
            }

            // The repaint is queued on the event dispatch thread, because this task runs on a
            // worker thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    repaint();
                }
            });
        }

        public void cancel() {
            threadCancelListener.cancel();
        }

        public boolean isCancel() {
            return threadCancelListener.isCancel();
        }
    }
}
