/*
 * Simulates a light-driven circadian oscillator and a simple sleep-wake variable with fixed-step
 * fourth-order Runge-Kutta. Its inputs are hourly digit strings kept in the "entrainPrefs" shared
 * preferences. Public methods first copy a slice of globalLD or globalSW, or a built daily
 * schedule, into localLD or localSW, then call rk4 or rk4SleepWake. The derivative functions
 * re-read that local string on every evaluation to pick the hour's light level or wake state. Each
 * run first integrates 480 hours from a fixed starting state, so each populate call must come
 * before the integration that depends on it, and a later populate replaces the string an earlier
 * run used.
 */
package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;

public class Models {
	/**
	 * Used only to open the "entrainPrefs" preferences.
	 */
	Context context;
	public Models(Context context) {
		this.context = context;
	}
	
	//Light drive for a given illuminance I
	private double alph(double I) {
		// Grows with the square root of illuminance as a0*sqrt(I/I0): 9500 lux gives 0.05, 10000
		// lux about 0.0513, and 0 lux gives 0, which switches every light term off.
		double I0 = 9500;
		double p = 0.5;
		double a0 = 0.05;
		
		double y = a0*(Math.pow(I, p)/Math.pow(I0, p));
		return y;
	}
	
	//Circadian model, derivatives
	private double[] circadianDerivatives(double t, double[] m, double[] dydt) {
		// Re-reads localLD on every call, four times per Runge-Kutta step; t is hours since the
		// first character of localLD, one character per hour, so t = 12.35 reads character 12.
		SharedPreferences sharedPref = context.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		String localLD = sharedPref.getString("localLD", "");
		int index = (int) t;
		// The last stage of the final step evaluates at t equal to the run length; when that
		// equals the string length, as with the 480-character built schedule and a 480-hour run,
		// the last character is used instead.
		if (index == localLD.length()){
			index--;
		}
		int I0=0;
		// Digits 1 to 4 map to 200, 500, 1000 and 10000 lux; 0 and any other value leave I0 at 0,
		// meaning darkness.
		int lux = Character.getNumericValue(localLD.charAt(index));
		switch (lux) {
		case 1:
			I0 = 200;
			break;
		case 2:
			I0 = 500;
			break;
		case 3: 
			I0 = 1000;
			break;
		case 4:
			I0 = 10000;
			break;
		
		}
		
		double I = I0;
		//Variables
		double x = m[0];
		double xc = m[1];
		double n = m[2];
		
		//Parameters
		double tx = 24.2;
		double G = 33.75;
		double k = 0.55;
		double mu = 0.23;	
		double b = 0.0075;
		
		//Model equations: 
		// tx is the free running period
		double Bh = (1 - n)*G*alph(I);
		// The drive is damped by the oscillator state: with x = xc = 1 it is multiplied by 0.6 *
		// 0.6 = 0.36.
		double B = (1 - 0.4*x)*Bh*(1 - 0.4*xc);
		
		// Results are written into the caller's dydt array, which is overwritten and returned
		// instead of allocating a new array per call.
		dydt[0] = (Math.PI/12)*(xc + B);
		dydt[1] = (Math.PI/12)*(mu*(xc - 4.0*Math.pow(xc, 3)/3.0) - (Math.pow(24/(0.99669*tx), 2) + k*B)*x);
		// n relaxes toward alph/(alph + b); under 10000 lux that is about 0.0513/0.0588, roughly
		// 0.87, and in darkness it decays at rate 60*b = 0.45 per hour.
		dydt[2] = 60*(alph(I)*(1-n) - b*n);
		//Return the derivatives
		return dydt;
	}
	
	//Runge-Kutta
	private double[][] rk4(double tot, double[][] output, double[] w) {
		// Classic fourth-order Runge-Kutta with a fixed step of 0.1 hour; N is tot/h truncated, so
		// tot = 24 gives 240 steps. w is updated in place and ends as the final state, and output
		// row j holds the state after step j+1, so the starting state is never stored; output
		// needs at least N rows.
		double h = 0.1;
		int N = (int) (tot/h);
		double[] k1 = new double[3];
		double[] k2 = new double[3];
		double[] k3 = new double[3];
		double[] k4 = new double[3];
		double[] wtemp = new double[3];
		double[] dydt = {0.0,0.0,0.0};
		// Time restarts at 0 on every call, so each run reads localLD from its first character.
		double t = 0.0;
		
		
		for (int j=0;j<N;j++) {
			//Evaluate the first step
			dydt = circadianDerivatives(t, w, dydt);
			k1[0] = dydt[0]*h;
			k1[1] = dydt[1]*h;
			k1[2] = dydt[2]*h;
			
			// Midpoint estimate from k1; k2 and k3 are both evaluated at t + h/2 and k4 at t + h,
			// which is where the end-of-string guard in circadianDerivatives applies.
			wtemp[0] = w[0] + k1[0]/2.0;
			wtemp[1] = w[1] + k1[1]/2.0;
			wtemp[2] = w[2] + k1[2]/2.0;
			dydt = circadianDerivatives(t + h/2.0, wtemp, dydt);
			k2[0] = dydt[0]*h;
			k2[1] = dydt[1]*h;
			k2[2] = dydt[2]*h;
			
			wtemp[0] = w[0] + k2[0]/2.0;
			wtemp[1] = w[1] + k2[1]/2.0;
			wtemp[2] = w[2] + k2[2]/2.0;
			dydt = circadianDerivatives(t + h/2.0, wtemp, dydt);
			k3[0] = dydt[0]*h;
			k3[1] = dydt[1]*h;
			k3[2] = dydt[2]*h;
			
			wtemp[0] = w[0] + k3[0];
			wtemp[1] = w[1] + k3[1];
			wtemp[2] = w[2] + k3[2];
			dydt = circadianDerivatives(t + h, wtemp, dydt);
			k4[0] = dydt[0]*h;
			k4[1] = dydt[1]*h;
			k4[2] = dydt[2]*h;
			
			// Weighted 1-2-2-1 average of the four increments.
			wtemp[0] = w[0] + (k1[0] + 2*k2[0] + 2*k3[0] + k4[0])/6.0;
			wtemp[1] = w[1] + (k1[1] + 2*k2[1] + 2*k3[1] + k4[1])/6.0;
			wtemp[2] = w[2] + (k1[2] + 2*k2[2] + 2*k3[2] + k4[2])/6.0;
			
			w[0] = wtemp[0];
			w[1] = wtemp[1];
			w[2] = wtemp[2];
			t = t + h;
			
			output[j][0] = w[0];
			output[j][1] = w[1];
			output[j][2] = w[2];
		}
		return output;
	}

	public void populateLDfromIndex(int startIndex, int endIndex) {
		// Populates localLD from globalLD between the start and end indices
		// inclusive
		SharedPreferences sharedPref = context.getSharedPreferences(
				"entrainPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		String globalLD = sharedPref.getString("globalLD", "");

		// Both ends are inclusive, so startIndex 100 and endIndex 580 copy 481 hourly characters;
		// globalLD must have more than endIndex characters.
		int N = (endIndex - startIndex);
		StringBuilder sbLD = new StringBuilder("");
		int value;
		for (int i = 0; i < N + 1; i++) {
			int index = startIndex + i;
			String string_value;
			// Each character goes through getNumericValue and back to text, so a digit is copied
			// unchanged.
			value = Character.getNumericValue(globalLD.charAt(index));
			string_value = Integer.toString(value);
			sbLD.append(string_value);
		}
		String localLD = sbLD.toString();
		// commit saves before returning, and the integration that follows reads this value back
		// through the preferences.
		editor.putString("localLD", localLD);
		editor.commit();
	}

	public void populateSWfromIndex(int startIndex, int endIndex) {
		// Populates localSW from globalSW between the start and end indices
		// inclusive
		SharedPreferences sharedPref = context.getSharedPreferences(
				"entrainPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		String globalSW = sharedPref.getString("globalSW", "");

		// Same inclusive copy as populateLDfromIndex, but from globalSW into localSW, which
		// sleepWakeDerivatives reads.
		int N = (endIndex - startIndex);
		StringBuilder sbSW = new StringBuilder();
		for (int i = 0; i < N + 1; i++) {
			int index = startIndex + i;
			String string_value;
			int value = Character.getNumericValue(globalSW.charAt(index));
			string_value = Integer.toString(value);
			sbSW.append(string_value);
		}

		String localSW = sbSW.toString();
		editor.putString("localSW", localSW);
		editor.commit();
	}

	public void populateLDfromWake(int wake, int sleep) {
		// Populates a localLD string from given wake and sleep time
		SharedPreferences sharedPref = context.getSharedPreferences(
				"entrainPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		int hour;
		StringBuilder sbLD = new StringBuilder();
		// The stored level is shifted up by one so that, for a stored level of 0 or more, a waking
		// hour never gets the dark digit 0; the default 0 gives digit 1, or 200 lux.
		int lux = sharedPref.getInt("lux", 0);
		// Builds 480 hourly entries, 20 identical days, where entry i stands for clock hour i %
		// 24.
		for (int i = 0; i < 480; i++) {
			hour = i % 24;
			// When sleep > wake the lit hours are [wake, sleep), so wake 7 and sleep 23 light
			// hours 7 to 22; otherwise the dark hours are [sleep, wake), so sleep 1 and wake 9
			// darken hours 1 to 8, and equal wake and sleep leave every hour lit.
			if (sleep > wake) {
				if (hour < sleep && hour >= wake) {
					sbLD.append(Integer.toString(lux + 1));
				} else {
					sbLD.append(Integer.toString(0));
				}
			} else {
				if (hour >= sleep && hour < wake) {
					sbLD.append(Integer.toString(0));
				} else {
					sbLD.append(Integer.toString(lux + 1));
				}
			}

		}
		String localLD = sbLD.toString();
		editor.putString("localLD", localLD);
		editor.commit();
	}
	
	public double[] getLightFromIndices(double[] data, int startIndex, int endIndex) {
		SharedPreferences sharedPref = context.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		String globalLD = sharedPref.getString("globalLD", "");
		double h = .1;
	 	// Gives one value per 0.1-hour step over endIndex - startIndex hours, so data needs ten
	 	// slots per hour; the values are the raw digits, not lux.
	 	int N = (int)((endIndex - startIndex)/h);
	 	//Each hourly entry covers ten steps of size h
	 	for (int i=0;i<N;i++) {
	 		int index = startIndex + i/10;
			int value = Character.getNumericValue(globalLD.charAt(index));
			data[i] = value;
		}
	 	return data;
	 }
	
	public double[] getSleepFromIndices(double[] data, int startIndex, int endIndex) {
		SharedPreferences sharedPref = context.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		String globalSW = sharedPref.getString("globalSW", "");
		double h = .1;
	 	// Same sampling as getLightFromIndices, taken from globalSW.
	 	int N = (int)((endIndex - startIndex)/h);
	 	//Each hourly entry covers ten steps of size h
	 	for (int i=0;i<N;i++) {
	 		int index = startIndex + i/10;
			int value = Character.getNumericValue(globalSW.charAt(index));
			data[i] = value;
		}
	 	return data;
	 }
	
	public double[] getCircadianOutputFromSchedule(double[] data, int wake, int sleep, int var) {
		double h = .1;
		// Returns 240 samples, one per 0.1 hour of a day; data needs at least 240 slots.
		int N = (int)(24/h);
		double [][] output = new double[N][3];
		// The 4800-step warm-up covers the whole 480-hour built schedule before the reported day.
		int icTime = 4800;
		double[][] ic_output = new double[icTime][3];
		populateLDfromWake(wake, sleep);
		double w[] = {.5,.5,.5};
		ic_output = rk4(icTime*h, ic_output, w);
		// Copying the last row gives the same values rk4 already left in w.
		w[0] = ic_output[4799][0];
		w[1] = ic_output[4799][1];
		w[2] = ic_output[4799][2];
		// The second run restarts at t = 0 and so replays hours 0 to 23 of the schedule; because
		// every day in it is identical, this is the day after the warm-up.
		output = rk4(24, output, w);
		for (int i=0;i<N;i++) {
			data[i] = output[i][var];
		}	
		return data;
	}
	
	
	public double getCircadianAt(int endIndex, int var) {
		double h = .1;
		// Integrates the 480 hours ending at endIndex from the fixed start {0.5, 0.5, 0.5} and
		// returns component var of the last step; endIndex must be at least 480, and each call
		// reruns the whole warm-up.
		int icStartIndex = endIndex - 480;
		int icTime = (int)((endIndex - icStartIndex)/h);
		double[][] ic_output = new double[icTime][3];
		populateLDfromIndex(icStartIndex, endIndex);
		double w[] = {.5,.5,.5};
		ic_output = rk4(icTime*h, ic_output, w);
		return ic_output[icTime - 1][var];
	}
	
	public double[] getCircadianOutputFromIndices(double[] data, int startIndex, int endIndex, int var) {
		double h = .1;
		double tot = endIndex - startIndex;
		int N = (int)(tot/h);
		double [][] output = new double[N][3];
		// Warm-up covers the 480 hours before startIndex, so startIndex must be at least 480.
		int icStartIndex = startIndex - 480;
		int icTime = (int)((startIndex - icStartIndex)/h);
		double[][] ic_output = new double[icTime][3];
		populateLDfromIndex(icStartIndex, startIndex);
		double w[] = {.5,.5,.5};
		ic_output = rk4(icTime*h, ic_output, w);
		w[0] = ic_output[icTime - 1][0];
		w[1] = ic_output[icTime - 1][1];
		w[2] = ic_output[icTime - 1][2];
		// localLD has to be replaced with the reported range before the second run, because
		// circadianDerivatives reads it on each evaluation; the warm-up state in w carries over.
		populateLDfromIndex(startIndex, endIndex);
		output = rk4(tot, output, w);
		for (int i=0;i<N;i++) {
			data[i] = output[i][var];
		}	
		return data;
	}
	
	double LC_inf(double c) {
		// Sigmoid from 0 to 6.5 that is at half height, 3.25, when c = -0.3, with its width set by
		// the 0.5 slope.
		double maxLC = 6.5;
		double LCcth = -0.3;
		double LCslope = 0.5;
		return .5*maxLC*(1 + Math.tanh((c-LCcth)/LCslope));
	}
	
	double VLPOcth(double h) {
		// The threshold falls as h rises: h = 1 gives -1.5.
		double k2 = -1.5;
		double k1 = 0.0;
		return k2*(h - k1);
	}
	
	double NE_inf(double f){
		// Saturating map into (-1, 1); an input of 5 gives tanh(1), about 0.76.
		double NEslope = 5.0;
		return Math.tanh(f/NEslope);
	}
	
	double GABA_inf(double f){
		double GABAslope = 4.0;
		return Math.tanh(f/GABAslope);
	}
	
	double VLPO_inf(double c, double h){
		// Sigmoid from 0 to 5 whose midpoint is the h-dependent threshold VLPOcth(h).
		double maxVLPO = 5.0;
		double VLPOslope = 0.25;
		return .5*maxVLPO*(1 + Math.tanh((c-VLPOcth(h))/VLPOslope));
	}
	
	//Sleep-wake model, derivatives
		private double[] sleepWakeDerivatives(double t, double[] m, double[] dydt) {
			// localSW is re-read on every evaluation in the same way as localLD; digit 1 means
			// awake and any other value asleep, with the same end-of-string guard.
			SharedPreferences sharedPref = context.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
			String localSW = sharedPref.getString("localSW", "");
			int index = (int) t;
			if (index == localSW.length()){
				index--;
			}
			
			boolean bin;
			int value = Character.getNumericValue(localSW.charAt(index));
			if (value == 1) bin = true;
			else bin = false;
			double fLC, fVLPO;
			//Variables
			double cTRM = m[0];
			double vlpo = m[1];
			
			
			// Awake sets fLC = 5 and fVLPO = 0; asleep swaps them.
			if (bin == true) {fLC = 5.0; fVLPO = 0.0;}
			else {fLC = 0.0; fVLPO = 5.0;}
			double cNE_LC = NE_inf(fLC);
			double cGABA_VLPO = GABA_inf(fVLPO);
			double h = m[2];
			
			//Parameters
			double gNELC = 0;
			double gGABALC = 2.0;
			double tauLC = 0.5;
			double gGABAVLPO = 0;
			double gNEVLPO = 2.0;
			double tauVLPO = 1.0;
			double HLCDRth = 1.5;
			double Hfth = 1.0;
			double tauh = 20;
			double tauhd = 23;
			double hmax = 1.4;
			double hmin = -1.6;
			
			
			
			//Model equations: 
			dydt[0] = (LC_inf(gNELC*cNE_LC - gGABALC*cGABA_VLPO) - fLC)/tauLC;
			dydt[1] = (VLPO_inf(-gNEVLPO*cNE_LC + gGABAVLPO*cGABA_VLPO, h) - fVLPO)/tauVLPO;
			// These overwrite both derivatives, so m[0] and m[1] keep their starting values and
			// only h evolves.
			dydt[0] = 0;
			dydt[1] = 0;
			double hc, hh;
			// Awake gives fLC/HLCDRth = 5/1.5, about 3.33, which is above Hfth = 1, so hh = 1 and
			// hc = 0; asleep gives 0, so hc = 1 and hh = 0.
			if (Hfth - (fLC/HLCDRth) >= 0.0) hc = 1.0;
			else hc = 0.0;
			if ((fLC/HLCDRth) - Hfth >= 0.0) hh = 1.0;
			else hh = 0.0;
			
			// h climbs toward hmax = 1.4 with a 20-hour time constant while awake and falls toward
			// hmin = -1.6 with a 23-hour one while asleep; awake from h = 0, the first rate is
			// 1.4/20 = 0.07 per hour.
			dydt[2] = (hmax - h)*hh/tauh + (hmin - h)*hc/tauhd;
			//Return the derivatives
			return dydt;
		}
		
		//Runge-Kutta
		private double[][] rk4SleepWake(double tot, double[][] output, double[] w) {
			// Same fixed-step scheme as rk4 but driven by sleepWakeDerivatives; the first call
			// overwrites the initial dydt contents.
			double h = 0.1;
			int N = (int) (tot/h);
			double[] k1 = new double[3];
			double[] k2 = new double[3];
			double[] k3 = new double[3];
			double[] k4 = new double[3];
			double[] wtemp = new double[3];
			double[] dydt = {0.0,5.0,0.0};
			double t = 0.0;
			
			for (int j=0;j<N;j++) {
				//Evaluate the first step
				dydt = sleepWakeDerivatives(t, w, dydt);
				k1[0] = dydt[0]*h;
				k1[1] = dydt[1]*h;
				k1[2] = dydt[2]*h;
				
				wtemp[0] = w[0] + k1[0]/2.0;
				wtemp[1] = w[1] + k1[1]/2.0;
				wtemp[2] = w[2] + k1[2]/2.0;
				dydt = sleepWakeDerivatives(t + h/2.0, wtemp, dydt);
				k2[0] = dydt[0]*h;
				k2[1] = dydt[1]*h;
				k2[2] = dydt[2]*h;
				
				wtemp[0] = w[0] + k2[0]/2.0;
				wtemp[1] = w[1] + k2[1]/2.0;
				wtemp[2] = w[2] + k2[2]/2.0;
				dydt = sleepWakeDerivatives(t + h/2.0, wtemp, dydt);
				k3[0] = dydt[0]*h;
				k3[1] = dydt[1]*h;
				k3[2] = dydt[2]*h;
				
				wtemp[0] = w[0] + k3[0];
				wtemp[1] = w[1] + k3[1];
				wtemp[2] = w[2] + k3[2];
				dydt = sleepWakeDerivatives(t + h, wtemp, dydt);
				k4[0] = dydt[0]*h;
				k4[1] = dydt[1]*h;
				k4[2] = dydt[2]*h;
				
				wtemp[0] = w[0] + (k1[0] + 2*k2[0] + 2*k3[0] + k4[0])/6.0;
				wtemp[1] = w[1] + (k1[1] + 2*k2[1] + 2*k3[1] + k4[1])/6.0;
				wtemp[2] = w[2] + (k1[2] + 2*k2[2] + 2*k3[2] + k4[2])/6.0;
				
				w[0] = wtemp[0];
				w[1] = wtemp[1];
				w[2] = wtemp[2];
				t = t + h;
				
				output[j][0] = w[0];
				output[j][1] = w[1];
				output[j][2] = w[2];
			}
			return output;
		}
		
		public double[] getSleepOutputFromIndices(double[] data, int startIndex, int endIndex) {
			double h = .1;
			// Warm-up runs over the 480 hours of globalSW before startIndex, starting from {0, 5,
			// 0}, and is followed by the reported range, in the same order as
			// getCircadianOutputFromIndices.
			double tot = endIndex - startIndex;
			int N = (int)(tot/h);
			double [][] output = new double[N][3];
			int icStartIndex = startIndex - 480;
			int icTime = (int)((startIndex - icStartIndex)/h);
			double[][] ic_output = new double[icTime][3];
			populateSWfromIndex(icStartIndex, startIndex);
			double w[] = {0,5.0,0};
			ic_output = rk4SleepWake(icTime*h, ic_output, w);
			w[0] = ic_output[icTime - 1][0];
			w[1] = ic_output[icTime - 1][1];
			w[2] = ic_output[icTime - 1][2];
			populateSWfromIndex(startIndex, endIndex);
			output = rk4SleepWake(tot, output, w);
			
			//Combine variables
			double nuvc = -2.9;
			double nuvh = 1.0;
			double c0 = 4.5;
			double D0 = nuvc*c0;
			double[] data2 = new double[N]; //circadian x variable
			// This call rewrites localLD and runs the circadian model over the same hours; data2
			// receives its x component.
			data2 = getCircadianOutputFromIndices(data2, startIndex, endIndex, 0);
			
			
			for (int i=0;i<N;i++) {
				// Combines h and circadian x linearly as nuvh*(15 + 4*(h - 0.12)) - 2.9*x - 13.05;
				// with h = 0.12 and x = 0 that gives 15 - 13.05 = 1.95, and x = 1 lowers it by 2.9
				// to -0.95.
				data[i] = nuvh*(15 + 4*(output[i][2] - .12)) + nuvc*data2[i] + D0;
			}	
			return data;
		}
	
	
}
