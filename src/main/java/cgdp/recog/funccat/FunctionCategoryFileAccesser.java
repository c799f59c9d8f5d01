/*
 * Base for the category file reader and writer; getDelimiter picks the older "<>" delimiter for
 * any line containing it and tab otherwise.
 */
package cgdp.recog.funccat;

public class FunctionCategoryFileAccesser {
	
	protected static final String OLD_DELIMITER = "<>";
	protected static final String DELIMITER = "\t";
	
	protected String getDelimiter(String data) {
		String delimiter = DELIMITER;
		if( data.indexOf(OLD_DELIMITER) != -1 ) {
			delimiter = OLD_DELIMITER;
		}
		return delimiter;
	}

}
