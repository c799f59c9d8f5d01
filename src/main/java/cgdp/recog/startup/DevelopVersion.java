/*
 * Holds a single compile-time flag marking this build as a development version.
 */
package cgdp.recog.startup;

public class DevelopVersion {

	public static final boolean DEVELOP_VERSION = true;
	
	
	
}
