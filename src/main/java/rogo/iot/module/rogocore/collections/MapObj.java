/*
 * Stores key-value pairs in two parallel arrays that are searched linearly, and leaves array
 * creation, key comparison and empty-key handling to subclasses. A lookup returns the value at the
 * same index as the matching key, and put grows the arrays by one only when it finds neither a
 * match nor a free key.
 */
package rogo.iot.module.rogocore.collections;

import java.util.Arrays;

public abstract class MapObj<K, V>
{
    K[] keys;
    V[] values;
    public MapObj()
    {
        keys = initKeyArray(0);
        values = initValueArray(0);
    }

    /**
     * Scans every entry before it uses a free slot, so a matching key later in the array still
     * wins: with keys [a, empty, c], put(c) replaces slot 2 and put(d) fills slot 1.
     */
    public void put(K _k, V _v){
        int SIZE = keys.length;
        int free = -1;
        for(int i=0; i < SIZE; i++){
            K k = keys[i];
            // A matching key is replaced; otherwise the first free slot is reused before growing
            // the arrays.
            if(isNullKey(k) && free == -1) free = i;
            if(isSameKey(k, _k)){
                /**
                 * Exist key then replace OR add new key
                 */
                keys[i] = _k;
                values[i] = _v;
                return;
            }
        }
        if(free != -1){
            keys[free] = _k;
            values[free] = _v;
            return;
        }
        /**
         * for loop not break => Add new key
         */
        keys = Arrays.copyOf(keys, SIZE+1);
        keys[SIZE] = _k;

        values = Arrays.copyOf(values, SIZE + 1);
        values[SIZE] = _v;
    }

    public K[] keys(){
        return keys;
    }

    public V[] values(){
        return values;
    }

    public boolean containKey(K _k){
        // A null key is reported as absent without consulting isSameKey.
        if(_k == null) return false;
        int SIZE = keys.length;
        for(int i = 0; i < SIZE; i ++){
            if(isSameKey(keys[i],_k)) return true;
        }
        return false;
    }

    public void remove(K _k){
        int SIZE = keys.length;
        for(int i = 0; i < SIZE; i ++){
            K k = keys[i];
            // setKeyToNull receives the stored key object, not its index, and values[i] is kept,
            // so whether the slot becomes reusable depends on the subclass.
            if(isSameKey(k,_k)) { setKeyToNull(k); return;}
        }
    }

    public int indexOfKey(K _k) {
        for(int i=0;i<keys.length;i++){
            if(isSameKey(keys[i], _k)) return i;
        }
        return -1;
    }

    protected abstract K[] initKeyArray(int _size);
    protected abstract V[] initValueArray(int _size);
    protected abstract boolean isNullKey(K key);
    protected abstract boolean isSameKey(K k1, K k2);
    protected abstract void setKeyToNull(K key);

    public V get(K _k){
        int SIZE = keys.length;
        for(int i=0; i < SIZE; i++){
            if(isSameKey(keys[i], _k)){
                return values[i];
            }
        }
        return null;
    }

    public V getByIndex(int _index){
        // There is no bounds check here, so an index at or beyond values.length throws
        // ArrayIndexOutOfBoundsException.
        return values[_index];
    }

}
