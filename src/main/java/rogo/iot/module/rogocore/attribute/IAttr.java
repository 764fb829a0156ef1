package rogo.iot.module.rogocore.attribute;

/**
 * Root of every attribute, value and message. The type code is written to JSON as "type", which
 * AttributeJsonReader reads back to pick the class to parse into, so it must stay serialized.
 */
public abstract class IAttr {
    private int type;

    public IAttr(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
