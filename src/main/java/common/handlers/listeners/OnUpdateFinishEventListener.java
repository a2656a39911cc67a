package common.handlers.listeners;

import interfaces.events.TaskFinishedEvent;

/**
 * Called when the running update count reaches zero, not once per finished task.
 */
public interface OnUpdateFinishEventListener {

    /**
     * Called when TaskFinishedEvent occurred.
     *
     * @param taskFinishedEvent event
     */
    void onUpdateFinish(TaskFinishedEvent taskFinishedEvent);
}
