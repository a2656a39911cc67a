package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Trust manager for NetworkUtils.trustAllHosts: it accepts every certificate chain, so
// validation errors are ignored
public final class TrustAllTrustManager implements X509TrustManager {

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }
}
