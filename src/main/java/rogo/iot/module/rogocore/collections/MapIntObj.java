package rogo.iot.module.rogocore.collections;

import java.util.Arrays;

/**
 * If devices number more bigger, need to using hashtable !
 */
public abstract class MapIntObj<V> {

    /**
     * keys[i] pairs with values[i]; a key of -1 marks a free slot, so both arrays always keep the
     * same length.
     */
    int[] keys;
    V[] values;

    public MapIntObj(int[] k, V[] v) {
        keys = k;
        values = v;
    }

    public MapIntObj() {
        // Starts with one free slot, so the first put fills it without growing the arrays.
        keys = new int[]{-1};
        values = initValueArray(1);
    }

    public void put(int _k, V _v) {
        int SIZE = keys.length;
        int free = -1;
        for (int i = 0; i < SIZE; i++) {
            int k = keys[i];
            // A matching key is replaced; otherwise the first free slot is reused, and the arrays
            // grow only when neither is found.
            if (k == -1 && free == -1) free = i;
            if (k == _k) {
                /**
                 * Exist key then replace OR add new key
                 */
                keys[i] = _k;
                values[i] = _v;
                return;
            }
        }
        if (free != -1) {
            keys[free] = _k;
            values[free] = _v;
            return;
        }
        /**
         * for loop not break => Add new key
         */
        keys = Arrays.copyOf(keys, SIZE + 1);
        keys[SIZE] = _k;

        values = Arrays.copyOf(values, SIZE + 1);
        values[SIZE] = _v;
    }

    public boolean containKey(int _k) {
        int SIZE = keys.length;
        for (int i = 0; i < SIZE; i++) {
            if (keys[i] == _k) return true;
        }
        return false;
    }

    public void remove(int _k) {
        int SIZE = keys.length;
        for (int i = 0; i < SIZE; i++) {
            if (keys[i] == _k) {
                // Only the key is cleared; the value stays referenced and the arrays never shrink.
                keys[i] = -1;
                return;
            }
        }
    }

    protected V getByIndex(int _index) {
        // A negative index is not checked and throws.
        if (_index < values.length) {
            return values[_index];
        }
        return null;
    }

    public V get(int _k) {

        int SIZE = keys.length;
        for (int i = 0; i < SIZE; i++) {
            if (keys[i] == _k) {
                return values[i];
            }
        }
        return null;
    }

    protected abstract V[] initValueArray(int _size);
}
