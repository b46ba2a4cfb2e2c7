/*
 * Checks TraceReconstructor and transformLocationsForPresentation. The reconstructor is given a
 * real analysis result, taken from running an intraprocedural summary session on a parsed IR file.
 * Given overrides reconstructTuples with fixed traces, so reconstruct only applies the
 * presentation options to them. The second test feeds location lists straight to
 * transformLocationsForPresentation.
 */
package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.DfaSessionProvider
import com.intellij.dfa.analysis.rml.IntraproceduralAnalysisDescription
import com.intellij.dfa.analysis.rml.ir.IrEmptyLocation
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationKind
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrProtoLanguageParser
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.host.HostProject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File

class TraceReconstructorTest {
    private val file = File("src/test/resources/ir/null-across-call.irt")
    private val project = HostProject()
    /**
     * The .irt text is parsed into IR and turned into the project that the session runs over.
     */
    private val irProject: IrProject =
        IrProjectFactory.getInstance().getProject(TaintDfaIrProtoLanguageParser(file.path, file.readText()).parse(), false, true)
    /**
     * Every result the session reports is collected, and the first one feeds each reconstructor.
     */
    private val result: DfaAnalysisIrReconstructableResult = mutableListOf<DfaAnalysisIrReconstructableResult>().also { results ->
        DfaSessionProvider.getInstance().createSummarySession(IntraproceduralAnalysisDescription(), irProject)
            .runDfaForProject(irProject) { results += it }
    }.first()

    @AfterEach
    fun tearDown() = project.dispose()

    /** A reconstructor whose findings come with the given traces. */
    private inner class Given(private val traces: List<DfaTrace>, onlyShortest: Boolean) :
        TraceReconstructor(result, false, project, irProject, TracePresentationOptions(onlyShortest), file.path) {
        // Returning fixed traces leaves only the shortest-trace filtering to reconstruct.
        override fun reconstructTuples(): Collection<DfaTrace> = traces
    }

    private fun step(offset: Int) = DfaLocation("A.java", offset, offset + 1, 1, offset + 1)
    private fun trace(vararg offsets: Int) = DfaTrace(project, offsets.map(::step), "taint.sql")

    @Test
    fun `only the shortest trace to each sink is kept when asked, the first by its steps' text among equally short ones`() {
        // Traces are grouped by their last step. long, viaFour and viaThree all end at 9, while
        // otherSink alone ends at 8.
        val long = trace(1, 2, 9)
        val viaFour = trace(4, 9)
        val viaThree = trace(3, 9)
        val otherSink = trace(1, 2, 8)
        val traces = listOf(long, viaFour, viaThree, otherSink)
        // Among the traces to 9, long has 3 steps and the other two have 2 each. viaThree wins the
        // tie because its steps' text sorts first. otherSink stays as the only trace to 8.
        assertEquals(setOf(viaThree, otherSink), Given(traces, true).reconstruct().toSet())
        // Without shortest-only, every trace comes back unchanged and in order.
        assertEquals(traces, Given(traces, false).reconstruct().toList())
    }

    @Test
    fun `a trace is shown without its made-up steps and with each range once, unless it has no other step`() {
        val options = TracePresentationOptions(false)
        val call = IrLocation("A.java", 10, 20, 2, 1, IrLocationKind.CALL)
        val argument = IrLocation("A.java", 10, 20, 2, 1, IrLocationKind.ARGUMENT)
        val sink = IrLocation("A.java", 30, 35, 3, 1)
        // Empty locations are dropped. argument repeats call's range right after it, so only call
        // is kept.
        assertEquals(listOf(call, sink), transformLocationsForPresentation(listOf(IrEmptyLocation, call, argument, IrEmptyLocation, sink), options))
        // A range seen again after a different one is kept, so call appears twice.
        assertEquals(listOf(call, sink, call), transformLocationsForPresentation(listOf(call, sink, call), options))
        // A list holding only an empty location is returned as it is, rather than left empty.
        assertEquals(listOf(IrEmptyLocation), transformLocationsForPresentation(listOf(IrEmptyLocation), options))
    }
}
