/*
 * Declares an empty class with no fields or methods.
 */
package rogo.iot.module.rogocore.utils;

public class ColorChartItems {
}
