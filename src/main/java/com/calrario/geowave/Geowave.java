package com.calrario.geowave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Random;

import unnamed.AdvertisingInfoFetcher;
import unnamed.FirstLocationReporter;
import unnamed.LocationReporter;
import unnamed.RegistrationTask;
import unnamed.SliderAdTask;
import unnamed.StartupWorker;

/**
 * Single SDK object that is also its own Play services connection callback and location listener.
 * Updates are removed by passing this same instance.
 */
public class Geowave implements ConnectionCallbacks, OnConnectionFailedListener,LocationListener
{

	private static Geowave instance = null; 
	private String appId;
	private String handsetId;
	private String sessionId;
	private String projectId;
	private String adLaunched;
	private String campaignId;
	private String pushdropId;
	private Activity activity;
	private boolean started;
	private int headerImageId;
	private String doneText;
	private int headerTextColor;
	private int headerTextSize;
	private int sliderCount;
	private int advertCount;
	private String url;
	private String advertId;
	private int adTapsRequired = 5;
	public static final String sdkVersion = "4";
	public static final String PROPERTY_REG_ID = "registration_idv1";
	private String registrationId;
	GoogleApiClient apiClient;
	private boolean firstFix = true;
	private static boolean locationFixed;
	private static LocationRequest locationRequest;
	
	private Geowave(){}
	/**
	 * Counters are zeroed only when the instance is first created. Every later call returns that
	 * same object with its state intact.
	 */
	public static Geowave getInstance()
	{
		if(instance == null)
		{
			instance = new Geowave();
			instance.sliderCount = 0;
			instance.advertCount = 0;
		}
		return instance;
	}
	
	private void startWorker() 
	{
		new Thread(new StartupWorker(this)).start();
	}
	
	/**
	 * firstFix is never set back to true, so FirstLocationReporter runs once per instance. Every
	 * accepted fix also starts its own LocationReporter thread.
	 */
	private void handleLocation(Location location) 
	{
		Log.d("Geowave", "Location tracked");
		if(firstFix)
		{
			firstFix = false;
			new Thread(new FirstLocationReporter(this, location)).start();
		}
		new Thread(new LocationReporter(this, location)).start();
	}

	private String randomAlphanumeric(int length)
	{
		Random rand = new Random();
		String charSet = "0123456789qwertyuiopasdfghjklzxcvbnm";
		StringBuilder builder = new StringBuilder();
		
		for(int i = 0; i < length; i++)
		{
			builder.append(charSet.charAt(rand.nextInt(charSet.length())));
		}
		
		return builder.toString();
	}

	private void registerInBackground() 
	{
		new RegistrationTask(this).execute(new Void[]{null, null, null});
	}
	
	/**
	 * Returns "" when nothing is stored or when the stored app version name differs from the
	 * current one, so an app update leads to a new registration. If the package lookup fails, the
	 * stored id is returned without that check.
	 */
	public String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = getPreferences(context);
		String registration = prefs.getString(PROPERTY_REG_ID, "");
		
		if (registration.equals(""))
			return "";
		
		try
		{
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			String currentVersion = pi.versionName;
			String versionCode = prefs.getString("appVersion", "");
		
			if (!versionCode.equals(currentVersion))
				registration = "";
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	    
	    return registration;
	}
	
	/**
	 * Saves the id together with the current version name for the check in getRegistrationId.
	 * Nothing is written if the package lookup fails.
	 */
	private void storeRegistrationId(Context context, String registrationId)
	{
		final SharedPreferences prefs = getPreferences(context);
		
		try
		{
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			String currentVersion = pi.versionName;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PROPERTY_REG_ID, registrationId);
			editor.putString("appVersion", currentVersion);
			editor.commit();
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	
	}

	/**
	 * The preference file is named after the activity's local class name, so each activity class
	 * gets its own store.
	 */
	private SharedPreferences getPreferences(Context context)
	{
		return activity.getSharedPreferences(
				activity.getLocalClassName(), Context.MODE_PRIVATE);
	}
	
	
	
	/**
	 * Needs setActivity first, because it reads activity, handsetId and campaignId. A handset id
	 * shorter than four characters throws here.
	 */
	public void startGeowave() 
	{
		apiClient = new GoogleApiClient.Builder(activity)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
	
		// Example: handset "abcd1234" at time 123456789 gives "abcd123456789" followed by eight
		// random characters.
		sessionId = handsetId.substring(0,4)+System.currentTimeMillis()+randomAlphanumeric(8);
		
		// "0" means the launching intent carried no campaign extra. Any other value opens the ad
		// screen right away.
		if(!campaignId.equals("0"))
		{
			Intent in = new Intent(activity, AdWebView.class);
			in.putExtra("campaignID", campaignId);
			in.putExtra("pushdropID", pushdropId);
			in.putExtra("headerImageID", headerImageId);
			in.putExtra("appID", appId);
			in.putExtra("color", headerTextColor);
			in.putExtra("textSize", headerTextSize);
			in.putExtra("doneString", doneText);
			
			activity.startActivity(in);
			
		}
		
		// Cleared so the first fix in the 80 to 700 m range can be reported again this session.
		locationFixed = false;
		fetchAdvertisingInformation();
		startWorker();
		if(isPlayServicesAvailable() && GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS)
		{
			if(getRegistrationId(activity).equals(""))
				registerInBackground();
			
			// Must be set before connect(), because onConnected reads it. Uses balanced power
			// accuracy with a 10 second interval.
			locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			locationRequest.setInterval(10000);
			apiClient.connect();
		}
	}
	
	public void fetchAdvertisingInformation()
	{
		new Thread(new AdvertisingInfoFetcher(this)).start();
	}
	public void setHeaderImage(int image)
	{
		headerImageId = image;
	}

	public void setDoneString(String doneText)
	{
		this.doneText = doneText;
	}
	
	public void setHeaderTextColor(int color)
	{
		this.headerTextColor = color;
	}
	
	public void setHeaderTextSize(int size)
	{
		this.headerTextSize = size;
	}
	
	/**
	 * Any exception from startGeowave is caught and dropped here.
	 */
	public void start() 
	{
		try
		{
			startGeowave();
		}
		catch(Exception e){}
	}
	
	/**
	 * The location client stays connected when the activity was opened from a campaign or pushdrop
	 * extra. apiClient must already exist from startGeowave.
	 */
	public void stop() 
	{
		if(isPlayServicesAvailable())
		{
			if(!adLaunched.equals("yes"))
			{
				if (apiClient.isConnected())
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
				
				
				apiClient.disconnect();
			}
		}
	}
	
	public void destroy()
	{
		if(isPlayServicesAvailable())
		{
			if (apiClient.isConnected())
				LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			
			apiClient.disconnect();
		}
	}
	
	/**
	 * Called after a precise fix. This path does not check Play services availability.
	 */
	public void forceStop()
	{
		if (apiClient.isConnected())
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
		
		apiClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("GoogleApiclient", "GoogleApiClient connection has failed");
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		Log.i("GoogleApiClient", "GoogleApiClient connection has been suspend");
	}
	
	/**
	 * Handset id comes from the device id, or from ANDROID_ID when that is null. It stays
	 * "hIDandroid" only if the lookup throws. Missing extras leave both ids as "0", and either
	 * extra marks adLaunched as "yes".
	 */
	public void setActivity(Activity activity) 
	{
		this.activity = activity;
		
		try
		{
			handsetId = "hIDandroid";
			
			TelephonyManager mngr = (TelephonyManager)activity.getApplicationContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);
			if(mngr.getDeviceId() != null)
				handsetId = mngr.getDeviceId();
			else
				handsetId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch(Exception e){}
		
		adLaunched = "no";
		try
		{
			Bundle bundle = activity.getIntent().getExtras();
	        try
	        {
	        	if (bundle.containsKey("campaignID"))
	        	{
	        		campaignId = bundle.get("campaignID").toString();
					adLaunched = "yes";
	        	}
	        	else
	        		campaignId = "0";
	        }
	        catch(Exception e)
	        {
	        	campaignId = "0";
	        }

	        try
	        {
	        	if (bundle.containsKey("pushdropID"))
	        	{
	        		pushdropId = bundle.get("pushdropID").toString();
					adLaunched = "yes";
	        	}
	        	else
	        		pushdropId = "0";
	        }
	        catch(Exception e)
	        {
	        	pushdropId = "0";
	        }
		}
		catch(Exception e){}
	}

	public void setAppID(String s) 
	{
		appId = s;
	}

	public void setProjectID(String s) 
	{
		projectId = s;
	}

	/**
	 * Static accessors that give helper classes access to private state.
	 */
	public static String appIdOf(Geowave geowave) 
	{
		return geowave.appId;
	}

	public static String setRegistrationIdOf(Geowave geowave, String registrationId) 
	{
		geowave.registrationId = registrationId;
		return registrationId;
	}

	public static void storeRegistrationIdOf(Geowave geowave, Context context, String registrationId) 
	{
		geowave.storeRegistrationId(context, registrationId);
	}

	public static boolean setStartedOf(Geowave geowave, boolean b) 
	{
		geowave.started = b;
		return b;
	}

	public static String handsetIdOf(Geowave geowave) 
	{
		return geowave.handsetId;
	}

	public static String setUrlOf(Geowave geowave, String url) 
	{
		geowave.url = url;
		return url;
	}

	public static String registrationIdOf(Geowave geowave) 
	{
		return geowave.registrationId;
	}

	public static String setAdvertIdOf(Geowave geowave, String advertId) 
	{
		geowave.advertId = advertId;
		return advertId;
	}

	public void setAdTapsRequired(int i) 
	{
		adTapsRequired = i;
	}
	
	private boolean isPlayServicesAvailable()
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	/**
	 * A fix under 80 m is reported and ends location updates. A fix between 80 and 700 m is
	 * reported only once per session, and updates continue in case a better fix arrives. Fixes
	 * without an accuracy value are ignored.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if(location != null)
		{
			if(location.hasAccuracy() && location.getAccuracy() < 80)
			{
				handleLocation(location);
				forceStop();
			}
			else if(!locationFixed && location.hasAccuracy() && location.getAccuracy() < 700)
			{
				handleLocation(location);
				locationFixed = true;
			}
		}
	}

	public static boolean isStarted(Geowave geowave) {
		return geowave.started;
	}

	public static String sessionIdOf(Geowave geowave) {
		return geowave.sessionId;
	}

	public static String adLaunchedOf(Geowave geowave) {
		return geowave.adLaunched;
	}

	public static String campaignIdOf(Geowave geowave) {
		return geowave.campaignId;
	}

	public static String pushdropIdOf(Geowave geowave) {
		return geowave.pushdropId;
	}

	public static Activity activityOf(Geowave geowave) {
		return geowave.activity;
	}

	public static String projectIdOf(Geowave geowave) 
	{
		return geowave.projectId;
	}
	
	/**
	 * Returns true only when the slider screen is opened. The first call with the counter at zero
	 * also queues the slider ad fetch. Example with the default of 5 taps and a url already set:
	 * calls one to five return false, and the sixth opens the slider and resets the counter. While
	 * url stays null or empty the counter keeps rising and no further fetch is made.
	 */
	public boolean incrementGeoWaveCounter(Activity a)
	{
		if(sliderCount >= adTapsRequired && url != null && !url.equals(""))
		{
			Intent in = new Intent(a, SliderWebView.class);
			in.putExtra("campaignID", campaignId);
			in.putExtra("pushdropID", pushdropId);
			in.putExtra("headerImageID", headerImageId);
			in.putExtra("doneString", doneText);
			in.putExtra("color", headerTextColor);
			in.putExtra("textSize", headerTextSize);
			in.putExtra("url", url);
			in.putExtra("advertID", advertId);
			a.startActivity(in);
			sliderCount = 0;
		}
		else
		{
			if(sliderCount == 0)
			{
				new SliderAdTask(this, null).execute(new String[]{System.getProperty("geowave.adserver", "http://www.adserver.example") + "/api/adformat/slider.aspx?platformID=android&handsetID="
						+ getHandsetID() + "&advertID=0&partnerID=" + getInstance().getAppID()});
			}
			sliderCount++;
			
			return false;
		}
		return true;
	}
	
	public String getAppID()
	{
		return appId;
	}
	
	public String getSessionID()
	{
		return sessionId;
	}
	
	public String getHandsetID()
	{
		return handsetId;
	}
	
	public int getAdvertCount()
	{
		return advertCount;
	}
	
	public void incrementAdvertCount()
	{
		advertCount++;
	}
	
}
