package cgdp.recog.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The reductions used to turn gene/cell properties into cluster properties, and the pattern
 * distances of the coefficient calculation.
 */
public class CalculaterTest {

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
		assertEquals(2.5, calc(CalculaterFactory.TYPE_MEDIAN, values), 1e-9);
		assertEquals(3, calc(CalculaterFactory.TYPE_MEDIAN, new float[]{5, 3, 1}), 1e-9);
		assertEquals(2.5, calc(CalculaterFactory.TYPE_AVE, values), 1e-9);
		assertEquals(10, calc(CalculaterFactory.TYPE_SUM, values), 1e-9);
		assertTrue(Double.isNaN(calc(CalculaterFactory.TYPE_AVE, new float[0])));
		try {
			CalculaterFactory.createCalculater(99);
			assertTrue(false);
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void patternDistances() {
		double[] base = {1, 1, 0, 0};
		double[] same = {1, 1, 0, 0};
		double[] opposite = {0, 0, 1, 1};
		double[] half = {1, 0, 1, 0};
		assertEquals(0, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_HAMMING, base, same), 1e-9);
		assertEquals(1, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_HAMMING, base, opposite), 1e-9);
		assertEquals(0.5, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_HAMMING, base, half), 1e-9);
		assertEquals(-1, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_CORRELATION, base, opposite), 1e-9);
		assertEquals(1, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_CORRELATION_ABS, base, opposite), 1e-9);
		assertEquals(1, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_MUTUAL_INFORMATION, base, same), 1e-9);
		assertEquals(0, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_MUTUAL_INFORMATION, base, half), 1e-9);
		// missing values are left out pairwise
		double[] withNaN = {1, Double.NaN, 0, 1};
		assertEquals(1.0 / 3, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_HAMMING, base, withNaN), 1e-9);
		assertEquals(Math.sqrt(0.5), CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_EUCLID,
				new double[]{0, 0}, new double[]{1, 0}), 1e-9);
		assertTrue(Double.isNaN(CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_HAMMING,
				new double[]{Double.NaN}, new double[]{1})));
	}
}
