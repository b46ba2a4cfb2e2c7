/*
 * Records the sizes of a BDD's node array, node table and operation cache, and derives two byte
 * totals: one from allocated capacities, one from occupied counts.
 */
package com.intellij.dfa.analysis.rml.impl.bdd

/**
 * BDD memory statistics.
 */
data class BddMemoryStat(
    val nrNodes: Int,
    val nodeArrayCapacity: Int,
    val nrNodeTableEntries: Int,
    val nodeTableCapacity: Int,
    val nodeTableMaxLoadFactor: Float,
    val nrOpCacheOps: Long,
    val opCacheCapacity: Int,
    val opCacheMaxCapacity: Int,
    val opCacheMaxOpsFactor: Float
) {
    /**
     * Each size is widened to Long before multiplying, so large capacities cannot overflow Int.
     */
    val realTotalBytes: Long = NODE_SIZE.toLong() * nodeArrayCapacity +
            NODE_TABLE_ENTRY_SIZE.toLong() * nodeTableCapacity +
            OP_CACHE_ENTRY_SIZE.toLong() * opCacheCapacity

    /**
     * The operation cache term is capped at opCacheMaxCapacity.
     */
    val amortizedTotalBytes: Long = NODE_SIZE.toLong() * amortizedCapacity(nrNodes.toLong(), 1f) +
            NODE_TABLE_ENTRY_SIZE.toLong() * amortizedCapacity(nrNodeTableEntries.toLong(), nodeTableMaxLoadFactor) +
            OP_CACHE_ENTRY_SIZE.toLong() * amortizedCapacity(nrOpCacheOps, opCacheMaxOpsFactor).coerceAtMost(opCacheMaxCapacity)

    private fun amortizedCapacity(nrOccupied: Long, f: Float): Int {
        // Example: 100 occupied with f = 0.5 gives (100 × 1.414 / 0.5).toInt() = 282.
        val r = Math.sqrt(2.0)
        return (nrOccupied * r / f).toInt()
    }

    companion object {
        /**
         * Factors of 1f keep the division in amortizedCapacity finite, so every total is zero.
         */
        val ZERO = BddMemoryStat(0, 0, 0, 0, 1f, 0L, 0, 0, 1f)

        const val NODE_SIZE = 8
        const val NODE_TABLE_ENTRY_SIZE = 12
        const val OP_CACHE_ENTRY_SIZE = 12

    }
}
