package com.intellij.dfa.analysis.rml.impl.bdd

/**
 * The smallest power of two that is at least n, 1 for n <= 1.
 */
fun nextPowerOfTwo(n: Int): Int {
    if (n <= 1) return 1
    val highest = Integer.highestOneBit(n - 1)
    require(highest < (1 shl 30)) { "$n is too large for a power-of-two capacity" }
    return highest shl 1
}

/**
 * Number of bits needed to write the values 0 until n, at least 1.
 */
fun bitsFor(n: Long): Int {
    var bits = 1
    while (bits < 62 && (1L shl bits) < n) bits++
    return bits
}
