package com.intellij.dfa.analysis.rml.impl.relations

import com.intellij.dfa.analysis.rml.impl.bdd.BddManager
import com.intellij.dfa.analysis.rml.impl.bdd.bitsFor
import com.intellij.dfa.analysis.rml.impl.domains.Domain
import com.intellij.dfa.analysis.rml.impl.domains.DomainType
import com.intellij.dfa.analysis.rml.impl.domains.SymbolTable

/**
 * Lays the domains out over the variables of one BDD kernel and builds the relations' basic sets.
 *
 * Each type gets [blocksPerType] blocks of the width its values need: the fixed width, else enough
 * bits for the values the symbol table holds. The blocks of one type are interleaved bit by bit,
 * most significant bit first, so equality and renaming between them stay small.
 *
 * A domain's universe is the values it may hold: all 2^width for a fixed width, else the values
 * known to the symbol table. Complement and quantifiers work against it.
 *
 * Results built here are protected from collection until [releaseProtected], which the
 * interpreter calls after each statement, when they are stored in relations.
 */
class RelationsManager(
    val symbolTable: SymbolTable,
    blocksPerType: Map<DomainType, Int>,
    val bdd: BddManager = BddManager()
) {
    /** The types in the order their variables come, with the number of blocks of each. */
    val layout: Map<DomainType, Int> = LinkedHashMap(blocksPerType)
    private val width = HashMap<DomainType, Int>()
    private val blocks = HashMap<DomainType, Int>()
    private val firstVar = HashMap<DomainType, Int>()
    private val varsCache = HashMap<Domain, IntArray>()
    private val universeCache = HashMap<Domain, Int>()
    private val protected = ArrayList<Int>()

    init {
        for ((type, count) in blocksPerType) {
            val w = if (type.fixedBitLength > 0) type.fixedBitLength else bitsFor(symbolTable.size(type).toLong())
            width[type] = w
            blocks[type] = count
            firstVar[type] = bdd.extVarNum(w * count)
        }
    }

    fun hasDomain(d: Domain): Boolean = (blocks[d.type] ?: 0) > d.index

    fun width(type: DomainType): Int = width[type] ?: throw IllegalArgumentException("No blocks of type ${type.name}")

    /** The variables of [d], most significant bit first. */
    fun vars(d: Domain): IntArray = varsCache.getOrPut(d) {
        val count = blocks[d.type] ?: 0
        require(d.index < count) { "No block $d: the layout has $count of type ${d.type.name}" }
        val first = firstVar[d.type]!!
        IntArray(width[d.type]!!) { bit -> first + bit * count + d.index }
    }

    /** The number of values [d] may hold, -1 when all 2^width. */
    private fun limit(type: DomainType): Long =
        if (type.fixedBitLength > 0) -1 else symbolTable.size(type).toLong()

    fun protect(n: Int): Int {
        bdd.ref(n)
        protected += n
        return n
    }

    fun releaseProtected() {
        protected.forEach(bdd::deref)
        protected.clear()
    }

    fun varSet(domains: Collection<Domain>): Int =
        protect(bdd.makeSet(domains.flatMap { vars(it).asList() }.toIntArray()))

    fun universe(d: Domain): Int = universeCache.getOrPut(d) {
        val limit = limit(d.type)
        val vars = vars(d)
        if (limit < 0 || limit >= (1L shl vars.size)) BddManager.ONE
        else bdd.ref(lessThan(vars, limit))
    }

    fun universe(domains: Collection<Domain>): Int {
        var r = BddManager.ONE
        for (d in domains) r = protect(bdd.and(r, universe(d)))
        return r
    }

    /** x < c for the value x of [vars], built from the least significant bit up. */
    private fun lessThan(vars: IntArray, c: Long): Int {
        var r = BddManager.ZERO
        for (i in vars.indices.reversed()) {
            val bit = (c shr (vars.size - 1 - i)) and 1L
            val v = vars[i]
            r = protect(
                if (bit == 1L) bdd.or(protect(bdd.nithVar(v)), r)
                else bdd.and(protect(bdd.nithVar(v)), r)
            )
        }
        return r
    }

    /** The set holding the one value [value] in [d], or null when [d] can't hold it. */
    fun value(d: Domain, value: Int): Int? {
        val vars = vars(d)
        if (value < 0 || (vars.size < 31 && value >= (1 shl vars.size))) return null
        var r = BddManager.ONE
        for (i in vars.indices.reversed()) {
            val bitSet = (value shr (vars.size - 1 - i)) and 1 == 1
            r = protect(bdd.and(protect(if (bitSet) bdd.ithVar(vars[i]) else bdd.nithVar(vars[i])), r))
        }
        return r
    }

    /** The pairs of equal values of two domains of one type. */
    fun equal(a: Domain, b: Domain): Int {
        require(a.type == b.type) { "$a and $b are of different types" }
        if (a == b) return universe(a)
        val va = vars(a)
        val vb = vars(b)
        var r = BddManager.ONE
        for (i in va.indices.reversed()) {
            r = protect(bdd.and(protect(bdd.biimp(protect(bdd.ithVar(va[i])), protect(bdd.ithVar(vb[i])))), r))
        }
        return protect(bdd.and(r, universe(a)))
    }

    /** Moves a set from the domains [from] to [to], position by position. */
    fun rename(set: Int, from: List<Domain>, to: List<Domain>): Int {
        if (from == to) return set
        val map = IntArray(bdd.varCount) { it }
        for (i in from.indices) {
            if (from[i] == to[i]) continue
            val f = vars(from[i])
            val t = vars(to[i])
            for (b in f.indices) map[f[b]] = t[b]
        }
        return protect(bdd.replace(set, map))
    }

    /**
     * The set of one tuple, or null when a value doesn't fit its domain.
     */
    fun makeSingleTuple(domains: Array<Domain>, values: IntArray): Int? {
        var r = BddManager.ONE
        for (i in domains.indices) {
            r = protect(bdd.and(r, value(domains[i], values[i]) ?: return null))
        }
        return r
    }

    /**
     * The tuples of [set] over [domains], as value numbers. A column that takes every value of a
     * fixed-width domain comes back as [COMPLETE_SET]; one that would unfold into more than
     * [maxValuesPerColumn] values comes back as [UNLIMITED_SET].
     */
    fun tuples(set: Int, domains: List<Domain>, maxValuesPerColumn: Int = 1 shl 12): List<IntArray> {
        val allVars = domains.flatMap { vars(it).asList() }.sorted().toIntArray()
        val position = HashMap<Int, Int>()
        allVars.forEachIndexed { i, v -> position[v] = i }
        val columnVars = domains.map { d -> vars(d).map { position[it]!! } }
        val result = ArrayList<IntArray>()
        bdd.forEachPath(set, allVars) { path ->
            val columns = domains.indices.map { c ->
                val bits = columnVars[c].map { path[it] }
                val free = bits.count { it == -1 }
                val limit = limit(domains[c].type)
                when {
                    free == bits.size && limit < 0 -> intArrayOf(COMPLETE_SET)
                    free > 30 || (1L shl free) > maxValuesPerColumn -> intArrayOf(UNLIMITED_SET)
                    else -> unfold(bits, limit)
                }
            }
            cartesian(columns, 0, IntArray(domains.size), result)
        }
        return result
    }

    private fun unfold(bits: List<Int>, limit: Long): IntArray {
        var values = listOf(0L)
        for (b in bits) {
            values = when (b) {
                0 -> values.map { it shl 1 }
                1 -> values.map { (it shl 1) or 1L }
                else -> values.flatMap { listOf(it shl 1, (it shl 1) or 1L) }
            }
        }
        return values.filter { limit < 0 || it < limit }.map { it.toInt() }.toIntArray()
    }

    private fun cartesian(columns: List<IntArray>, c: Int, cur: IntArray, out: MutableList<IntArray>) {
        if (c == columns.size) {
            out += cur.copyOf()
            return
        }
        for (v in columns[c]) {
            cur[c] = v
            cartesian(columns, c + 1, cur, out)
        }
    }

    companion object {
        const val COMPLETE_SET = -1
        const val UNLIMITED_SET = -2
    }
}
