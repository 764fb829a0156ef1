/*
 * Builds TLS socket factories that trust the certificates in a BKS keystore read from an Android
 * raw resource, and caches one factory per resource id. A process-wide instance comes from
 * newInstance, which keeps the first Context it is given; getInstance throws until newInstance has
 * run.
 */
package rogo.iot.module.rogocore.mqtt;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslUtility {
    private Context mContext = null;
    /**
     * Keyed by resource id; failed builds are not stored, so a later call for the same id tries
     * again.
     */
    private HashMap<Integer, SSLSocketFactory> mSocketFactoryMap = new HashMap<>();
    private static SslUtility mInstance;

    public SslUtility(Context context) {
        mContext = context;
    }

    public static SslUtility getInstance() {
        if (mInstance != null) return mInstance;
        throw new RuntimeException("the first call must be to SslUtility.newInstance(Context) ");
    }

    public static SslUtility newInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SslUtility(context);
        }

        return mInstance;
    }

    public SSLSocketFactory getSocketFactory(int resId) {
        SSLSocketFactory sslSocketFactory;

        sslSocketFactory = mSocketFactoryMap.get(resId);
        // Without a Context, only an already cached factory can be returned; otherwise the result
        // is null.
        if (sslSocketFactory == null && mContext != null) {
            try {
                // Load the BKS trust store from the raw resource
                KeyStore caKs = KeyStore.getInstance("BKS");

                try (InputStream caInput = mContext.getResources().openRawResource(resId)) {
                    caKs.load(caInput, "".toCharArray());
                }

                // Trust managers come from the platform default algorithm, initialised with this
                // keystore only.
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(caKs);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered. On any failure the
                // error is logged and null is returned.
                context.init(null, tmf.getTrustManagers(), new SecureRandom());
                sslSocketFactory = context.getSocketFactory();
                mSocketFactoryMap.put(resId, sslSocketFactory);
            } catch (Exception ex) {
                Log.e("SslUtility", "Could not create socket factory for resource " + resId, ex);
            }
        }
        return sslSocketFactory;
    }
}
