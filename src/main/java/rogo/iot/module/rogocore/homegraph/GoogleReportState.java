/*
 * Filled through setters only. With no getters, the private fields reach the JSON by field-reading
 * serialisation. The payload carries the per-device states keyed by device id.
 */
package rogo.iot.module.rogocore.homegraph;

/**
 * Body of Home Graph devices:reportStateAndNotification.
 */
public class GoogleReportState {
    private String requestId;
    private String agentUserId;
    private GooglePayload payload;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setPayload(GooglePayload payload) {
        this.payload = payload;
    }
}
