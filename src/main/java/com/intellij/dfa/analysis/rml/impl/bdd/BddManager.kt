package com.intellij.dfa.analysis.rml.impl.bdd

import com.intellij.dfa.analysis.rml.impl.DfaOperationsLimitExceededException

/**
 * The BDD kernel: nodes live in int arrays and are named by their index; 0 and 1 are the two
 * terminals. A unique table (hash buckets chained through [next]) keeps every (var, low, high)
 * once, so two equal functions are the same index. Operations are memoized in [BddOpCacheTable]s.
 *
 * Nodes are kept alive by [ref]; [gc] runs only between top-level operations and frees every node
 * not reachable from a referenced one, after which the op caches are dropped. Variables are
 * numbered in their order, the lowest on top; a finite domain is a block of variables
 * ([BddDomainBlock]), its value written most significant bit first.
 */
class BddManager(initialNodes: Int = 1 shl 12, private val opCacheMaxCapacity: Int = 1 shl 22) {
    companion object {
        const val ZERO = 0
        const val ONE = 1
        private const val TERMINAL_LEVEL = Int.MAX_VALUE
        /** Node indices must fit 30 bits so that two of them and an op code make one cache key. */
        private const val MAX_NODES = 1 shl 30

        private const val OP_AND = 1L
        private const val OP_OR = 2L
        private const val OP_DIFF = 3L
        private const val OP_BIIMP = 5L
        private const val OP_NOT = 6L
        private const val OP_EXISTS = 7L
        private const val OP_RELPROD = 8L
        private const val OP_REPLACE = 9L

        /** A bijective mix, so the low bits the cache indexes by depend on the whole key. */
        private fun mix(op: Long, a: Int, b: Int): Long {
            var x = (op shl 60) or (a.toLong() shl 30) or b.toLong()
            x *= -0x61c8864680b583ebL
            return x xor (x ushr 29)
        }
    }

    private var level: IntArray
    private var low: IntArray
    private var high: IntArray
    private var refs: IntArray
    private var next: IntArray
    private var buckets: IntArray
    private var freeList = -1
    private var nrFree = 0

    var varCount: Int = 0
        private set

    /** Counts the cache misses of all operations; [operationsLimit] -1 means no limit. */
    var operationsCount: Long = 0
        private set
    var operationsLimit: Long = -1

    private var cache = newCache()
    private var relprodCache = newCache()
    private var relprodCube = -1
    private var replaceCache = newCache()
    private var replaceMap: IntArray? = null

    init {
        val capacity = nextPowerOfTwo(maxOf(initialNodes, 16))
        level = IntArray(capacity)
        low = IntArray(capacity)
        high = IntArray(capacity)
        refs = IntArray(capacity)
        next = IntArray(capacity)
        buckets = IntArray(capacity) { -1 }
        level[ZERO] = TERMINAL_LEVEL
        level[ONE] = TERMINAL_LEVEL
        low[ONE] = ONE; high[ONE] = ONE
        refs[ZERO] = Int.MAX_VALUE
        refs[ONE] = Int.MAX_VALUE
        for (i in capacity - 1 downTo 2) free(i)
    }

    private fun newCache() = BddOpCacheTable(1 shl 10, opCacheMaxCapacity, 0.75f)

    val nodeCapacity: Int get() = level.size
    val nodesInUse: Int get() = level.size - nrFree

    fun isTerminal(n: Int): Boolean = n < 2
    fun varOf(n: Int): Int = level[n]
    fun low(n: Int): Int = low[n]
    fun high(n: Int): Int = high[n]

    /** Adds [n] more variables at the bottom of the order and returns the first of them. */
    fun extVarNum(n: Int): Int {
        val first = varCount
        varCount += n
        return first
    }

    /** The node of [v] over [lo] and [hi]; [v] must come before the variables of both. */
    fun node(v: Int, lo: Int, hi: Int): Int {
        require(v < level[lo] && v < level[hi]) { "Variable $v does not come before its children" }
        return mk(v, lo, hi)
    }

    fun ithVar(v: Int): Int = mk(v, ZERO, ONE)
    fun nithVar(v: Int): Int = mk(v, ONE, ZERO)

    fun ref(n: Int): Int {
        if (n >= 2) refs[n]++
        return n
    }

    fun deref(n: Int) {
        if (n >= 2 && refs[n] > 0) refs[n]--
    }

    // ---------------------------------------------------------------- nodes and the unique table

    private fun free(i: Int) {
        level[i] = -1
        next[i] = freeList
        freeList = i
        nrFree++
    }

    private fun bucketOf(v: Int, lo: Int, hi: Int): Int {
        val h = (v * 12582917) xor (lo * 4256249) xor (hi * 741457)
        return (h xor (h ushr 16)) and (buckets.size - 1)
    }

    private fun mk(v: Int, lo: Int, hi: Int): Int {
        if (lo == hi) return lo
        var b = bucketOf(v, lo, hi)
        var n = buckets[b]
        while (n != -1) {
            if (level[n] == v && low[n] == lo && high[n] == hi) return n
            n = next[n]
        }
        if (freeList == -1) {
            grow()
            b = bucketOf(v, lo, hi)
        }
        n = freeList
        freeList = next[n]
        nrFree--
        level[n] = v
        low[n] = lo
        high[n] = hi
        refs[n] = 0
        next[n] = buckets[b]
        buckets[b] = n
        return n
    }

    private fun grow() {
        val old = level.size
        check(old < MAX_NODES) { "BDD node table is full" }
        val capacity = old shl 1
        level = level.copyOf(capacity)
        low = low.copyOf(capacity)
        high = high.copyOf(capacity)
        refs = refs.copyOf(capacity)
        next = next.copyOf(capacity)
        for (i in capacity - 1 downTo old) free(i)
        rehash()
    }

    private fun rehash() {
        buckets = IntArray(level.size) { -1 }
        for (n in 2 until level.size) {
            if (level[n] < 0) continue
            val b = bucketOf(level[n], low[n], high[n])
            next[n] = buckets[b]
            buckets[b] = n
        }
    }

    /**
     * Frees every node that no referenced node reaches and drops the op caches, whose entries may
     * name freed nodes.
     */
    fun gc() {
        val marked = BooleanArray(level.size)
        marked[ZERO] = true
        marked[ONE] = true
        val stack = IntArray(level.size)
        for (root in 2 until level.size) {
            if (level[root] < 0 || refs[root] == 0 || marked[root]) continue
            var sp = 0
            stack[sp++] = root
            marked[root] = true
            while (sp > 0) {
                val n = stack[--sp]
                for (c in intArrayOf(low[n], high[n])) {
                    if (!marked[c]) {
                        marked[c] = true
                        stack[sp++] = c
                    }
                }
            }
        }
        freeList = -1
        nrFree = 0
        for (i in level.size - 1 downTo 2) {
            if (!marked[i]) free(i)
        }
        rehash()
        cache = newCache()
        relprodCache = newCache()
        relprodCube = -1
        replaceCache = newCache()
        replaceMap = null
    }

    /** Called at the start of each top-level operation: collects when less than a quarter is free. */
    private fun maybeGc() {
        if (nrFree < level.size / 4 && level.size >= (1 shl 14)) gc()
    }

    private fun countOp() {
        operationsCount++
        if (operationsLimit >= 0 && operationsCount > operationsLimit) {
            throw DfaOperationsLimitExceededException(operationsLimit)
        }
    }

    // ---------------------------------------------------------------- boolean operations

    fun and(a: Int, b: Int): Int { maybeGc(); return apply(OP_AND, a, b) }
    fun or(a: Int, b: Int): Int { maybeGc(); return apply(OP_OR, a, b) }
    /** a and not b */
    fun diff(a: Int, b: Int): Int { maybeGc(); return apply(OP_DIFF, a, b) }
    fun biimp(a: Int, b: Int): Int { maybeGc(); return apply(OP_BIIMP, a, b) }
    fun imp(a: Int, b: Int): Int { maybeGc(); return apply(OP_OR, notRec(a), b) }
    fun not(a: Int): Int { maybeGc(); return notRec(a) }

    private fun apply(op: Long, a0: Int, b0: Int): Int {
        var a = a0
        var b = b0
        when (op) {
            OP_AND -> {
                if (a == ZERO || b == ZERO) return ZERO
                if (a == ONE || a == b) return b
                if (b == ONE) return a
            }
            OP_OR -> {
                if (a == ONE || b == ONE) return ONE
                if (a == ZERO || a == b) return b
                if (b == ZERO) return a
            }
            OP_DIFF -> {
                if (a == ZERO || b == ONE || a == b) return ZERO
                if (b == ZERO) return a
                if (a == ONE) return notRec(b)
            }
            OP_BIIMP -> {
                if (a == b) return ONE
                if (a == ONE) return b
                if (b == ONE) return a
                if (a == ZERO) return notRec(b)
                if (b == ZERO) return notRec(a)
            }
        }
        if (op != OP_DIFF && a > b) { val t = a; a = b; b = t }
        val key = mix(op, a, b)
        val cached = cache.get(key)
        if (cached != BddOpCacheTable.DEFAULT_RETURN_VALUE) return cached
        countOp()
        val la = level[a]
        val lb = level[b]
        val v = minOf(la, lb)
        val a0n = if (la == v) low[a] else a
        val a1n = if (la == v) high[a] else a
        val b0n = if (lb == v) low[b] else b
        val b1n = if (lb == v) high[b] else b
        val lo = apply(op, a0n, b0n)
        val hi = apply(op, a1n, b1n)
        val r = mk(v, lo, hi)
        cache.put(key, r)
        return r
    }

    private fun notRec(a: Int): Int {
        if (a == ZERO) return ONE
        if (a == ONE) return ZERO
        val key = mix(OP_NOT, a, 0)
        val cached = cache.get(key)
        if (cached != BddOpCacheTable.DEFAULT_RETURN_VALUE) return cached
        countOp()
        val r = mk(level[a], notRec(low[a]), notRec(high[a]))
        cache.put(key, r)
        return r
    }

    // ---------------------------------------------------------------- quantification

    /** The conjunction of the given variables, the form every quantifier takes its variables in. */
    fun makeSet(vars: IntArray): Int {
        var r = ONE
        for (v in vars.sortedDescending()) r = mk(v, ZERO, r)
        return r
    }

    fun exists(a: Int, varSet: Int): Int { maybeGc(); return existsRec(a, varSet) }

    fun forAll(a: Int, varSet: Int): Int {
        maybeGc()
        return notRec(existsRec(notRec(a), varSet))
    }

    private fun existsRec(a: Int, set0: Int): Int {
        if (a < 2) return a
        var set = set0
        val la = level[a]
        while (set >= 2 && level[set] < la) set = high[set]
        if (set == ONE) return a
        val key = mix(OP_EXISTS, a, set)
        val cached = cache.get(key)
        if (cached != BddOpCacheTable.DEFAULT_RETURN_VALUE) return cached
        countOp()
        val r = if (level[set] == la) {
            val rest = high[set]
            val lo = existsRec(low[a], rest)
            if (lo == ONE) ONE else apply(OP_OR, lo, existsRec(high[a], rest))
        } else {
            mk(la, existsRec(low[a], set), existsRec(high[a], set))
        }
        cache.put(key, r)
        return r
    }

    /** exists varSet. (a and b), without building the conjunction. */
    fun relProd(a: Int, b: Int, varSet: Int): Int {
        maybeGc()
        if (relprodCube != varSet) {
            relprodCache = newCache()
            relprodCube = varSet
        }
        return relProdRec(a, b, varSet)
    }

    private fun relProdRec(a0: Int, b0: Int, set0: Int): Int {
        var a = a0
        var b = b0
        if (a == ZERO || b == ZERO) return ZERO
        if (a == ONE && b == ONE) return ONE
        if (a == ONE || a == b) return existsRec(b, set0)
        if (b == ONE) return existsRec(a, set0)
        if (a > b) { val t = a; a = b; b = t }
        val la = level[a]
        val lb = level[b]
        val v = minOf(la, lb)
        var set = set0
        while (set >= 2 && level[set] < v) set = high[set]
        if (set == ONE) return apply(OP_AND, a, b)
        val key = mix(OP_RELPROD, a, b)
        val cached = relprodCache.get(key)
        if (cached != BddOpCacheTable.DEFAULT_RETURN_VALUE) return cached
        countOp()
        val a0n = if (la == v) low[a] else a
        val a1n = if (la == v) high[a] else a
        val b0n = if (lb == v) low[b] else b
        val b1n = if (lb == v) high[b] else b
        val r = if (level[set] == v) {
            val rest = high[set]
            val lo = relProdRec(a0n, b0n, rest)
            if (lo == ONE) ONE else apply(OP_OR, lo, relProdRec(a1n, b1n, rest))
        } else {
            mk(v, relProdRec(a0n, b0n, set), relProdRec(a1n, b1n, set))
        }
        // the table is tied to one set, and below level v only its variables from v on are left,
        // so (a, b) names the call
        relprodCache.put(key, r)
        return r
    }

    // ---------------------------------------------------------------- replacement

    /**
     * Renames variables: [map] gives for each variable index the variable that takes its place
     * (itself when unchanged). The new variables may stand anywhere in the order.
     */
    fun replace(a: Int, map: IntArray): Int {
        maybeGc()
        if (!map.contentEquals(replaceMap)) {
            replaceCache = newCache()
            replaceMap = map.copyOf()
        }
        return replaceRec(a, map)
    }

    private fun replaceRec(a: Int, map: IntArray): Int {
        if (a < 2) return a
        val key = mix(OP_REPLACE, a, 0)
        val cached = replaceCache.get(key)
        if (cached != BddOpCacheTable.DEFAULT_RETURN_VALUE) return cached
        countOp()
        val v = level[a]
        val lo = replaceRec(low[a], map)
        val hi = replaceRec(high[a], map)
        val r = iteVar(if (v < map.size) map[v] else v, hi, lo)
        replaceCache.put(key, r)
        return r
    }

    /** (v and hi) or (not v and lo) */
    private fun iteVar(v: Int, hi: Int, lo: Int): Int {
        if (level[hi] > v && level[lo] > v) return mk(v, lo, hi)
        return apply(OP_OR, apply(OP_AND, mk(v, ZERO, ONE), hi), apply(OP_AND, mk(v, ONE, ZERO), lo))
    }

    // ---------------------------------------------------------------- counting and enumeration

    /**
     * The number of assignments of the variables of [varSet] that satisfy [a]; [a] must depend
     * on no other variable.
     */
    fun satCount(a: Int, varSet: Int): Double {
        val vars = mutableListOf<Int>()
        var s = varSet
        while (s >= 2) { vars += level[s]; s = high[s] }
        val position = HashMap<Int, Int>()
        vars.forEachIndexed { i, v -> position[v] = i }
        val memo = HashMap<Int, Double>()
        fun pos(n: Int) = if (n < 2) vars.size else position[level[n]] ?: error("variable ${level[n]} is not in the set")
        fun count(n: Int): Double {
            if (n == ZERO) return 0.0
            if (n == ONE) return 1.0
            memo[n]?.let { return it }
            val p = pos(n)
            val r = count(low[n]) * Math.pow(2.0, (pos(low[n]) - p - 1).toDouble()) +
                    count(high[n]) * Math.pow(2.0, (pos(high[n]) - p - 1).toDouble())
            memo[n] = r
            return r
        }
        return count(a) * Math.pow(2.0, pos(a).toDouble())
    }

    /**
     * Calls [consumer] once per path to 1 with the values of [vars] (sorted ascending) along it:
     * 0, 1, or -1 for a variable the path leaves free. The paths are disjoint.
     */
    fun forEachPath(a: Int, vars: IntArray, consumer: (IntArray) -> Unit) {
        val values = IntArray(vars.size) { -1 }
        val index = HashMap<Int, Int>()
        vars.forEachIndexed { i, v -> index[v] = i }
        fun walk(n: Int) {
            if (n == ZERO) return
            if (n == ONE) { consumer(values); return }
            val i = index[level[n]] ?: error("variable ${level[n]} is not enumerated")
            values[i] = 0
            walk(low[n])
            values[i] = 1
            walk(high[n])
            values[i] = -1
        }
        walk(a)
    }

    /** The variables [a] depends on. */
    fun support(a: Int): Set<Int> {
        val seen = HashSet<Int>()
        val vars = HashSet<Int>()
        val stack = ArrayDeque<Int>()
        stack.add(a)
        while (stack.isNotEmpty()) {
            val n = stack.removeLast()
            if (n < 2 || !seen.add(n)) continue
            vars += level[n]
            stack.add(low[n]); stack.add(high[n])
        }
        return vars
    }

    fun memoryStat(): BddMemoryStat {
        val caches = listOf(cache, relprodCache, replaceCache)
        return BddMemoryStat(
            nodesInUse, level.size, nodesInUse, buckets.size, 1f,
            caches.sumOf { it.nrOps }, caches.sumOf { it.capacity }, opCacheMaxCapacity * caches.size, 0.75f
        )
    }
}
