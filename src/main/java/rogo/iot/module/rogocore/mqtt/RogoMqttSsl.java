/*
 * Configures a TLS connection that trusts a CA certificate given as PEM body text. It builds MQTT
 * 3.1.1 options with a clean session, no automatic reconnect and a 30-second timeout, attaches a
 * SocketFactory made from that certificate, and hands them to IRogoMqtt before any connect.
 * Because these options are supplied, no username or password is set.
 */
package rogo.iot.module.rogocore.mqtt;

import java.io.ByteArrayInputStream;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class RogoMqttSsl extends IRogoMqtt {
    public RogoMqttSsl(String endPoint, String clientId, String cus_content, RogoMqtt.RogoMqttListener cbk) {
        super(clientId, endPoint, cbk);

        // The content goes between the markers unchanged; the END marker follows it directly, so
        // any line break before it must come from cus_content.
        String x1 = "-----BEGIN CERTIFICATE-----\n"+cus_content+"-----END CERTIFICATE-----";
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(false);
        options.setCleanSession(true);
        options.setConnectionTimeout(30);

        // If the factory cannot be built, the error is printed and construction fails instead of
        // keeping the default socket factory.
        try {
            SocketFactory.SocketFactoryOptions socketFactoryOptions = new SocketFactory.SocketFactoryOptions();
            socketFactoryOptions.withCaInputStream(new ByteArrayInputStream(x1.getBytes()));
            options.setSocketFactory(new SocketFactory(socketFactoryOptions));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Cannot build SSL socket factory from certificate content", e);
        }
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        setMqttConnectOptions(options);
    }

}
