package backend;

import com.google.gson.JsonObject;

/** For tests: what the backend stand-in holds in memory (its accounts and push devices). */
public final class Held {

    private Held() {
    }

    /** The account of a login, or null. */
    public static JsonObject user(BackendServer server, String login) {
        return server.users.get(login);
    }

    /** The device a push id was sent for, or null. */
    public static JsonObject device(BackendServer server, String pushId) {
        return server.pushIds.get(pushId);
    }

    /** Forgets every social binding, so that each test signs in with unbound social accounts. */
    public static void clearBindings(BackendServer server) {
        server.bindings.clear();
    }

    /** Ends every login session, as when they expire. */
    public static void endSessions(BackendServer server) {
        server.sessions.clear();
    }
}
