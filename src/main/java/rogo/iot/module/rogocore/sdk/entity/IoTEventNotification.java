/*
 * Declares an empty public class with no fields or methods.
 */
package rogo.iot.module.rogocore.sdk.entity;

public class IoTEventNotification {
}
