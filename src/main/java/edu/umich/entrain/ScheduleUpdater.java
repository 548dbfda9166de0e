package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class ScheduleUpdater {
	Context appContext;
	TimeMethods timeMethods;
	Models models;
	
	public ScheduleUpdater(Context ctx){
		appContext = ctx;
		timeMethods = new TimeMethods();
		models = new Models(appContext);
	}
	
	//FUNCTIONS FOR INTERFACING WITH BACK-END
	/*
	 * This function will return the number of hours that the given phase adjustment
	 * is expected to take. This value is based on a mathematical model and may be different from the 
	 * travel schedule strategy.
	 */
	public double getAdjustmentTimeForPhase(int phaseDiff){
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		double st[] = new double[100];
		TravelSchedules ts = new TravelSchedules();
		// Uses 4 when no brightest lux level has been saved.
		st = ts.schedules(st, sp.getInt("brightestLux", 4), phaseDiff);
		
		// st[0] is the strategy length in hours.
		return st[0];
	}
	
	
	/*
	 * This function will updat either the primary schedule and the CR trajectory for the
	 * currently planned trip. If wantOptimal is set to true, both the primary schedule and the
	 * post-travel schedule will be updated to be consistent with the CR traeking optimal. If 
	 * wantOptimal is false, only the primary schedule will be updated to align with the optimal; 
	 * the post-travel schedule will utilize the current travel adjustment schedule.
	 */
	public void updateWithOptimal(boolean wantOptimal){
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		
		
		//Move the original schedule to be appropriately aligned with the CR optimal.
		int wakeUpTime = sp.getInt("wakeUpTime", 0);
		int bedTime = sp.getInt("bedTime", 0);
		int indexZero = timeMethods.getCurrentHourGlobal(appContext);
		
		//The schedule should start being adjusted when it is a reasonable wake up time
		int newStart = (wakeUpTime - (indexZero % 24) + 24) % 24;
		// Java's % keeps the sign of the dividend, so 24 is added before the final % to keep
		// newStart in [0,23]. For example, wake 7 at hour-of-day 22 gives (7-22+24)%24 = 9, which
		// moves indexZero forward to the next 07:00.
		indexZero += newStart;
		
		boolean isSched = true;
		this.overwriteSchedule(wakeUpTime, bedTime, indexZero,isSched);
		
		//Determine if an adjustment schedule is in place (if so, sync that schedule with the CR optimal as well)
		isSched = false;
		boolean travel = sp.getBoolean("isAdjustmentScheduled", false);
		long travelTime = sp.getLong("dateOfAdjustment", 0);
		if (travel){
			int wakeUpTimeNew = sp.getInt("wakeUpTimeNew", 0);
			int bedTimeNew = sp.getInt("bedTimeNew", 0);
			
				indexZero = timeMethods.getIndexOfDate(new Date(travelTime), appContext);
				//Get a starting time that is a reasonable wake up time
				newStart = (wakeUpTimeNew - (indexZero % 24) + 24) % 24;
				indexZero += newStart;
				
				
				if (wantOptimal){
					//Uses the optimal
					this.overwriteSchedule(wakeUpTimeNew, bedTimeNew, indexZero, isSched);
				}
				else{
					//Maintains the current strategy
					this.overwriteSlam(wakeUpTimeNew, bedTimeNew, indexZero, isSched);
				}
			
		}
		
		
	}
	
	/*
	 * This function will compare the current CR state of the user to the expected state
	 * on the optimal trajectory. If the user state deviates sufficiently, the schedule
	 * will need to be recomputed. As sufficient deviation is defined as a distance of 
	 * 0.2 or more away the expected state. If the user state is within 0.2 units of distance,
	 * the schedule does not need to be recomputed.
	 */
	public boolean shouldRecomputeSchedule(){
		// A recompute is requested unless a saved point for this hour lies within 0.2 of the
		// current model state.
		boolean shouldRecompute = true;
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		
		//Get the saved optimal points from memory
		String savedX = sp.getString("savedX", "");
		String savedX_a[] = savedX.split(",");
		
		String savedXc = sp.getString("savedXc", "");
		String savedXc_a[] = savedXc.split(",");
		
		String savedIndices = sp.getString("savedIndices", "");
		String savedIndices_a[] = savedIndices.split(",");
				
		// Splitting an empty string gives one empty element, so the isEmpty check keeps parseInt
		// from failing.
		if (!savedIndices.isEmpty() && savedIndices_a.length > 0){
			int indexZero = timeMethods.getCurrentHourGlobal(appContext);
			int savedMax = Integer.parseInt(savedIndices_a[savedIndices_a.length - 1]);
			int savedMin = Integer.parseInt(savedIndices_a[0]);
			//If there is an optimal saved for this user...
			if (indexZero < savedMax && indexZero >= savedMin){
				
				
				for (int i=0; i<savedIndices_a.length;i++){
					//If an optimal is saved for this time...
					if (Integer.parseInt(savedIndices_a[i]) == indexZero){
						// The three saved lists share positions, so they must be written together.
						double x = models.getCircadianAt(indexZero,0);
						double xc = models.getCircadianAt(indexZero,1);
						double x_opt = Double.parseDouble(savedX_a[i]);
						double xc_opt = Double.parseDouble(savedXc_a[i]);
						
						//Determine the distance from the user's state to the optimal state
						double dist = Math.sqrt(Math.pow((x-x_opt),2)+(Math.pow(xc-xc_opt, 2)));
						
						//If the distance is less than 0.2; the schedule does not need to be recomputed. 						
						if (dist<0.2){
							shouldRecompute = false;
						}
					}
				}
				
			}
		}
		return shouldRecompute;
	}
	
	
	/**
	 * Saves 14 days of hourly model states from the trip start, or from now, as the reference
	 * trajectory for shouldRecomputeSchedule.
	 */
	public void getTrajectoryForOptimal(){
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		
		String savedX = "";
		String savedXc = "";
		String savedIndices = "";
		//Grab the start time of the trip
		long travelTime = sp.getLong("dateOfAdjustment", 0);
		long currentTime = System.currentTimeMillis();
		
		//If the trip has started, set the starting date to the current time
		long startTime = (travelTime-currentTime) < 0 ? currentTime : travelTime;
		
		//Obtain the index for this date
		int indexZero =  timeMethods.getIndexOfDate(new Date(startTime),appContext);
		
		//We are going to make a prediction for 2 weeks (14 days) into the future
		double[] x = new double[10*24*14];
		double[] xc = new double[10*24*14];
		
		Models modelObj = new Models(appContext);
		
		x = modelObj.getCircadianOutputFromIndices(x,indexZero,indexZero+(24*14),0);
		xc = modelObj.getCircadianOutputFromIndices(xc,indexZero,indexZero+(24*14),1);
		
		//Prepare for the loop; the model gives ten samples an hour, so hour i is at index i*10
		for (int i=0;i<24*14;i++){
			savedX = savedX + Double.toString(x[i*10]) + ",";
			savedXc = savedXc + Double.toString(xc[i*10]) + ",";
			// Every entry ends with a comma. String.split drops the trailing empty element when
			// the lists are read back.
			savedIndices = savedIndices + Integer.toString(indexZero + i) + ",";
		}
		
		//Save the optimal trajectory to memory
		e.putString("savedX", savedX);
		e.putString("savedXc", savedXc);
		e.putString("savedIndices", savedIndices);
		// All three keys are committed in one edit so they stay aligned.
		e.commit();
	}
	
	
	/*
	 * This function will return the phase for the currently planned trip. 
	 * The phase difference represents the difference between the time at the destination
	 * and the primary timezone, in hours.
	 */
	public int getPhaseForText(){
		int newStart;
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		
		//Move the original schedule to be appropriately aligned with the CR optimal.This is done to 
		//ensure that nothing has changed (e.g. that the user hasn't started an adjustment that differs
		//from the current estimates of the optimal trajectory.
		int wakeUpTime = sp.getInt("wakeUpTime", 0);
		int bedTime = sp.getInt("bedTime", 0);
		int indexZero = timeMethods.getCurrentHourGlobal(appContext);
		
		//The schedule should start being adjusted when it is a reasonable wake up time
		newStart = (wakeUpTime - (indexZero % 24) + 24) % 24;
		indexZero += newStart;
		boolean isSched = true;
		this.overwriteSchedule(wakeUpTime, bedTime, indexZero,isSched);
		
		//Compute the phase difference for the current trip.
		long travelTime = sp.getLong("dateOfAdjustment", 0);
		// Here a missing flag counts as an adjustment being scheduled.
		boolean travel = sp.getBoolean("isAdjustmentScheduled", true);
		int phaseDiff = 0;
		
		if (travel){
			//Get the pre, intra,and post travel wake and sleep times from memory
			int wakeUpTimeNew = sp.getInt("wakeUpTimeNew", 0);
			int bedTimeNew = sp.getInt("bedTimeNew", 0);
			
			//Get the starting index of the travel schedule
			indexZero = timeMethods.getIndexOfDate(new Date(travelTime),appContext);
			newStart = (wakeUpTimeNew - (indexZero % 24) + 24) % 24;
			indexZero += newStart;
			
			//Find the starting state
			double x[] = new double[2];
			x = getStartState(indexZero,x);
			
			//Based on the saved D and S of the original primary schedule, find a D and S for the optimal phase adjustment
			phaseDiff = getPhaseDiff(wakeUpTimeNew, bedTimeNew, x, indexZero);
		}	
		
		//phaseDiff is a value between [0,23]
		return phaseDiff;
	}
	//END FUNCTIONS FOR INTERFACING WITH BACK-END
		
	/*
	 * In the case that there is an adjustment schedule set, this method will overwrite
	 * the light and wake columns of the primary schedule so they are consistent with 
	 * the adjustment schedule from the current time forward.
	 */
	private void overwriteSlam(int wake, int sleep,int indexZero, boolean isSched) {
		//Check an error case for when the starting index is set earlier than the current time
		int overwriteStart = indexZero;
		// The primary schedule is rewritten from the current hour, and an adjustment schedule from
		// its aligned start.
		if (isSched)
		{
			overwriteStart = timeMethods.getCurrentHourGlobal(appContext);
		}		
		// getPhaseForText rewrites the primary schedule from now on, so it runs before the new
		// wake and bed times are written.
		int phaseDiff = getPhaseForText();
		overwriteFrom(wake, sleep, overwriteStart);
		
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		int brightestLux;
		if (isSched)
		{
			brightestLux = sp.getInt("lux",0) + 1;
		}
		else
		{
			brightestLux = sp.getInt("brightestLux",0);
		}
		int wakeUpTimeNew = sp.getInt("wakeUpTimeNew", 0);
		int bedTimeNew = sp.getInt("bedTimeNew", 0);
		// A shift above 12 hours is replaced by the smaller opposite shift; for example, 20
		// becomes 12-8 = 4. Exactly 12 is left as 12.
		if (phaseDiff > 12)
		{
			phaseDiff = (12-(phaseDiff%12));
		}
		//Use the amount of phase difference to determine the length of the strategy
		phaseDiff = 24*phaseDiff;
		
		double st[] = new double[100];
		//Uses the adjustments that were originally approved and encoded when travel mode was initiated
		//		This ensures consistency between the schedule and strategy column.
		int timeInLight = (bedTimeNew-wakeUpTimeNew+24)%24;
		//Add the scheduled adjustment to the strategy. Adjustment is very simple in this case. 
		// First digit represents how long the strategy is
		int count = 1; //A count for iterating through the strategy matrix
		st[0] = phaseDiff;
		st[1] = 0;
		// Entries alternate between lights-on and day-end offsets. With 16 hours of light, the
		// values are 0, 16, 24, 40, 48 and so on. For d days, count ends at 2d and the 9999
		// terminator lands at index 2d+1. A zero shift leaves only st[1] before the terminator.
		for (int k=2; k<(phaseDiff/24)*2+1; k++)
		{
			//Adjust by number of hours in light.
			if (k%2==0){
				st[k] = st[k-1] + timeInLight;
			}
			else{
				//Finished for the day. Adjust by 24 hours. Wake time on next day will be 0
				st[k] = st[k-2] + 24;
			}
			count++;
				
				
		}
		st[count+1] = 9999;
		
		getTextForEntrainment(overwriteStart,brightestLux,st,isSched);
	}
	/*
	 * This function will align the primary schedule with the CR optimal. Note that this 
	 * will incorporate any strategies the user has indicated for adjustment. In particular,
	 * this function will calculate a phase difference between the user's original schedule 
	 * and the new schedule captured by the post-travel strategy.
	 */
	private void overwriteSchedule(int wake, int sleep,int indexZero, boolean isSched) {
		//Check an error case for when the starting index is set earlier than the current time
		int overwriteStart = indexZero;
		if (isSched) {
			overwriteStart = timeMethods.getCurrentHourGlobal(appContext);
		}
		overwriteFrom(wake, sleep, overwriteStart);
				

		//Find the starting state
		double x[] = new double[2];
		x = getStartState(indexZero,x);
		int phaseDiff;
			
		//Based on the saved D and S, find a D and S
		phaseDiff = getPhaseDiff(wake, sleep, x, indexZero);
			
		//Create strategy and overwrite the phone and server text	
		adjustLD(phaseDiff,indexZero, isSched);
	}
		
	/**
	 * Rewrites hours from overwriteStart onward in globalLD and globalSW to follow the given wake
	 * and sleep times.
	 */
	void overwriteFrom(int wake, int sleep, int overwriteStart) {
		//Overwrite the light and wake columns with the given wake and sleep times
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		StringBuilder sbLD = new StringBuilder(sp.getString("globalLD", ""));
		StringBuilder sbSW = new StringBuilder(sp.getString("globalSW", ""));
		int lux = sp.getInt("lux", 0);
		int indexZero = timeMethods.getCurrentHourGlobal(appContext);

		//Only entries after the current hour are overwritten, preventing overwriting of previous entries
		for (int i=overwriteStart;i<sp.getString("globalLD", "").length();i++){
			// The current hour and all earlier hours are never changed.
			if (i>indexZero){
				int hour = i%24;
				//If the wake time is before sleep time, then it would be wrong to take a complement
				if (sleep>wake){
					//If i is a wake or sleep time 
					if (hour<sleep && hour>=wake){
						
						// Only the first digit of lux+1 is stored, so the entry matches the level
						// only when lux is at most 8.
						sbLD.setCharAt(i, Integer.toString(lux+1).charAt(0));
						sbSW.setCharAt(i, "1".charAt(0));
					}
					else{ //I is a sleep time
						sbLD.setCharAt(i, "0".charAt(0));
						sbSW.setCharAt(i, "0".charAt(0));
					}
				}
				else{
					//Sleep is before wake, so we take the complement for the light
					if (hour<sleep || hour>=wake){
						
						sbLD.setCharAt(i, Integer.toString(lux+1).charAt(0));
						sbSW.setCharAt(i, "1".charAt(0));
					}
					else{ //I is a sleep time
						sbLD.setCharAt(i, "0".charAt(0));
						sbSW.setCharAt(i, "0".charAt(0));
					}
				}				
			}
			
		}
		
		//Save the appropriate strings
		e.putString("globalLD", sbLD.toString());
		e.putString("globalSW", sbSW.toString());
		e.commit();
	}
	
	
	/**
	 * Returns the number of hours after the aligned adjustment start until the model first matches
	 * the post-travel rhythm, from 0 to 336.
	 */
	public int findEntrainmentIndex(){
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		int index = 0;
		
		//Planned wake time for the post-travel schedule
		int wakeUpTimeNew = sp.getInt("wakeUpTimeNew", 0);
		//Get the start time of the travel adjustment schedule
		long travelTime = sp.getLong("dateOfAdjustment", 0);
				
		long currentTime = System.currentTimeMillis();
				
		//If the trip has started, set the starting date to the current time
		long startTime = (travelTime-currentTime) < 0 ? currentTime : travelTime;
				
		//Obtain the corresponding index for the start of the travel strategy
		int indexZero =  timeMethods.getIndexOfDate(new Date(startTime),appContext);
		
		//Get a starting time that is a reasonable wake up time
		int newStart = (wakeUpTimeNew - (indexZero % 24) + 24) % 24;
		indexZero += newStart;
				
		//We are going to make a prediction for 2 weeks (14 days) into the future
		int numDataPoints = 10*24*14;
		double[] x = new double[numDataPoints];
		double[] xc = new double[numDataPoints];
				
		Models modelObj = new Models(appContext);
		
		x = modelObj.getCircadianOutputFromIndices(x,indexZero,indexZero+(24*14),0);
		xc = modelObj.getCircadianOutputFromIndices(xc,indexZero,indexZero+(24*14),1);
		
		//Obtain the wake and sleep time for the post-travel schedule
		int wake = sp.getInt("wakeUpTimeNew", 0);
		int sleep = sp.getInt("bedTimeNew", 0);
		//Vector will span one day (24 hours) forward in six minute intervals (10 per hour)
		double[] xdata = new double[240];
		double[] xcdata = new double[240];
				
		getNewSchedule(xdata, xcdata, wake, sleep);
		double dists[] = new double[numDataPoints];
		double amps[] = new double[numDataPoints];
		
		//Offset the starting point by finding the wake up time
		int offset = (indexZero%24);
		//Find the date at which the CR first begins to exhibit normal amplitude and
		//phase on the post-travel schedule
		for (int i=0; i<numDataPoints; i++){
			// The model output has 10 samples per hour, and the one-day reference has 240
			// six-minute samples. The offset lines sample i up with the same time of day; for
			// example, offset 7 and i=0 give reference sample 70.
			int ind = (offset*10+i)%240;
			// The atan2 of the cross and dot products is the angle between the model state and the
			// reference state, in [0, pi].
			dists[i] = Math.abs(Math.atan2(x[i]*(-xcdata[ind])+xc[i]*xdata[ind],(x[i]*xdata[ind]+xc[i]*xcdata[ind])));
			amps[i] = Math.sqrt(x[i]*x[i]+xc[i]*xc[i]);
		}
		
		int count = 0;
		// This stops at the first sample within 0.5 rad of the reference phase with amplitude at
		// least 0.4. If no sample qualifies, count ends at numDataPoints and the result is 336.
		while ((count < numDataPoints && dists[count] > 0.5) || (count < numDataPoints && amps[count] < 0.4)){
			++count;
		}
				
		// This converts samples to whole hours after the aligned start; for example, count 125
		// gives 12.
		index = count / 10;
		
		return index;
	}
	
	
	
	private void getTextForEntrainment(int indexZero, int brightestLux, double st[], boolean isSched){		
		//Create a series of strings that store the time that the user should turn lights on and off
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		
		long dayZero = sp.getLong("dayZero", 0);

		String travelText = "";
		//count keeps track of the current position in the strategy column
		int count = 1;
		while (st[count]!=9999){
			// The sum is a double, so the hour-to-millisecond product cannot overflow int.
			long newTime = (long) (dayZero + ((indexZero+st[count])*1000*60*60));
			Date nextShift = new Date(newTime);
			if (count % 2 == 1) { 
					//If it's a wake time
				travelText = travelText + Long.toString(nextShift.getTime());
				travelText = travelText + "@";
			}else{
					//If it's a sleep time
				travelText = travelText + Long.toString(nextShift.getTime());
				travelText = travelText + "@";
				}
			count++;
		}
		// st[0] is the strategy length in hours, so the last entry is the end time and has no
		// trailing '@'.
		long newTime = (long) (dayZero + ((indexZero+st[0])*1000*60*60));
		Date endTime = new Date(newTime);
		travelText = travelText + Long.toString(endTime.getTime());
			
		e.putString("travelText", travelText);
		// Only the adjustment schedule updates mostRecentTravel; both schedules update
		// mostRecentItinerary.
		if (!isSched)
		{
			e.putString("mostRecentTravel", travelText);
		}
		e.putString("mostRecentItinerary", travelText);
		e.commit();
	}
	
	/**
	 * Fills and returns the same array with the two model components at indexZero.
	 */
	private double[] getStartState(int indexZero, double x[]){
		Models models = new Models(appContext);
		x[0] = models.getCircadianAt(indexZero,0);
		x[1] = models.getCircadianAt(indexZero,1);
		return x;
	}
	/**
	 * Finds the hour of the post-travel day whose reference state is closest in angle to x, and
	 * returns the shift in hours in [0,23].
	 */
	int getPhaseDiff(int wake, int sleep, double x[], int indexZero) {
		int phaseDiff = 0;

		double[] xdata = new double[240];
		double[] xcdata = new double[240];
			
		/*
		 * ASSUMPTION: Preliminary design will assume that the strategy will be implemented
		 * 		for the set of post travel days. i.e., if going to Europe, assume that we can 
		 * 		Implement the strategy for an arbitary number of days at the destination. 
		 * 		This assumption will be tested later, if needed.
		 */
			
		getNewSchedule(xdata,xcdata,wake,sleep);
			
		double dists[] = new double[240];
			
		for(int i=0;i<240;i++){
			dists[i] = Math.abs(Math.atan2(x[0]*(-xcdata[i])+x[1]*xdata[i],(x[0]*xdata[i]+x[1]*xcdata[i])));
		}

		double min = dists[0];
		int mindex = 0;
		for (int i=0;i<240;i++){
			if (dists[i]<min){
				min = dists[i];
				mindex = i;
			}
		}
			
		// Converts the best six-minute sample to the nearest hour. For example, 237 becomes 23.7
		// and rounds to 24, which the % 24 below folds back to 0.
		double fmindex = mindex/10.0;
		mindex = (int) Math.round(fmindex);
	
		// For example, hour-of-day 7 with a best reference hour of 3 gives 4, and phaseDiff
		// becomes 20. The result is always in [0,23].
		mindex = ((indexZero%24)-mindex+24)%24;
		phaseDiff = (24-mindex)%24;
		return phaseDiff;
	}
		
	private void getNewSchedule(double xdata[],double xcdata[], int wake, int sleep) {
		//Schedules we need for finding amplitudes
		Models models = new Models(appContext);
		models.getCircadianOutputFromSchedule(xdata,wake,sleep, 0);
		models.getCircadianOutputFromSchedule(xcdata,wake,sleep, 1);
	}
		
	private void adjustLD(int startPhase, int startIndex, boolean isSched){
		double st[] = new double[100];
		
		SharedPreferences sp = appContext.getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();

		
		//Finds the strategy corresponding to the amount of light and the phase difference
		//Find the lux to use
		int brightestLux;
		if (isSched)
		{
			brightestLux = sp.getInt("lux",0) + 1;
		}
		else
		{
			brightestLux = sp.getInt("brightestLux",0);
		}
		
		//Retrieve schedule strings
		String globalLD = sp.getString("globalLD", "");
		StringBuilder sbLD = new StringBuilder(sp.getString("globalLD", ""));
		StringBuilder sbSW = new StringBuilder(sp.getString("globalSW", ""));

		//Find strategy
		TravelSchedules schedules = new TravelSchedules();
		st = schedules.schedules(st,brightestLux,startPhase);
		getTextForEntrainment(startIndex,brightestLux,st,isSched);

		int indexZero = timeMethods.getCurrentHourGlobal(appContext);

		//Time to adjust the schedule.
		boolean done = false;
		//count keeps track of the current position in the strategy column
		int count = 1;
		while (!done){
			if (st[count]!=9999){
				for (int t=0;t<st[count];t++){
					int index = startIndex + t;
					int startPoint;
					if (count==1){
						startPoint = 0;
					}
					else{
						startPoint = (int) st[count-1];
					}
					// Writes are limited to hours after the current hour and inside the stored
					// string.
					if (index>indexZero && index<globalLD.length() && t>=startPoint){
						// Odd count entries are dark (0) and even entries use brightestLux. Entry
						// count covers hours from st[count-1] up to st[count] after startIndex.
						sbLD.setCharAt(index, Integer.toString(((count-1)%2)*brightestLux).charAt(0));
						sbSW.setCharAt(index, Integer.toString((count-1)%2).charAt(0));
					}
					
				}
				//If this is the last entry of the schedule
				if (st[count+1]==9999){
					done = true;
				}
			}
			else{
				done = true;
			}
			count++;
		}
		
		//Save the appropriate strings
		e.putString("globalLD", sbLD.toString());
		e.putString("globalSW", sbSW.toString());
		e.commit();
	}
}
