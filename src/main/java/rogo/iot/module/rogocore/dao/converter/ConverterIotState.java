/*
 * Converts IoTState to and from JSON with its own JsonAttributeUtils instance and without the
 * shared lock that the other converters take.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.json.JsonAttributeUtils;

public class ConverterIotState {

    private static JsonAttributeUtils jsonAttributeUtils = new JsonAttributeUtils();

    public IoTState stringToObject(String jsonLog) {
        try {
            // Null text goes straight to the parser, and any exception it throws becomes a null
            // result.
            return jsonAttributeUtils.fromJson(jsonLog, IoTState.class);
        } catch (Exception e) {
        }
        return null;
    }

    public String objectToString(IoTState object) {
        return object != null ? jsonAttributeUtils.toJson(object) : null;
    }
}
