/*
 * Serves as the base for attribute values, with indexed int and float accessors that do nothing or
 * return -1 or null unless a subclass overrides them. Values of different types are linked into a
 * chain through nextValue, which can then be searched by type. The transient fields are skipped by
 * serializers that honour that modifier.
 */
package rogo.iot.module.rogocore.attribute;

public abstract class IValue extends IAttr {

    private transient int autoKey;
    private transient int[] info;
    protected transient IValue nextValue;

    public int[] getInfo() {
        return info;
    }

    public void setInfo(int[] info) {
        this.info = info;
    }

    public int getAutoKey() {
        return autoKey;
    }

    public void setAutoKey(int autoKey) {
        this.autoKey = autoKey;
    }

    public IValue(int type) {
        super(type);
    }

    public void setIntValue(int index, int value) {
    }

    public void setIntArrayValue(int index, int[] value) {
    }

    public void setFloatValue(int index, float value) {
    }

    public void setFloatArrayValue(int index, float[] value) {
    }

    public int getIntValue(int index) {
        return -1;
    }

    public int[] getIntArrayValue(int index) {
        return null;
    }

    public float getFloatValue(int index) {
        return -1;
    }

    public float[] getFloatArrayValue(int index) {
        return null;
    }

    /**
     * Walks the chain from this node's successor. A node of the same type is swapped for the new
     * value, which keeps the rest of the chain; otherwise the value is appended at the end.
     * Example: A(1)→B(2)→C(3) updated with B'(2) becomes A→B'→C. This node's own type is never
     * compared.
     */
    public void updateNextValue(IValue value) {
        if (nextValue != null) {
            if (nextValue.getType() == value.getType()) {
                // replace the chained value of the same type
                value.nextValue = nextValue.nextValue;
                nextValue = value;
            } else {
                nextValue.updateNextValue(value);
            }
        } else {
            nextValue = value;
        }
    }

    /**
     * Returns the first node, starting with this one, whose type matches, or null if none does;
     * the recursion is as deep as the chain is long.
     */
    public IValue getNextValue(int type) {
        if (type == getType()) {
            return this;
        } else if (nextValue != null) {
            return nextValue.getNextValue(type);
        }
        return null;
    }

    public boolean hasNext() {
        return nextValue != null;
    }

    /**
     * Returns false by default, so a base value never counts as matching another.
     */
    public boolean isSameState(IValue value) {
        return false;
    }

    public abstract int[] convertToIntValues();

    public abstract int[] convertToIntValues(int type);

    public abstract int[] convertToIntValuesNonType();
}
