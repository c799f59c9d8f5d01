package cgdp.recog.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.process.DummyProgressComponent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The rules of the pattern-coefficient calculation: the distances of two patterns by hand,
 * named as the menus name them and ordered as SortConditionFactory sorts them (ascending, mutual
 * information descending), missing values, and a calculation without a reference pattern.
 */
public class CoefCalcExecuterTest {

	/**
	 * The base pattern is present in the first three of four organisms.
	 */
	private static final double[] BASE = {1, 1, 1, 0};

	private static double dist(int type, double[] pattern) {
		return CoefCalcExecuter.calcDistance(type, BASE, pattern);
	}

	@Test
	public void distancesOfTwoPatternsByHand() {
		double[] p1100 = {1, 1, 0, 0};
		double[] p0011 = {0, 0, 1, 1};
		double[] p1111 = {1, 1, 1, 1};
		// Normalize hamming distance: differing organisms / organisms
		assertEquals(0, dist(CoefCalcExecuter.DIST_HAMMING, BASE), 1e-9);
		// 1100 differs from 1110 only in the third organism, so 1 / 4 = 0.25. 0011 differs in the
		// first, second and fourth, so 3 / 4 = 0.75.
		assertEquals(0.25, dist(CoefCalcExecuter.DIST_HAMMING, p1100), 1e-9);
		assertEquals(0.75, dist(CoefCalcExecuter.DIST_HAMMING, p0011), 1e-9);
		// Correlation coefficient as a distance, 1 - r: r(1110, 1100) = 0.5 / sqrt(0.75 * 1)
		double r = 0.5 / Math.sqrt(0.75);
		assertEquals(0, dist(CoefCalcExecuter.DIST_CORRELATION, BASE), 1e-9);
		// The means are 0.75 and 0.5. The cross sum is 0.125 + 0.125 − 0.125 + 0.375 = 0.5, and
		// the sums of squares are 0.75 and 1.
		assertEquals(1 - r, dist(CoefCalcExecuter.DIST_CORRELATION, p1100), 1e-9);
		// 0011 is 1100 inverted, so r becomes −r and the distance 1 + r. The absolute variant uses
		// |r| and gives 1 − r again.
		assertEquals(1 + r, dist(CoefCalcExecuter.DIST_CORRELATION, p0011), 1e-9);
		assertEquals(1 - r, dist(CoefCalcExecuter.DIST_CORRELATION_ABS, p0011), 1e-9);
		// a pattern in every organism does not vary: r = 0
		assertEquals(1, dist(CoefCalcExecuter.DIST_CORRELATION, p1111), 1e-9);
		// Mutual information (bits): the entropy of 1110 with itself, 0 with a constant pattern
		double h = -(0.75 * Math.log(0.75) + 0.25 * Math.log(0.25)) / Math.log(2);
		// h is about 0.811 bits: (0.75 ln(4/3) + 0.25 ln 4) / ln 2.
		assertEquals(h, dist(CoefCalcExecuter.DIST_MUTUAL_INFORMATION, BASE), 1e-9);
		assertEquals(0, dist(CoefCalcExecuter.DIST_MUTUAL_INFORMATION, p1111), 1e-9);
		// Normalized euclid distance (properties), as propvect.NumVect: centred, over both sums of squares
		assertEquals(Math.sqrt(0.5), CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_EUCLID,
				new double[] {1, 2, 3}, new double[] {1, 3, 2}), 1e-9);
	}

	/**
	 * For {1, 2, 3} and {1, 3, 2}, centring gives −1 0 1 and −1 1 0. The squared differences sum
	 * to 2, and both sums of squares are 2 each, so √(2 / 4) = √0.5. Times ten, every sum grows by
	 * 100 and the ratio stays.
	 */
	@Test
	public void normalizedEuclidDistanceIsScaleFreeAndFinite() {
		// ten times the values give the same distance; a constant vector is at distance 1, not Infinity
		assertEquals(Math.sqrt(0.5), CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_EUCLID,
				new double[] {10, 20, 30}, new double[] {10, 30, 20}), 1e-9);
		// {5, 5, 5} centres to zeros, so the quotient is 2 / (2 + 0) = 1 and never divides by
		// zero.
		assertEquals(1, CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_EUCLID,
				new double[] {1, 2, 3}, new double[] {5, 5, 5}), 1e-9);
	}

	@Test
	public void missingValuesAreLeftOutPairwise() {
		// an organism a pattern leaves out (NaN) is left out of both
		assertEquals(0, dist(CoefCalcExecuter.DIST_HAMMING, new double[] {1, 1, Double.NaN, 0}), 1e-9);
		// Leaving out the second organism compares 1 1 0 with 1 0 0: one difference in three.
		assertEquals(1.0 / 3, dist(CoefCalcExecuter.DIST_HAMMING, new double[] {1, Double.NaN, 0, 0}), 1e-9);
		// With no pair of values left, the distance is NaN rather than 0.
		assertTrue(Double.isNaN(CoefCalcExecuter.calcDistance(CoefCalcExecuter.DIST_HAMMING,
				new double[] {Double.NaN}, new double[] {1})));
	}

	@Test
	public void aCalculationWithoutReferencePatternGetsItsMessage() {
		// the Sort menu's items give no property title: the condition keeps its defaults
		CoefCondition condition = CoefCondition.createCoefCondition("x", CoefType.PROFILE_PATTERN, null,
				CoefCalcExecuter.DIST_MUTUAL_INFORMATION, false, false, false);
		// Without a property title, the distance type given is kept and the condition is not a
		// gene property.
		assertEquals(CoefCalcExecuter.DIST_MUTUAL_INFORMATION, condition.getDistType());
		assertFalse(condition.isGeneProperty());
		condition.setOrganismCodeList(Arrays.asList(new String[] {"ECO", "BSU"}));
		// neither a pattern nor a base cluster
		CoefCalcExecuter executer = new CoefCalcExecuter(null, null, new ArrayList(), condition);
		// There is no pattern and no base cluster, so the run must end with an error message
		// instead of throwing.
		executer.execute(new DummyProgressComponent());
		assertTrue(executer.isError());
		// The message array is compared through its list text.
		assertEquals("[The base cluster has no value.]", Arrays.asList(executer.getErrorMessages()).toString());
		assertTrue(executer.getClusterInfoMap().isEmpty());
	}
}
