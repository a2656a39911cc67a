/*
 * Writes each logged event to the debug log under a fixed tag. For a SimplestResponseEvent, the
 * description is followed by " with result: " and its result value. Any other event logs only its
 * description.
 */
package unnamed;

import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.utils.LogHelper;

import common.handlers.listeners.OnLoggedEventListener;

import interfaces.events.LoggedEvent;
import interfaces.events.SimplestResponseEvent;

public class LoggedEventLogger implements OnLoggedEventListener {

        final RalvaFenApplication application;

        public LoggedEventLogger(RalvaFenApplication application) {
            this.application = application;
        }

        @Override
        public void onEvent(final LoggedEvent loggedEvent) {
            LogHelper.debug("===Logging event===", (loggedEvent instanceof SimplestResponseEvent) ?
                    (loggedEvent.getDescription() + " with result: " +
                    ((SimplestResponseEvent)loggedEvent).getResult()
                    ) : loggedEvent.getDescription());
        }
    }
