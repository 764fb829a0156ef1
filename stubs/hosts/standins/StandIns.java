// Brings up, all on 127.0.0.1, the stand-ins for every outside host the app talks to: the maker's
// cloud REST API (CloudStandIn), the MQTT broker (BrokerStandIn) and the gateway hubs with the
// devices behind them (HubStandIn). They read their ports, paths and CA from the same settings file
// the sdkcore stand-in hands to the app (ROGO_SDKCORE_SETTINGS, or stubs/sdkcore/sdkcore.properties
// under the working directory). Server TLS: the PKCS12 keystore given as argument, system property
// stubs.keystore, or target/stubs-keystore.p12 (alias server, password changeit).
// Run alone (the start command): java standins.StandIns [keystore]; stops on Ctrl-C.
package standins;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandIns {
    static final char[] PASSWORD = "changeit".toCharArray();
    private static Properties settings;

    private final String keystore;
    private final BrokerStandIn broker = new BrokerStandIn();
    private final CloudStandIn cloud = new CloudStandIn();
    private final HubStandIn hub = new HubStandIn(cloud);

    public StandIns() {
        this(System.getProperty("stubs.keystore", "target/stubs-keystore.p12"));
    }

    public StandIns(String keystore) {
        this.keystore = keystore;
    }

    public StandIns start() throws Exception {
        broker.start(keystore);
        cloud.start(keystore);
        hub.start();
        cloud.setPublisher(hub::publish);
        return this;
    }

    public void stop() {
        hub.stop();
        cloud.stop();
        broker.stop();
    }

    public CloudStandIn cloud() {
        return cloud;
    }

    public HubStandIn hub() {
        return hub;
    }

    /** A value of the sdkcore settings file. */
    public static String setting(String key) {
        return settings().getProperty(key);
    }

    static Set<String> settingNames() {
        return settings().stringPropertyNames();
    }

    private static synchronized Properties settings() {
        if (settings == null) {
            String file = System.getenv("ROGO_SDKCORE_SETTINGS");
            Properties p = new Properties();
            try (Reader in = new FileReader(file != null ? file : "stubs/sdkcore/sdkcore.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("sdkcore settings not readable", e);
            }
            settings = p;
        }
        return settings;
    }

    /** The port after the last ':' of a setting such as "127.0.0.1:8443" or ":8883". */
    static int port(String key) {
        String v = setting(key);
        return Integer.parseInt(v.substring(v.lastIndexOf(':') + 1));
    }

    static SSLContext serverSsl(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** Trusts the CA the app is given for MQTT (setting mqtt.ca), whatever the JVM trusts. */
    static SSLContext clientSsl() throws Exception {
        KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
        ts.load(null, null);
        try (InputStream in = new FileInputStream(setting("mqtt.ca"))) {
            ts.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }

    public static void main(String[] args) throws Exception {
        StandIns standIns = args.length > 0 ? new StandIns(args[0]) : new StandIns();
        standIns.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIns::stop));
        System.out.println("stand-ins up: cloud https://" + setting("url.product") + ", MQTT ssl://127.0.0.1" + setting("mqtt.path"));
        Thread.currentThread().join();
    }
}
