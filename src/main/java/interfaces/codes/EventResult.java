package interfaces.codes;

/**
 * Outcome of a request, carried by its response event.
 */
public enum EventResult {

	SUCCESS_PLAIN(true),
	SUCCESS_BUT_NO_DATA(true),
	FAILURE_OF_EXECUTION(false),
	FAILURE_BAD_PARAMS(false),
	FAILURE_NO_NETWORK(false),
	FAILURE_CONNECTION(false),
	FAILURE_ON_SERVER(false),
	FAILURE_SSL(false);

	private final boolean successful;

	EventResult(boolean successful) {
		this.successful = successful;
	}

	public boolean isSuccessful() {
		return successful;
	}
}
