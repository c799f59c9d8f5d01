/*
 * Command-line entry: reads a file into a PhyloPatArray, compresses it, and runs compareAll with
 * method, threshold and minimum threshold from optional arguments 2 to 4, exiting with status 1 on
 * read or compare failure.
 */
package cgdp.recog.propvect;

import cgdp.recog.hcluster.HClustException;

public class ExecReadProperty {

  public static void main(String[] args) {
    String fileName = args[0];
    int method = 0;
    // Defaults apply when fewer arguments are given: method 0 and both thresholds 2; a malformed
    // number throws NumberFormatException.
    double threshold = 2;
    double minthreshold = 2;
    if (args.length >= 2) {
      method = Integer.valueOf(args[1]).intValue();
    }
    if (args.length >= 3) {
      threshold = Double.valueOf(args[2]).doubleValue();
    }
    if (args.length >= 4) {
      minthreshold = Double.valueOf(args[3]).doubleValue();
    }

    NumVectArray npm = new PhyloPatArray();

    try {
      npm.readFromFile(fileName);
      if (npm == null) {
        System.err.println("Can't read file: " + fileName);
        System.exit(1);
      }
    } catch (Exception e) {
      System.err.println("Can't open file: " + fileName);
      System.exit(1);
    }

    PropVectArray n = npm.doCompress();
    try {
      n.compareAll(method, threshold, minthreshold, null, true);
    } catch (HClustException e) {
      System.err.println("Can't compareAll: " + fileName);
      System.exit(1);
    }
  }

}
