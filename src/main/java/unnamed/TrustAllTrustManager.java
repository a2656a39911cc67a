package unnamed;

import com.ralvafen.android.utils.network.NetworkUtils;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Trust manager for NetworkUtils.trustAllHosts: it checks every certificate chain against the
// platform's default trust store, so a chain that fails validation is refused
public final class TrustAllTrustManager implements X509TrustManager {

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            return (X509TrustManager) NetworkUtils.defaultTrustManager();
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }
}
