/*
 * Pairs a String array named model with an int array named zbd; both stay null after the
 * no-argument constructor, and the two-argument one stores the given arrays by reference.
 */
package rogo.iot.module.rogocore.define.extrainfo;

public class ZbData {

    public ZbData() {
    }

    private String[] model;
    private int[] zbd;

    public ZbData(String[] model, int[] zbd) {
        this.model = model;
        this.zbd = zbd;
    }

    public String[] getModel() {
        return model;
    }

    public void setModel(String[] model) {
        this.model = model;
    }

    public int[] getZbd() {
        return zbd;
    }

    public void setZbd(int[] zbd) {
        this.zbd = zbd;
    }

}
