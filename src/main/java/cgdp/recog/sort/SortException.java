/*
 * Checked exception for sorting errors; each constructor passes its message and cause to
 * Exception.
 */
package cgdp.recog.sort;

public class SortException extends Exception 
{
	public SortException() 
	{
		super();
	}
	
	public SortException(String message) 
	{
		super(message);
	}
	
	public SortException(String message, Throwable cause) 
	{
		super(message, cause);
	}
}
