/*
 * Runnable that GcmRegisterTask schedules after a failed registration; it calls
 * HomeActivity.nextGcmRetry and then registerInBackgroundFor on that task's activity.
 */
package unnamed;

import com.ralvafen.android.ui.home.HomeActivity;

class GcmRegisterRetryTask implements Runnable {
	final GcmRegisterTask task;

	GcmRegisterRetryTask(GcmRegisterTask task) {
		this.task = task;
	}

	public void run() {
		HomeActivity.nextGcmRetry(task.activity);
		HomeActivity.registerInBackgroundFor(task.activity);
	}
}
