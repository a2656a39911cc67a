/*
 * Delegates every hostname check to the platform's default verifier, so a host passes exactly when
 * that default verifier accepts it.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

@SuppressWarnings("unused")
public final class AllowAllHostnameVerifier implements HostnameVerifier {

    /**
     * Read once when the class is initialized, so a default verifier installed later through
     * HttpsURLConnection is not picked up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
