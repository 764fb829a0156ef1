package rogo.iot.module.rogocore.define.entity;

/**
 * One command target: the entity uuid (legacy data may hold a mac, which ReformatData rewrites),
 * the elements addressed and the hex text of its 4-byte control info (see ControlCache).
 */
public class TargetInfo {
    private String id;
    private int[] elements;
    private String cinf;

    public TargetInfo(String id) {
        this.id = id;
    }

    public TargetInfo(String id, int[] elements) {
        this.id = id;
        this.elements = elements;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int[] getElements() {
        return elements;
    }

    public void setElements(int[] elements) {
        this.elements = elements;
    }

    public String getCinf() {
        return cinf;
    }

    public void setCinf(String cinf) {
        this.cinf = cinf;
    }
}
