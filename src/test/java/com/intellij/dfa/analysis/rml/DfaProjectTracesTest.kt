/*
 * Runs the null and taint analyses over projects written in text IR and checks their findings and
 * traces. The first test drives a summary session directly and maps a reconstructed trace back to
 * source locations. The others run the dfa-project job through Launcher.main with System.out
 * captured and search the printed report for finding lines. They also read the steps listed under
 * a "Trace N - function - kind" header, each step being a path:line:col range followed by the
 * statement text.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrProtoLanguageParser
import com.intellij.host.Launcher
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class DfaProjectTracesTest {
    /**
     * Relative path, so these tests expect to run from the module directory.
     */
    private val file = File("src/test/resources/ir/null-across-call.irt")

    @Test
    fun `a finding of a summary session is walked back to the dereference it rests on`() {
        val project = IrProjectFactory.getInstance().getProject(TaintDfaIrProtoLanguageParser(file.path, file.readText()).parse(), false, true)
        val results = mutableListOf<DfaAnalysisIrReconstructableResult>()
        DfaSessionProvider.getInstance().createSummarySession(IntraproceduralAnalysisDescription(), project)
            .runDfaForProject(project) { results += it }
        // Takes the one function result that holds any tuple; single fails if several functions
        // report something.
        val result = results.single { it.tuples.values.any { tuples -> tuples.isNotEmpty() } }
        // reconstructTraces suspends, hence runBlocking; !! fails on a null result, and the second
        // value of the pair must be false.
        val (base, overflow) = runBlocking { result.reconstructTraces(result.tuples.values.flatten()) }!!
        assertEquals(false, overflow)
        // Statements without a location are dropped, and the rest become line:col strings so the
        // dereference in local can be found.
        val locations = base.mapNotNull { result.environment.getStatementLocation(it) }.map { "${it.line}:${it.col}" }
        assertTrue("23:5" in locations, locations.toString())
    }

    /**
     * Swaps System.out for a buffer while the job runs and restores it in finally, so a failing
     * job doesn't leave later output captured; autoflush pushes each write into the buffer.
     */
    private fun dfaProject(path: String): String {
        val out = ByteArrayOutputStream()
        val saved = System.out
        System.setOut(PrintStream(out, true))
        try {
            Launcher.main(arrayOf("dfa-project", path))
        } finally {
            System.setOut(saved)
        }
        return out.toString()
    }

    @Test
    fun `the dfa-project job finds the dereference of the null a callee returns, and prints a finding's trace with the text of each step`() {
        val out = dfaProject(file.path)
        // getNull returns null, main dereferences what the call gave it (14:5); local dereferences its own null (23:5)
        assertTrue(out.contains("main: NullDereference(o1, \$cur_function) at ${file.path}:14:5"), out)
        assertTrue(out.contains("local: NullDereference(o1, \$cur_function) at ${file.path}:23:5"), out)
        // If the header is missing, the empty default leaves a single empty line, so the first
        // check fails with the whole output as its message.
        val trace = out.substringAfter("Trace 0 - local - NullDereference:\n", "").lines().take(3)
        // Step 0 is the null literal at 22:9-13 and step 2 is the dereference at 23:5-12; step 1
        // is not checked.
        assertTrue(trace[0].startsWith("  ${file.path}:22:9-13") && trace[0].endsWith("null"), out)
        assertTrue(trace[2].startsWith("  ${file.path}:23:5-12") && trace[2].endsWith("deref z"), out)
        // the null getNull returns, through the call, to the dereference in main
        val across = out.substringAfter("Trace 1 - main - NullDereference:\n", "").lines().take(4).map { it.trim().substringBefore(" ") to it.trim().substringAfter(" ").trim() }
        assertEquals(listOf("${file.path}:7:12-16" to "null", "${file.path}:7:5-16" to "return null", "${file.path}:13:5-23" to "x = call getNull()",
                            "${file.path}:14:5-12" to "deref x"), across, out)
    }

    @Test
    fun `the dfa-project job finds the taint that a call hands on to a sink, and none at the sink of the sanitized value`() {
        val path = "src/test/resources/ir/taint-flow.irt"
        val out = dfaProject(path)
        // source (17:5) -> t = call passOn(q) (18:5) -> sink(t) (21:5); c = Db.sanitize(t) (24:5) -> sink(c) (26:5)
        assertTrue(out.contains("handle: TaintedSink(o3, sql) at $path:21:5"), out)
        assertTrue(out.lines().none { it.startsWith("handle: TaintedSink") && "$path:26:" in it }, out)
        // the source, the call, passOn's return, the call's result, the sink
        val trace = out.substringAfter("Trace 0 - handle - taint.sql:\n", "").lines().take(5).map { it.trim().substringBefore(" ") to it.trim().substringAfter(" ").trim() }
        // The call line appears twice: once as q goes into passOn, and once as its return value
        // comes back into t.
        assertEquals(listOf("$path:17:5-30" to "q = Request.source(\"sql\")", "$path:18:5-23" to "t = call passOn(q)", "$path:11:5-13" to "return s",
                            "$path:18:5-23" to "t = call passOn(q)", "$path:21:5-19" to "sink(t, \"sql\")"), trace, out)
    }

    @Test
    fun `the dfa-project job runs three taint functions of one file, whose relations outgrow a collection of the BDD nodes`() {
        val path = "src/test/resources/ir/taint-three-flows.irt"
        val out = dfaProject(path)
        assertTrue(out.contains("viaCopy: TaintedSink(o2, xss) at $path:22:5-19"), out)
        assertTrue(out.contains("direct: TaintedSink(o1, xss) at $path:30:5-19"), out)
        // the taint stored into a field of a local record and loaded back, which is not read as not initialized
        assertTrue(out.contains("viaLocalField: TaintedSink(o4, xss) at $path:13:5-19"), out)
        assertTrue(out.lines().none { it.startsWith("viaLocalField: NotInitialized") }, out)
    }

    @Test
    fun `the dfa-project job reads a field stored through a new record on every path as initialized`() {
        val path = "src/test/resources/ir/fields.irt"
        val out = dfaProject(path)
        assertTrue(out.contains("roundTrip: ConstantFunctionResult(roundTrip, 1)"), out)
        // Neither function may report an uninitialized use: roundTrip stores before loading, and
        // setOnBothPaths stores on every path.
        assertTrue(out.lines().none { it.startsWith("roundTrip: NotInitialized") || it.startsWith("setOnBothPaths: NotInitialized") }, out)
        // the other field, and the field stored on one path only
        assertTrue(out.contains("otherFieldUnset: NotInitializedFieldUsage(o2, other, \$cur_function) at $path:22:5-16"), out)
        assertTrue(out.contains("setOnOnePath: NotInitializedFieldUsage(o3, val, \$cur_function) at $path:36:5-14"), out)
    }

    @Test
    fun `the dfa-project job follows a null through a field of a new record to its dereference`() {
        val path = "src/test/resources/ir/null-through-field.irt"
        val out = dfaProject(path)
        assertTrue(out.contains("viaField: NullDereference(o3, \$cur_function) at $path:11:5-12"), out)
        // The header is matched without its trace number, so the check does not depend on trace
        // order; only statement texts are compared.
        val trace = out.substringAfter(" - viaField - NullDereference:\n", "").lines().take(4).map { it.trim().substringAfter(" ").trim() }
        assertEquals(listOf("null", "b.val = null", "y = b.val", "deref y"), trace, out)
        // a call the IR doesn't hold may set the field of the record handed to it (22:5), not of the other one (23:5)
        assertTrue(out.lines().none { it.startsWith("viaCall: NotInitializedFieldUsage") && "$path:22:" in it }, out)
        assertTrue(out.contains("viaCall: NotInitializedFieldUsage(o4, val, \$cur_function) at $path:23:5-14"), out)
    }

    @Test
    fun `the dfa-project job traces a null that a callee returns from its parameter back to the caller's assignment`() {
        val path = "src/test/resources/ir/null-through-parameter.irt"
        val out = dfaProject(path)
        assertTrue(out.contains("walk: NullDereference(o2, \$cur_function) at $path:15:5-12"), out)
        // Six steps: the null goes into relay as a, comes back out of parameter p, and the call
        // line appears once on the way in and once on the way out.
        val trace = out.substringAfter(" - walk - NullDereference:\n", "").lines().take(6).map { it.trim().substringAfter(" ").trim() }
        assertEquals(listOf("null", "a = null", "b = call relay(a)", "return p", "b = call relay(a)", "deref b"), trace, out)
    }
}
