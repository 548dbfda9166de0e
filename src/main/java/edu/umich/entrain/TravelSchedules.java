package edu.umich.entrain;

/**
 * Builds the light/dark strategy that brings the circadian model back in phase after a shift,
 * with the equations and parameters of Models. Each day it picks the single light window that
 * leaves the clock nearest an entrained day.
 */
public class TravelSchedules {

	static final double H = 0.1;

	/**
	 * Fills st with the strategy: st[0] its length in hours, then hour offsets from its start that
	 * alternate "begin light" and "begin dark", closed by 9999. brightestLux is the light digit
	 * 1..4 used in every window; phaseDiff (0..23) is how many hours later in the normal day the
	 * body clock stands at the start.
	 */
	public double[] schedules(double[] st, int brightestLux, int phaseDiff) {
		// A normal day: light from wake-up (hour 0) for 16 hours, then dark.
		double[] ref = {0.5, 0.5, 0.5};
		for (int day = 0; day < 20; day++) {
			runDay(ref, brightestLux, 0, 16, 240);
		}
		double[] state = ref.clone();
		runDay(state, brightestLux, 0, 16, 10 * phaseDiff);

		int count = 1;
		int days = 0;
		while (!isEntrained(state, ref) && days < 14) {
			double[] best = null;
			int bestStart = 0, bestEnd = 0;
			// The empty window first, then by length and start, so ties keep the shorter, earlier one.
			for (int length = 0; length <= 24; length++) {
				for (int start = 0; start + length <= 24; start++) {
					double[] trial = state.clone();
					runDay(trial, brightestLux, start, start + length, 240);
					if (best == null || distance(trial, ref) < distance(best, ref)) {
						best = trial;
						bestStart = start;
						bestEnd = start + length;
					}
					if (length == 0) {
						break;
					}
				}
			}
			if (bestEnd > bestStart) {
				st[count++] = 24 * days + bestStart;
				st[count++] = 24 * days + bestEnd;
			}
			state = best;
			days++;
		}
		st[0] = 24 * days;
		st[count] = 9999;
		return st;
	}

	// Within pi/24 (half an hour) of the entrained phase, with a normal amplitude.
	private boolean isEntrained(double[] w, double[] ref) {
		return distance(w, ref) <= Math.PI / 24 && Math.sqrt(w[0] * w[0] + w[1] * w[1]) >= 0.4;
	}

	// The angle between two states, measured as ScheduleUpdater measures it.
	private double distance(double[] w, double[] ref) {
		return Math.abs(Math.atan2(w[0] * (-ref[1]) + w[1] * ref[0], w[0] * ref[0] + w[1] * ref[1]));
	}

	/**
	 * Integrates steps RK4 steps of 0.1 h in place, with light at level lux in the hours
	 * [lightStart, lightEnd) of the day and dark elsewhere.
	 */
	private void runDay(double[] w, int lux, int lightStart, int lightEnd, int steps) {
		double[] k1 = new double[3], k2 = new double[3], k3 = new double[3], k4 = new double[3];
		double[] wtemp = new double[3];
		for (int step = 0; step < steps; step++) {
			int hour = step / 10;
			double I = (hour >= lightStart && hour < lightEnd) ? illuminance(lux) : 0;
			derivatives(w, I, k1);
			for (int i = 0; i < 3; i++) wtemp[i] = w[i] + H * k1[i] / 2.0;
			derivatives(wtemp, I, k2);
			for (int i = 0; i < 3; i++) wtemp[i] = w[i] + H * k2[i] / 2.0;
			derivatives(wtemp, I, k3);
			for (int i = 0; i < 3; i++) wtemp[i] = w[i] + H * k3[i];
			derivatives(wtemp, I, k4);
			for (int i = 0; i < 3; i++) w[i] += H * (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]) / 6.0;
		}
	}

	// Light digits 1 to 4 as Models reads them; anything else is dark.
	private double illuminance(int lux) {
		switch (lux) {
		case 1: return 200;
		case 2: return 500;
		case 3: return 1000;
		case 4: return 10000;
		default: return 0;
		}
	}

	// Models.circadianDerivatives for a given illuminance.
	private void derivatives(double[] m, double I, double[] dydt) {
		double x = m[0], xc = m[1], n = m[2];
		double tx = 24.2, G = 33.75, k = 0.55, mu = 0.23, b = 0.0075;
		double alph = 0.05 * Math.pow(I, 0.5) / Math.pow(9500, 0.5);
		double B = (1 - 0.4 * x) * (1 - n) * G * alph * (1 - 0.4 * xc);
		dydt[0] = (Math.PI / 12) * (xc + B);
		dydt[1] = (Math.PI / 12) * (mu * (xc - 4.0 * Math.pow(xc, 3) / 3.0) - (Math.pow(24 / (0.99669 * tx), 2) + k * B) * x);
		dydt[2] = 60 * (alph * (1 - n) - b * n);
	}
}
