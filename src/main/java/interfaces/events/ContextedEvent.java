package interfaces.events;

import android.content.Context;

/**
 * An event that needs a context to be processed.
 */
public interface ContextedEvent {

	Context getContext();
}
