/*
 * Builds slash-separated topic strings from endpoint, client id and target ids, and maps a topic
 * name to TopicType.
 */
package rogo.iot.module.rogocore.utils;

import rogo.iot.module.rogocore.define.TopicType;

public class TopicUtils {
    public static TopicType getTopicType(String data) {
        try {
            // valueOf throws on null or unmatched names; both are caught and give
            // TopicType.unknown.
            return TopicType.valueOf(data);
        }catch (Exception e){
            return TopicType.unknown;
        }
    }
    public static String topicDeviceHubMixAppSubcribe(String endpoint, String clientIdSend){
        // Each + is a single-level wildcard, matching any value at the second and fourth levels.
        return String.format("%s/+/%s/+", endpoint, clientIdSend);
    }
    public static String topicDeviceCmd(String endpoint, String clientId, String deviceId, int cmdCode) {
        // Example: endpoint ep, client c1, device d1, code 5 gives ep/c1/dev/d1/cmd/5; the
        // overloads without a code end at cmd.
        return String.format("%s/%s/dev/%s/cmd/%d", endpoint, clientId, deviceId, cmdCode);
    }

    public static String topicDeviceCmd2(String endpoint, String clientId, String deviceId) {
        return String.format("%s/%s/dev/%s/cmd", endpoint, clientId, deviceId);
    }

    public static String topicLocationCmd(String endpoint, String clientId, String locId, int subLocId, int cmdCode) {
        return String.format("%s/%s/loc/%s/%d/cmd/%d", endpoint, clientId, locId, subLocId, cmdCode);
    }

    public static String topicLocationCmd(String endpoint, String clientId, String locId, int subLocId) {
        return String.format("%s/%s/loc/%s/%d/cmd", endpoint, clientId, locId, subLocId);
    }
}
