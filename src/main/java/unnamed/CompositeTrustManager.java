/*
 * Accepts a certificate chain when either of two X509TrustManagers accepts it, and reports the
 * issuers of both as accepted.
 */
package unnamed;

import com.ralvafen.android.utils.Utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Composite trust manager, that tries to validate certificate with 1st trust manager
// and then, if validation failed, uses second one
@SuppressWarnings("unused")
public final class CompositeTrustManager implements X509TrustManager {

    final X509TrustManager first;
    final X509TrustManager second;
    
    public CompositeTrustManager(X509TrustManager first, X509TrustManager second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The accepted issuers are the arrays from both managers joined by Utils.concatenate.
        return Utils.concatenate(first.getAcceptedIssuers(), second.getAcceptedIssuers());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            first.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // Only a CertificateException from the first manager leads to this call, and that
            // exception is dropped, so a rejected chain surfaces as the second manager's
            // exception; any other exception from the first manager propagates unchanged.
            second.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            first.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Server checks use the same fallback: the second manager decides only after the first
            // throws CertificateException.
            second.checkServerTrusted(chain, authType);
        }
    }
}
