/*
 * Caches int results under long keys in a direct-mapped table: a key's low bits pick its slot,
 * each put overwrites that slot, and get returns the stored value only when the full key matches,
 * else -1. Every put is counted, and once the count passes a limit set by capacity and load
 * factor, both arrays double, until the maximum capacity is reached.
 */
package com.intellij.dfa.analysis.rml.impl.bdd;

import com.intellij.dfa.analysis.rml.impl.DfaBundle;

import java.util.Arrays;

public final class BddOpCacheTable {

    public static final int DEFAULT_RETURN_VALUE = -1;

    /**
     * Shared instance with zero-length arrays and a zero growth limit.
     */
    public static final BddOpCacheTable EMPTY = new BddOpCacheTable();

    private long[] key;
    private int[] value;
    private long maxOps;
    /**
     * Counts every put since construction, not live entries, and is never reset when the table
     * grows.
     */
    private long nrOps;
    private final int maxCapacity;
    private final float loadFactor;


    public BddOpCacheTable(int initialCapacity, int maxCapacity, float loadFactor) {
        initialCapacity = checkSize(initialCapacity);
        this.maxCapacity = checkSize(maxCapacity);
        this.loadFactor = loadFactor;
        maxOps = maxOps(initialCapacity, this.maxCapacity, this.loadFactor);
        key = new long[initialCapacity];
        value = new int[initialCapacity];
    }

    /**
     * Constructor to only be used to support {@link #EMPTY} field
     */
    private BddOpCacheTable() {
        maxCapacity = 0;
        loadFactor = 0F;
        key = new long[0];
        value = new int[0];
    }

    private static int checkSize(int n) {
        if (n < 0)
            throw new IllegalArgumentException(DfaBundle.message("dfa.message.number.of.elements.must.be.non.negative"));
        // Capacity minus one is used as a bit mask in get and put, so sizes are used as powers of
        // two.
        final int size = BitsKt.nextPowerOfTwo(n);
        return size;
    }

    public int getCapacity() {
        return key.length;
    }


    public long getNrOps() {
        return nrOps;
    }

    public int get(long mixKey) {
        final long[] key;
        final int capacity;
        final int mask;
        final int pos;

        key = this.key;
        capacity = key.length;
        mask = capacity - 1;
        // With capacity 16, key 0x35 maps to slot 5.
        pos = (int) (mixKey & mask);
        if (mixKey == key[pos]) {
            return value[pos];
        } else {
            return DEFAULT_RETURN_VALUE;
        }
    }


    public void put(long mixKey, int v) {
        final long[] key;
        final int capacity;
        final int mask;
        final int pos;

        key = this.key;
        capacity = key.length;
        mask = capacity - 1;
        pos = (int) (mixKey & mask);
        // Throws ArithmeticException instead of wrapping if the count overflows.
        nrOps = Math.incrementExact(nrOps);
        key[pos] = mixKey;
        value[pos] = v;
        if (nrOps > maxOps) {
            grow();
        }
    }


    private void grow() {
        final long[] key;
        final int[] value;
        final int capacity;
        final long[] newKey;
        final int[] newValue;
        final int newCapacity;

        key = this.key;
        value = this.value;
        capacity = key.length;
        // With capacity 16, the new capacity is 32.
        newCapacity = capacity << 1;
        // the old entries are placed in both halves, so each one stays at its slot under the wider mask
        newKey = Arrays.copyOf(key, newCapacity);
        System.arraycopy(key, 0, newKey, capacity, capacity);
        newValue = Arrays.copyOf(value, newCapacity);
        System.arraycopy(value, 0, newValue, capacity, capacity);
        maxOps = maxOps(newCapacity, maxCapacity, loadFactor);
        this.key = newKey;
        this.value = newValue;
    }

    private static long maxOps(int capacity, int maxCapacity, float loadFactor) {
        // With capacity 16, max 1024 and load factor 0.75, the limit is 12. At or past the maximum
        // it is Long.MAX_VALUE, so put stops growing the table.
        return capacity >= maxCapacity ? Long.MAX_VALUE : (int) (capacity * loadFactor);
    }
}
