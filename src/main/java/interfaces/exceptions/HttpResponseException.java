package interfaces.exceptions;

/**
 * The server answered with a status outside 2xx.
 */
public class HttpResponseException extends Exception {

	private final int code;

	public HttpResponseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
