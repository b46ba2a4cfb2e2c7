package com.intellij.dfa.analysis.rml.utils

/**
 * Lists for a shared key are concatenated with the receiver's values first: {a=[1]} multiPlus
 * {a=[2]} gives {a=[1,2]}. Keys with empty lists drop out.
 */
fun <K, V> Map<K, List<V>>.multiPlus(map: Map<K, List<V>>): Map<K, List<V>> {
    return this.entries.plus(map.entries)
        .flatMap { entry -> entry.value.map { entry.key to it } }
        .groupBy({ it.first }, { it.second })
        .toMap()
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}

suspend fun <T, R> processInChunks(
    input: List<T>,
    maxChunkSize: Int,
    processor: suspend (List<T>) -> R,
    combiner: (R, R) -> R,
): R {
    var result: R? = null
    var offset = 0
    while (offset < input.size) {
        val subList = input.subList(offset, minOf(offset + maxChunkSize, input.size))
        offset += maxChunkSize
        val curResult = processor(subList)
        // The newest chunk's result is passed to combiner first. Empty input leaves result null,
        // so the !! below throws.
        result = if (result == null) curResult else combiner(curResult, result)
    }

    return result!!
}

// Checks whether string1 occurs in string2 as a (not necessarily contiguous) subsequence
fun <T> isSubstring(string1: List<T>, string2: List<T>): Boolean {
    // Greedy match: [1,3] against [1,2,3] advances pos1 at 1 and at 3, reaching 2, so the result
    // is true.
    var pos1 = 0
    for (i in string2.indices) {
        if (pos1 < string1.size && string1[pos1] == string2[i]) {
            pos1++
        }
    }
    return pos1 == string1.size
}
