/*
 * Counts running updates from the UpdateStartEvent and TaskFinishedEvent posted on the default
 * EventBus and reports when the count returns to zero. register must be called before events
 * arrive.
 */
package common.handlers;

import common.handlers.listeners.OnUpdateFinishEventListener;
import common.handlers.listeners.OnUpdateStartEventListener;

import de.greenrobot.event.EventBus;

import interfaces.EventHandler;
import interfaces.events.TaskFinishedEvent;
import interfaces.events.UpdateStartEvent;

public enum UpdateEventsHandler implements EventHandler {
	INSTANCE;

	public static final String TAG = UpdateEventsHandler.class.getSimpleName();

	private OnUpdateStartEventListener startListener;

	private OnUpdateFinishEventListener finishListener;

	private int runningCount = 0;

	public static UpdateEventsHandler getInstance() { return INSTANCE; }

	public String getEventHandlerTag() { return TAG; }

	public void onEvent(final TaskFinishedEvent taskFinishedEvent) {
		// The count stops at zero, so a finish without a matching start still reports. Example:
		// two starts give 2, the first finish leaves 1 with no callback, and the second reaches 0
		// and calls the finish listener.
		if (runningCount > 0) {
			--runningCount;
		}
		if (runningCount == 0 && finishListener != null) {
			finishListener.onUpdateFinish(taskFinishedEvent);
		}
	}

	public void onEvent(UpdateStartEvent updateStartEvent) {
		if (startListener != null) {
			startListener.onUpdateStart(updateStartEvent);
			// Starts are counted only while a start listener is set.
			++runningCount;
		}
	}

	@Override
	public void register() {
		EventBus.getDefault().register(this);
	}
	
	public void setOnUpdateFinishEventListener(OnUpdateFinishEventListener finishListener) {
		this.finishListener = finishListener;
	}
	
	public void setOnUpdateStartEventListener(OnUpdateStartEventListener startListener) {
		// Replacing the start listener forgets updates already counted.
		runningCount = 0;
		this.startListener = startListener;
	}

	@Override
	public void unregister() { EventBus.getDefault().unregister(this); }
}
