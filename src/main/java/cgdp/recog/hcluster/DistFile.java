package cgdp.recog.hcluster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DistFile {
    BufferedReader reader;

    public DistFile (String filename) throws IOException {
	// With a null file name, the data is read from standard input.
	if (filename == null) {
	    reader = new BufferedReader (new InputStreamReader (System.in));
	} else {
	    File file = new File (filename);
	    if (!file.exists()) {
		// A missing file is only reported here; the FileReader that follows throws the exception.
		System.err.println ("file not found: "+filename);
	    }
	    try {
		reader = new BufferedReader (new FileReader (file));
	    } catch(IOException e) {
		throw e;
	    }
	}
    }

    public DistMatrix readDist () throws HClustException {
	String line = null;
	// The constructor resets the static cutoffs, so those set before reading (Hcluster.main) are
	// put back to discard out-of-range data and size the queue.
	double minCut = DistMatrix.minCut, maxCut = DistMatrix.maxCut;
	DistMatrix matrix = new DistMatrix();
	DistMatrix.setDistCutoff (minCut, maxCut);
	try {
	    while ((line= reader.readLine()) != null) {
		line = line.trim();
		if (line.length() == 0) {
		    continue;
		}
		// Each non-blank line must hold at least three fields separated by single spaces: two names and a
		// distance. Shorter lines throw an exception.
		String [] arr = line.split (" ");
		matrix.add (arr[0], arr[1],
			    Double.valueOf (arr[2]).doubleValue());
	    }
	} catch (IOException e) {
	}
	return matrix;
    }
    
    static public void main (String[] args) {
	String filename = args[0];
	DistFile distfile = null;

	try {
	    distfile = new DistFile (filename);
	    distfile.readDist ();
	} catch (HClustException hce) {
	    System.err.println ("Can't load file: "+filename);
	    System.exit (1);
	} catch (Exception e) {
	    System.err.println ("Can't open file: "+filename);
	    System.exit (1);
	}
    }
}
