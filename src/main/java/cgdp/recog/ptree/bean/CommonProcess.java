/*
 * Static helpers for the version and title strings, a check for whether a file holds data that
 * DndData can parse, and number and date formatting that uses patterns from Const.
 */
package cgdp.recog.ptree.bean;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonProcess {

	private static final String PTREE_VERSION = "1.1.29";

	 public static String getVersion(){
		 
		 return PTREE_VERSION;
	 }

	 public static String getPtreeTitle(){
		 return Const.TITLE;
	 }

    /**
     * The file counts as DND when DndData builds a non-null Tree from it. Any exception, whether
     * from opening or from parsing, yields false rather than propagating.
     */
    public static boolean isDND( File file ) {

    	try{
            DndData wData = new DndData();
            wData.read( file.getAbsolutePath() );

            if( wData.result() != null ) {
                return true;
            } else {
                return false;
            }
    	}catch( Exception e ) {
    		return false;
    	}
    }

    /**
     * LONG_FORMAT is "{0,number}", so the value gets locale grouping; 1234567 becomes "1,234,567"
     * in an English locale.
     */
    public static String getStrLongValue( int value ) {
        return MessageFormat.format( Const.LONG_FORMAT,new Long(value) );
    }

    public static String getStrDateValue( Date date ) {
        return getStrDateValue( date, Const.SIMPLE_DATE_FORMAT2 );
    }

    public static String getStrDateValue( Date date, String format ) {
        return new SimpleDateFormat( format ).format( date );
    }

}
