package cgdp.recog.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The reductions used to turn gene/cell properties into cluster properties (the pattern distances
 * of the coefficient calculation are in CoefCalcExecuterTest).
 */
public class CalculaterTest {

	/**
	 * Each float is wrapped as a Float, the element type this list hands to setValueList.
	 */
	private static double calc(int type, float[] values) {
		List list = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			list.add(new Float(values[i]));
		}
		Calculater calculater = CalculaterFactory.createCalculater(type);
		calculater.setValueList(list);
		return calculater.calculate();
	}

	@Test
	public void reducesValueLists() {
		float[] values = {4, 1, 3, 2};
		assertEquals(4, calc(CalculaterFactory.TYPE_MAX, values), 1e-9);
		assertEquals(1, calc(CalculaterFactory.TYPE_MIN, values), 1e-9);
		// With an even count the median is the mean of the two middle values: sorted 1 2 3 4 gives
		// (2 + 3) / 2 = 2.5. With an odd count it is the middle value, so 1 3 5 gives 3.
		assertEquals(2.5, calc(CalculaterFactory.TYPE_MEDIAN, values), 1e-9);
		assertEquals(3, calc(CalculaterFactory.TYPE_MEDIAN, new float[]{5, 3, 1}), 1e-9);
		assertEquals(2.5, calc(CalculaterFactory.TYPE_AVE, values), 1e-9);
		assertEquals(10, calc(CalculaterFactory.TYPE_SUM, values), 1e-9);
		// An empty list averages to NaN, not 0 and not an exception.
		assertTrue(Double.isNaN(calc(CalculaterFactory.TYPE_AVE, new float[0])));
		// a missing value (NaN, an organism without the gene) is left out
		assertEquals(3, calc(CalculaterFactory.TYPE_AVE, new float[]{4, Float.NaN, 2}), 1e-9);
		// A list with only NaN in it gives NaN, since nothing is left to reduce.
		assertTrue(Double.isNaN(calc(CalculaterFactory.TYPE_MAX, new float[]{Float.NaN})));
		try {
			// An unknown type is refused with IllegalArgumentException; reaching the next line
			// fails the test.
			CalculaterFactory.createCalculater(99);
			assertTrue(false);
		} catch (IllegalArgumentException expected) {
		}
	}
}
