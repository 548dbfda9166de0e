/*
 * Sends the stored schedule strings and a text summary of the user's settings to a fixed server
 * address in one form-encoded POST, run on the AsyncTask background thread. The constructor keeps
 * a Context that doInBackground uses only to read "entrainPrefs". The response is not read, and
 * protocol or I/O failures are dropped without any report.
 */
package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * This class posts the stored user data to the server for logging.
 *
 */
class PostDataTask extends AsyncTask<Void, Void, Void> {

    private Exception exception;

    //Global variable that receives the context
    private Context mContext;
    
    // Context used to read the shared preferences
    public PostDataTask(Context context) {
        mContext = context;
    }

    protected void onPostExecute() {
    }

	@Override
	protected Void doInBackground(Void... params) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://jetlag-study.example/appdata.php");
		SharedPreferences sharedPref = mContext.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		
		// Both strings are sent as stored, each one the hourly digit string that the models read.
		String globalLD = sharedPref.getString("globalLD", "");
		String globalSW = sharedPref.getString("globalSW","");
		// Only the idNumber field gets the "android" prefix; userStats carries the bare value.
		String idNumber = "android" + sharedPref.getString("idNumber", "");
		// Newline-separated report; missing entries fall back to empty strings or 0, except
		// normalSleep, which defaults to 16, and SUBMITTED AT is the current epoch time in
		// milliseconds.
		String userStats = "ENTRAIN VERSION 2.0" + '\n' + "USER: " + sharedPref.getString("idNumber", "") + '\n' + "NORMAL WAKE and SLEEP:" 
				+ Integer.toString(sharedPref.getInt("normalWake", 0)) + " " + Integer.toString(sharedPref.getInt("normalSleep", 16)) +	'\n' 
				+ "HOME TIME ZONE:" + sharedPref.getString("normalTimeZone", "") + '\n'
				+ "SUBMITTED AT:" + Long.toString(System.currentTimeMillis()) + '\n'
				+ "USER AGE: " + sharedPref.getString("userAge", "") 
				+ '\n' + "USER SEX: " + sharedPref.getString("userSex", "")  
				+ '\n' + "USER TRAVEL FREQUENCY: "+ sharedPref.getString("userTravel", "") + '\n'
				+ "FIRST USE: " + Long.toString(sharedPref.getLong("dayZero", 0)) + '\n'
				+ "LAST EDIT: " + Long.toString(sharedPref.getLong("lastEdit", 0)) + '\n'
				+ "LAST CONFIRM: " + Long.toString(sharedPref.getLong("lastConfirm", 0)) + '\n'
				+ "TIME ZONE WHEN SUBMITTED" + sharedPref.getString("timeZoneString", "") + '\n'
				+ "TRAVEL HISTORY" + sharedPref.getString("travelHistory", "") + '\n'
				+ "JETLAG RATING DATES:" + sharedPref.getString("travelDiaryDates", "") + '\n'
				+ "JETLAG RATINGS:" + sharedPref.getString("travelDiaryEntries", "");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("globalLD", globalLD));
			nameValuePairs.add(new BasicNameValuePair("globalSW", globalSW));
			nameValuePairs.add(new BasicNameValuePair("idNumber", idNumber));
			nameValuePairs.add(new BasicNameValuePair("userStats", userStats));
			// Encodes the four pairs as an application/x-www-form-urlencoded body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		 

			// The response is discarded, and both catch blocks are empty, so a failed send ends
			// the task the same way as a successful one.
			httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return null;
	}

}
