package com.kk.circulardialer;

public class AngleCalculator {
	/**
	 * Returns degrees clockwise from straight up (screen y grows downward), shifted by 220 and
	 * wrapped into (0, 360]. Straight up gives 220, straight down 180 + 220 - 360 = 40, right 310
	 * and left 130. The centre matches no case and keeps base 0, giving 220.
	 */
	public static float computeAngle(float xPart, float yPart) {
		float degrees = 0.0f;

		if (xPart != 0) {

			if (xPart > 0 && yPart < 0) {
				degrees = 0;
				degrees = (float) (degrees
						+ Math.atan(Math.abs(xPart / yPart))
								* (180 / Math.PI));

			}

			if (xPart > 0 && yPart >= 0) {
				degrees = 90;
				degrees = (float) (degrees
						+ Math.atan(Math.abs(yPart / xPart))
								* (180 / Math.PI));

			}

			if (xPart < 0 && yPart > 0) {
				degrees = 180;
				degrees = (float) (degrees
						+ Math.atan(Math.abs(xPart / yPart))
								* (180 / Math.PI));

			}

			if (xPart < 0 && yPart <= 0) {
				degrees = 270;
				degrees = (float) (degrees
						+ Math.atan(Math.abs(yPart / xPart))
								* (180 / Math.PI));

			}
		} else {

			if (yPart > 0)
				degrees = 180;
			else
				degrees = 0;
		}
		degrees += 220;
		if (degrees <= 360)
			return degrees;
		degrees -= 360;

		return degrees;
	}
}
