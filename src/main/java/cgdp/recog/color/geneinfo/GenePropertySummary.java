/*
 * Holds precomputed statistics for one gene property and maps values onto the scale used for
 * coloring. When GeneColorCondition.isOrder is true for orderType, the scale is rank positions 0
 * to count minus one, and values become indexes into valueList. Otherwise raw property values are
 * used. The Value getters switch between the two scales, and getValue(double, int) converts a raw
 * value into a rank position.
 */
package cgdp.recog.color.geneinfo;

import java.util.ArrayList;
import java.util.List;

class GenePropertySummary {
	/**
	 * These choose which index getValue(double, int) returns when several list entries equal the
	 * requested value: the first, the middle or the last.
	 */
	final static int SAME_VALUE_FIRST = 1;
	final static int SAME_VALUE_MED = 2;
	final static int SAME_VALUE_LAST = 3;
	
    private int orderType;
    private int count;
    private double min;
    private double max;
    private double ave;
    private double median;
    private int aveIndex;
    private int medianIndex;
    /**
     * Entries must be Float, since both getValue methods cast them; rank positions are indexes
     * into this list.
     */
    private List valueList;

    GenePropertySummary(
        int orderType,
        int count,
        double min,
        double max,
        double ave,
        double median,
        int aveIndex,
        int medianIndex,
        List valueList) {
        this.orderType = orderType;
        this.count = count;
        this.min = min;
        this.max = max;
        this.ave = ave;
        this.median = median;
        this.aveIndex = aveIndex;
        this.medianIndex = medianIndex;
        this.valueList = valueList;
    }

    public double getAve() {
        return ave;
    }

    public double getCount() {
        return count;
    }

    public double getMax() {
        return max;
    }

    public double getMedian() {
        return median;
    }

    public double getMin() {
        return min;
    }

    public int getAveIndex() {
        return aveIndex;
    }

    public int getMedianIndex() {
        return medianIndex;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Width of the scale: in rank mode a count of 5 gives 4.0; otherwise min 0.5 and max 3.0 give
     * 2.5.
     */
    public double getLength() {
    	if (GeneColorCondition.isOrder(getOrderType())) {
    		return getCount() - 1.0;
    	} else {
    		return getMax() - getMin();
    	}
    }

    public double getMinValue() {
    	if (GeneColorCondition.isOrder(getOrderType())) {
    		return 0.0;
    	} else {
    		return getMin();
    	}
    }

    public double getMaxValue() {
    	if (GeneColorCondition.isOrder(getOrderType())) {
    		return getCount() - 1.0;
    	} else {
    		return getMax();
    	}
    }

    public double getAveValue() {
    	if (GeneColorCondition.isOrder(getOrderType())) {
    		return getAveIndex();
    	} else {
    		return getAve();
    	}
    }

    public double getMedianValue() {
    	if (GeneColorCondition.isOrder(getOrderType())) {
    		return getMedianIndex();
    	} else {
    		return getMedian();
    	}
    }
    
    public int getValueListSize() {
        return valueList.size();
    }
    
    public double getValue(int index) {
        return ((Float)valueList.get(index)).doubleValue();
    }

    /**
     * In rank mode the list is scanned. Entries equal to origValue are collected as indexes, and a
     * larger entry seen before any match is returned as the position. With no match and no larger
     * entry, the list size is returned. For an ascending list [1,2,2,2,5], origValue 2 yields 1, 2
     * or 3 for first, middle or last; 3 yields 4; and 9 yields 5. Outside rank mode, origValue
     * comes back unchanged.
     */
    public double getValue(double origValue, int sameValueType) {
    	if (GeneColorCondition.isOrder(getOrderType())) {
    		List sameValueList = new ArrayList();
    		
	        for (int i = 0; i < valueList.size(); i++) {
	            double value = ((Float)valueList.get(i)).doubleValue();
	            
	            if (value == origValue) {
	                sameValueList.add(new Integer(i));
	            } else if (value >= origValue && sameValueList.isEmpty()) {
	            	return i;
	            }
	        }
	        
	        if (sameValueList.isEmpty()) {
	        	return valueList.size();
	        }
	        
	        if (sameValueType == SAME_VALUE_FIRST) {
	        	return ((Integer)sameValueList.get(0)).intValue();
	        } else if (sameValueType == SAME_VALUE_MED) {
	        	return ((Integer)sameValueList.get(sameValueList.size() / 2)).intValue();
	        } else {
	        	return ((Integer)sameValueList.get(sameValueList.size() - 1)).intValue();
	        }
    	}

        return origValue;
    }
}
