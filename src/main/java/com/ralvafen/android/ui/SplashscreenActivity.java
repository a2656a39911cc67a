/*
 * Shows a fullscreen splash layout and starts a SplashLoadTask that receives this activity. The
 * static startCleanup lets other code holding the activity run the private cleanupOldData. That
 * method passes each DAO from the shared database helper to its CleanupUtils delete method:
 * comments first, then news, blogs, blog details, videos, video details and news details. The
 * deletes run on whatever thread calls startCleanup.
 */
package com.ralvafen.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ralvafen.android.R;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.utils.db.CleanupUtils;

import unnamed.SplashLoadTask;

public class SplashscreenActivity extends Activity {
	private final int splashDelay = 1000;
	
	public static void startCleanup(SplashscreenActivity activity)
	{
		activity.cleanupOldData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are set before super.onCreate and setContentView, so the splash is laid
		// out fullscreen with navigation hidden.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
		new SplashLoadTask(this).execute();
	}
	
	private void cleanupOldData() {
		//Cleanup
		CleanupUtils.deleteOldComments(DataSingleton.INSTANCE.getHelper(this).getCommentsDao());
		CleanupUtils.deleteOldNews(DataSingleton.INSTANCE.getHelper(this).getNewsDao());
		CleanupUtils.deleteOldBlogs(DataSingleton.INSTANCE.getHelper(this).getBlogsDao());
		CleanupUtils.deleteOldBlogDetails(DataSingleton.INSTANCE.getHelper(this).getBlogDetailsDao());
		CleanupUtils.deleteOldVideos(DataSingleton.INSTANCE.getHelper(this).getVideosDao());
		CleanupUtils.deleteOldVideoDetails(DataSingleton.INSTANCE.getHelper(this).getVideoDetailsDao());
		CleanupUtils.deleteOldNewsDetails(DataSingleton.INSTANCE.getHelper(this).getNewsDetailsDao());
	}
}
