package rogo.iot.module.rogocore.define.entity;

/**
 * Body posted by CloudCoreApi.sendCloudMessage. The app never builds one, so it declares no
 * fields; subclasses carry the message content.
 */
public class CloudMessage {
}
