/*
 * Checks BddManager against truth tables of six variables, each held in a Long with one bit per
 * assignment. table walks the BDD for every assignment, fromTable builds a BDD as the OR of one
 * cube per set bit, and existsTable quantifies variables on the table itself. The tests compare
 * random operations with table arithmetic, check that a collection keeps referenced nodes, and
 * check that an operations limit throws.
 */
package com.intellij.dfa.analysis.rml.impl.bdd

import com.intellij.dfa.analysis.rml.impl.DfaOperationsLimitExceededException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import kotlin.random.Random

class BddManagerTest {
    private val vars = 6
    /**
     * 2^6 = 64 assignments, exactly the bits of a Long.
     */
    private val rows = 1 shl vars

    /** The truth table of [f]: bit r set when assignment r (variable i = bit i of r) satisfies it. */
    private fun BddManager.table(f: Int): Long {
        var t = 0L
        for (r in 0 until rows) {
            var n = f
            // Descends from f, taking high when the assignment's bit for the node's variable is 1,
            // until a terminal is reached.
            while (!isTerminal(n)) n = if ((r shr varOf(n)) and 1 == 1) high(n) else low(n)
            if (n == BddManager.ONE) t = t or (1L shl r)
        }
        return t
    }

    private fun BddManager.fromTable(t: Long): Int {
        var f = BddManager.ZERO
        for (r in 0 until rows) {
            if ((t shr r) and 1L == 0L) continue
            var cube = BddManager.ONE
            // The cube fixes all six variables, so only assignment r satisfies it; r = 5 gives x0
            // and not x1 and x2 and not x3, x4, x5.
            for (v in 0 until vars) cube = and(cube, if ((r shr v) and 1 == 1) ithVar(v) else nithVar(v))
            f = or(f, cube)
        }
        return f
    }

    /**
     * For each quantified v, every set row also sets its partner with bit v flipped, so a row
     * holds if either value of v does; a table with only row 1 and v = 0 gives rows 0 and 1.
     */
    private fun existsTable(t: Long, quantified: List<Int>): Long {
        var r = t
        for (v in quantified) {
            var next = 0L
            for (row in 0 until rows) {
                if ((r shr row) and 1L == 1L) {
                    next = next or (1L shl row) or (1L shl (row xor (1 shl v)))
                }
            }
            r = next
        }
        return r
    }

    @Test
    fun `operations agree with truth tables, also after a collection`() {
        val random = Random(42)
        val bdd = BddManager(16)
        bdd.extVarNum(vars)
        repeat(200) {
            val ta = random.nextLong()
            val tb = random.nextLong()
            // a, b and set are referenced so the collection on every tenth round keeps them; they
            // are released at the end of each round.
            val a = bdd.ref(bdd.fromTable(ta))
            val b = bdd.ref(bdd.fromTable(tb))
            val quantified = (0 until vars).filter { random.nextBoolean() }
            val set = bdd.ref(bdd.makeSet(quantified.toIntArray()))
            if (it % 10 == 0) bdd.gc()
            assertEquals(ta and tb, bdd.table(bdd.and(a, b)))
            assertEquals(ta or tb, bdd.table(bdd.or(a, b)))
            assertEquals(ta and tb.inv(), bdd.table(bdd.diff(a, b)))
            // biimp holds where a and b agree, which is the complement of their xor.
            assertEquals((ta xor tb).inv(), bdd.table(bdd.biimp(a, b)))
            assertEquals(ta.inv() or tb, bdd.table(bdd.imp(a, b)))
            assertEquals(existsTable(ta, quantified), bdd.table(bdd.exists(a, set)))
            // forAll is checked as the complement of exists over the complement.
            assertEquals(existsTable(ta.inv(), quantified).inv(), bdd.table(bdd.forAll(a, set)))
            assertEquals(existsTable(ta and tb, quantified), bdd.table(bdd.relProd(a, b, set)))
            // Compared by node number, not by table: equal functions must come out as the same
            // node.
            assertEquals(bdd.exists(bdd.and(a, b), set), bdd.relProd(a, b, set))
            // swap variables 0 and 5, move 2 to 3 and 3 to 2
            val map = intArrayOf(5, 1, 3, 2, 4, 0)
            var swapped = 0L
            for (r in 0 until rows) {
                if ((ta shr r) and 1L == 0L) continue
                var moved = 0
                for (v in 0 until vars) if ((r shr v) and 1 == 1) moved = moved or (1 shl map[v])
                swapped = swapped or (1L shl moved)
            }
            assertEquals(swapped, bdd.table(bdd.replace(a, map)))
            // Counting over all six variables, the number of satisfying assignments is the number
            // of set bits.
            assertEquals(java.lang.Long.bitCount(ta).toDouble(), bdd.satCount(a, bdd.makeSet(IntArray(vars) { v -> v })))
            bdd.deref(a)
            bdd.deref(b)
            bdd.deref(set)
        }
    }

    @Test
    fun `a collection keeps what is referenced and frees the rest`() {
        val bdd = BddManager(16)
        bdd.extVarNum(vars)
        val kept = bdd.ref(bdd.fromTable(0x0123456789abcdefL))
        bdd.fromTable(0x7edcba9876543210L)
        val before = bdd.nodesInUse
        bdd.gc()
        // The second table was never referenced, so its nodes are freed and fewer remain in use.
        assert(bdd.nodesInUse < before)
        assertEquals(0x0123456789abcdefL, bdd.table(kept))
        // Building the same table again gives the kept node, since equal functions share one node.
        assertEquals(kept, bdd.fromTable(0x0123456789abcdefL))
    }

    @Test
    fun `the operations limit stops an operation`() {
        val bdd = BddManager(16)
        bdd.extVarNum(vars)
        // A limit of 3 is too few operations to build this table, so fromTable throws.
        bdd.operationsLimit = 3
        assertThrows(DfaOperationsLimitExceededException::class.java) { bdd.fromTable(0x0123456789abcdefL) }
    }
}
