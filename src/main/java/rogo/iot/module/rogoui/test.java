/*
 * Declares an empty public class with no members.
 */
package rogo.iot.module.rogoui;

public class test {}
