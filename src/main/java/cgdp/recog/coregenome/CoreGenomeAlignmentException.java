/*
 * Checked exception for core genome alignment failures, with an optional message and cause.
 */
package cgdp.recog.coregenome;

public class CoreGenomeAlignmentException extends Exception{

	public CoreGenomeAlignmentException(){
		super();
	}

	public CoreGenomeAlignmentException(String s){
		super(s);
	}

	public CoreGenomeAlignmentException(String message, Throwable cause){
		super(message, cause);
	}

}
