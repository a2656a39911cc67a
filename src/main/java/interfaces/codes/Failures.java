package interfaces.codes;

import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.IOException;

import javax.net.ssl.SSLException;

/**
 * Maps an exception thrown while processing a request to the failure result of its response.
 */
public final class Failures {

	private Failures() {
	}

	public static EventResult fromException(Exception e) {
		if (e instanceof BadParamsException) {
			return EventResult.FAILURE_BAD_PARAMS;
		}
		if (e instanceof HttpResponseException) {
			return EventResult.FAILURE_ON_SERVER;
		}
		// SSLException is an IOException, so it is checked first.
		if (e instanceof SSLException) {
			return EventResult.FAILURE_SSL;
		}
		if (e instanceof IOException) {
			return EventResult.FAILURE_CONNECTION;
		}
		return EventResult.FAILURE_OF_EXECUTION;
	}
}
