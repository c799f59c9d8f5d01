/*
 * Holds the page format and page count shared by Printable subclasses.
 */
package cgdp.recog.util;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

public abstract class AbstractPrintable implements Printable {

    private PageFormat pageFormat;
    
    /**
     * Only stored and returned; nothing here computes it.
     */
    private int pageCount;

    public AbstractPrintable() {
        super();
    }
    
    
    public PageFormat getPageFormat() {
        return pageFormat;
    }
    
    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }   
    
    /**
     * Both imageable getters read the stored format, so setPageFormat must be called first or they
     * throw a NullPointerException.
     */
    protected double getImageableWidth(){
        return pageFormat.getImageableWidth();
    }
    
    protected double getImageableHeight(){
        return pageFormat.getImageableHeight();
    }
    
    /**
     * @return the pageCount.
     */
    public int getPageCount() {
        return this.pageCount;
    }

    
    /**
     * @param pageCount
     *            The pageCount to set.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
