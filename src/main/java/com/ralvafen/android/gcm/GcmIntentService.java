/*
 * Handles GCM intents on the IntentService worker thread: a non-empty regular message is logged
 * and, only when the application's notifications setting is on, shown as a notification. Tapping
 * that notification opens HomeActivity, passing along campaign and pushdrop ids when the message
 * has usable ones. Every intent, accepted or not, ends by releasing the wake lock taken when the
 * intent was delivered.
 */
package com.ralvafen.android.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.utils.LogHelper;

import java.util.Random;

public class GcmIntentService extends IntentService {
	private NotificationManager notificationManager;
	
	public final static String GCM_MESSAGE_KEY = "message";
	public static final int NOTIFICATION_ID = 1;
	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		
		// Other message types, and empty regular messages, only reach the wake lock release below.
		if(!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			if(RalvaFenApplication.from(getApplicationContext()).getNotificationsEnabled()) {
				showNotification(extras);
			}
			
			// Logged even when notifications are switched off.
			LogHelper.debug("Received: " + extras.toString());
		}
		
		// Release the wake lock held by the broadcast receiver
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	private void showNotification(Bundle extras) {
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent resultIntent = new Intent(this, HomeActivity.class);
		// These flags together with MAIN and LAUNCHER make the tap behave like a launcher start:
		// HomeActivity opens in a new task, or its existing task comes forward with the activities
		// above it cleared.
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		resultIntent.setAction(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		try{
			// An id is forwarded only when it is present and neither empty nor "0"; e.g.
			// campaignID "0" is dropped. Any exception only leaves that id out.
			String campaignID = extras.getString("campaignID");
			if(campaignID != null && !campaignID.equals("") && !campaignID.equals("0")) {
				resultIntent.putExtra("campaignID", campaignID);
			}
		} catch (Exception e) {}
		
		try{
			String pushdropID = extras.getString("pushdropID");
			if(pushdropID != null && !pushdropID.equals("") && !pushdropID.equals("0")) {
				resultIntent.putExtra("pushdropID", pushdropID);
			}
		} catch (Exception e) {}
		
		// The request code is fixed and FLAG_CANCEL_CURRENT is set, so each new notification
		// replaces any earlier PendingIntent of this kind; the extras of the latest message are
		// the ones delivered.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// The "message" extra is cast to String and used for both the collapsed text and the
		// expanded big-text style.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("Сообщение")
        .setStyle(new NotificationCompat.BigTextStyle().bigText((String)extras.get(GCM_MESSAGE_KEY)))
        .setContentText((String)extras.get(GCM_MESSAGE_KEY));
		
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setAutoCancel(true);
		builder.setContentIntent(resultPendingIntent);
		
	    // A random id in [0, 543254) usually gives each message its own notification; a repeated
	    // id replaces the older one.
	    notificationManager.notify(new Random().nextInt(543254), builder.build());
	}

}
