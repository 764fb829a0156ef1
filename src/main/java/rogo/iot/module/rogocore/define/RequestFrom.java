package rogo.iot.module.rogocore.define;

/**
 * Origin of a command; the ordinal is the "from" value sent in BaseCmdMessage, where 1 means app
 * (3 Google Assistant and 6 schedule are tested there by number). Keep App at ordinal 1.
 */
public enum RequestFrom {
    Unknown, App
}
