package cgdp.recog.hcluster;

import java.util.LinkedList;

/**
 * 
 * 
 * In this class a value whose name is idx is an index of the data.
 * 
 * 
 */
public class BinQueue {
    /**
     * Values are mapped to bins so that entries can be taken out in best-first order without
     * sorting.
     */
    int minValue;
    int maxValue;
    int scale;
    int minIdx;
    int maxIdx;
    LinkedList [] data;
    LinkedList data_overflow;
    LinkedList data_underflow;
    boolean logscale;
    int indexSize;
    int order;

    public static final int GETMAX = 0;
    public static final int GETMIN = 1;

    /**
     * minValue < maxValue
     * 
     * @param maxValue
     * @param scale
     */
    public BinQueue (int minValue, int maxValue, int scale)
	    throws IllegalArgumentException {
	this (minValue, maxValue, scale, GETMAX, false);
    }
    /**
     * minValue < maxValue
     *
     * @param maxValue
     * @param scale
     */
    public BinQueue (int minValue, int maxValue, int scale, int order)
	    throws IllegalArgumentException {
	this (minValue, maxValue, scale, order, false);
    }

    /**
     * minValue < maxValue
     * 
     * @param minValue
     * @param maxValue
     * @param scale
     */
    public BinQueue (int minValue, int maxValue, int scale, int order,
	    boolean logscale) throws IllegalArgumentException {
	if (minValue > maxValue) 
	    throw new IllegalArgumentException("[min>max]: min="
	    	+minValue+"; max= "+maxValue);

	this.minValue = minValue;
	this.maxValue = maxValue;
	this.scale = scale;
	this.logscale = logscale;
	minIdx = 0;
	this.order= order;

	if (!this.logscale) {
	    // On a linear scale there are (max - min + 1) * scale bins; for example min 0, max 250 and
	    // scale 100 give 25100, plus one extra bin.
	    indexSize = (maxValue - minValue + 1) * this.scale;
	    maxIdx = (maxValue - minValue + 1) * this.scale;
	}
	else {
	    maxIdx = calcIndex (maxValue);
	}
	// With logscale set, maxIdx is the log-scaled index of maxValue.
	indexSize = maxIdx+1;
	data = new LinkedList [indexSize];
    }

    public void add (double dist, Object obj) {
	int calcIndex = calcIndex (dist);

	// Indexes past the end or below zero are kept on a side list instead of the array.
	if (calcIndex >= indexSize) {
	    System.err.println ("BinQueue: index underflow");
	    if (data_overflow == null) {
		data_overflow = new LinkedList ();
	    }
	    data_overflow.add (obj);
	    return;
	}
	else if (calcIndex < 0) {
	    System.err.println ("BinQueue: index underflow");
	    if (data_underflow == null) {
		data_underflow = new LinkedList ();
	    }
	    data_underflow.add (obj);
	    return;
	}

	if (data [calcIndex] == null)
	    data [calcIndex] = new LinkedList ();
	data [calcIndex].add (obj);
    }

    Object getBestData() {
        if (order == GETMAX) {
            return getMaxData();
        }
        else {
            return getMinData();
        }
    }

    /**
     * Return data with the max value.
     * 
     * @return Data with the max value.
     */
    Object getMaxData () {
	// loop until data for A dist is found
	while (maxIdx >= 0 && 
		(data[maxIdx] == null || data[maxIdx].size() == 0)) {
	    // maxIdx only moves down and is never raised again, so data added above it later is not
	    // returned by this method.
	    --maxIdx;
	}

	if (maxIdx < 0) {
	    return null;
	}
	// Within one bin, the entry added last comes out first.
	return data[maxIdx].removeLast ();
    }

    /**
     * Return data with the minimum value.
     * 
     * @return Data with the minimum value.
     */
    Object getMinData() {
      // loop until data for a dist is found
      while (minIdx < data.length &&
             (data[minIdx] == null || data[minIdx].size() == 0)) {
        // minIdx only moves up, so bins below it are skipped on later calls.
        ++minIdx;
      }

      if (minIdx >= data.length) {
        return null;
      }
      // Within one bin, the entry added first comes out first.
      return data[minIdx].removeFirst();
    }
    
    int calcIndex (double value) {
	int index;
	if (logscale)
	    index = (int) (Math.log (value/minValue) * scale);
	else
	    index = (int) ((value-minValue) * scale);
	return index;
    }

    public static void main (String[] args) {
	BinQueue queue = new BinQueue (0, 250, 100, GETMIN);
	
	queue.add (10, "val=10");

	queue.add (50, "val=50");
	
	queue.add (.5, "val=0.5");
	queue.add (0, "val=0");
	queue.add (40, "val=40");
      queue.add (100.11, "val=100.11");
      queue.add (100.12, "val=100.12");
      queue.add (100, "val=100");

	System.out.println (queue.getBestData());
	System.out.println (queue.getMaxData());
	System.out.println (queue.getMaxData());
	System.out.println(queue.getMinData());
	System.out.println(queue.getMinData());
	System.out.println (queue.indexSize);
    }
}
