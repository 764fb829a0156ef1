// Stand-in for the maker's MQTT broker (ssl://<UserExtra endpoint><mqtt.path>): Moquette in this
// JVM, TLS only, on 127.0.0.1 at the port of mqtt.path, with the server keystore; anonymous clients,
// nothing kept on disk.
package standins;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

public class BrokerStandIn {
    private Server server;

    public void start(String keystore) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", String.valueOf(StandIns.port("mqtt.path")));
        p.setProperty("jks_path", new File(keystore).getAbsolutePath());
        p.setProperty("key_store_type", "pkcs12");
        p.setProperty("key_store_password", new String(StandIns.PASSWORD));
        p.setProperty("key_manager_password", new String(StandIns.PASSWORD));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(p));
    }

    public void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }
}
