package interfaces.exceptions;

/**
 * The parameters of a request can't make a valid request.
 */
public class BadParamsException extends Exception {

	public BadParamsException() {
		super("Bad request parameters");
	}
}
