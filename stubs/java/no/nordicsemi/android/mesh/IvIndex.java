// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.IvIndex).
package no.nordicsemi.android.mesh;

import java.util.Calendar;

/**
 * Drops transitionDate, which the library's IvIndex keeps.
 */
public class IvIndex {
    private final int ivIndex;
    private final boolean isIvUpdateActive;

    public IvIndex(int ivIndex, boolean isIvUpdateActive, Calendar transitionDate) {
        this.ivIndex = ivIndex;
        this.isIvUpdateActive = isIvUpdateActive;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public boolean isIvUpdateActive() {
        return isIvUpdateActive;
    }
}
