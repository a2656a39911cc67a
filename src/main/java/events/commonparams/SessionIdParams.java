package events.commonparams;

/**
 * Parameters of a request that carries the session id (sent as the md5 query parameter).
 */
public class SessionIdParams {

	protected String sessionId;

	public SessionIdParams(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
