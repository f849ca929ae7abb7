/*
 * Checks computeAngle at eight points one unit from the origin, with y growing downward as on
 * screen: angles step clockwise by 45 degrees from 220 straight up.
 */
package com.kk.circulardialer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleCalculatorTest {

	@Test
	public void anglesRunClockwiseFromStraightUpAt220ThroughEveryQuadrantAndAxis() {
		float[][] pointAndAngle = { { 0, -1, 220 }, { 1, -1, 265 }, { 1, 0, 310 }, { 1, 1, 355 },
				{ 0, 1, 40 }, { -1, 1, 85 }, { -1, 0, 130 }, { -1, -1, 175 } };
		for (float[] p : pointAndAngle) {
			// Straight down wraps past 360 to 40, and the 0.001 tolerance absorbs float rounding.
			assertEquals(p[2], AngleCalculator.computeAngle(p[0], p[1]), 0.001);
		}
	}
}
