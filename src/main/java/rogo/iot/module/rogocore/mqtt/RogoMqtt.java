/*
 * Binds IRogoMqtt to a fixed default endpoint, or to an endpoint the caller gives, always with the
 * same fixed credentials; the shown constructors do not use the Context argument.
 */
package rogo.iot.module.rogocore.mqtt;

import android.content.Context;

public class RogoMqtt extends IRogoMqtt {
    private static final String ENDPOINT = "tcp://mqtt-broker.example:1883";

    public RogoMqtt(Context context, String clientId, RogoMqttListener listener) {
        super(clientId, ENDPOINT, "MQTT_CREDENTIAL_PLACEHOLDER","MQTT_CREDENTIAL_PLACEHOLDER", listener);
    }

    public RogoMqtt(Context context, String clientId, String endpoint, RogoMqttListener listener) {
        super(clientId, endpoint, "MQTT_CREDENTIAL_PLACEHOLDER","MQTT_CREDENTIAL_PLACEHOLDER", listener);
    }

    private void test(Context context) throws Exception {
    }

    public interface RogoMqttListener extends BaseMqttListener {}
}
