/*
 * Checks server certificate chains against the platform's default trust store first, then falls
 * back to a manager built from the injected key store when the default one rejects the chain or is
 * missing. The constructor builds both managers once. If setup throws, the error is logged and any
 * manager not yet built stays null, and the other methods handle that null. Client certificate
 * checks always throw.
 */
package com.valdato.data.api;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

@Singleton
public class HttpTrustManager implements X509TrustManager {

    private final X509TrustManager mDefaultTrustManager;
    private final X509TrustManager mLocalTrustManager;

    @Inject
    public HttpTrustManager(KeyStore keyStore) {
        X509TrustManager defaultTrustManager = null;
        X509TrustManager localTrustManager = null;

        try {
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Passing a null KeyStore makes the factory load the platform's default CA store.
            tmf.init((KeyStore) null);
            // Only the first manager the factory returns is used, and the cast assumes it is an
            // X509TrustManager.
            defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            localTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

        } catch (Exception e) {
            Timber.e(e, "HttpTrustManager init failure");
        }

        mDefaultTrustManager = defaultTrustManager;
        mLocalTrustManager = localTrustManager;
    }


    //implementation of the X509TrustManager methods
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            // When there is no default manager, throwing here sends every chain to the local key
            // store check below.
            if (mDefaultTrustManager == null) {
                throw new CertificateException();
            }
            mDefaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // If the local manager also rejects the chain, its exception reaches the caller, not
            // the default manager's.
            if (mLocalTrustManager != null) {
                mLocalTrustManager.checkServerTrusted(chain, authType);
            } else {
                throw e;
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (mDefaultTrustManager == null) {
            return null;
        }
        return mDefaultTrustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        throw new CertificateException();
    }

}
