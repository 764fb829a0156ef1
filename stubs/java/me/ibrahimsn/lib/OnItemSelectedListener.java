// Stand-in for me.ibrahimsn.lib.OnItemSelectedListener (SmoothBottomBar library, not served by any
// registry). Written from this project's caller only (ActivityDashboardBase).
package me.ibrahimsn.lib;

/**
 * Told the index of the tab the user taps. The bar shows the tapped tab as active whatever is
 * returned; the dashboard returns false.
 */
public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
