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
    private val file = File("src/test/resources/ir/null-across-call.irt")

    @Test
    fun `a finding of a summary session is walked back to the dereference it rests on`() {
        val project = IrProjectFactory.getInstance().getProject(TaintDfaIrProtoLanguageParser(file.path, file.readText()).parse(), false, true)
        val results = mutableListOf<DfaAnalysisIrReconstructableResult>()
        DfaSessionProvider.getInstance().createSummarySession(IntraproceduralAnalysisDescription(), project)
            .runDfaForProject(project) { results += it }
        val result = results.single { it.tuples.values.any { tuples -> tuples.isNotEmpty() } }
        val (base, overflow) = runBlocking { result.reconstructTraces(result.tuples.values.flatten()) }!!
        assertEquals(false, overflow)
        val locations = base.mapNotNull { result.environment.getStatementLocation(it) }.map { "${it.line}:${it.col}" }
        assertTrue("23:5" in locations, locations.toString())
    }

    @Test
    fun `the dfa-project job prints each finding with its location, then its trace with the text of each step`() {
        val out = ByteArrayOutputStream()
        val saved = System.out
        System.setOut(PrintStream(out, true))
        try {
            Launcher.main(arrayOf("dfa-project", file.path))
        } finally {
            System.setOut(saved)
        }
        assertTrue(out.toString().contains("local: PotentialNullDereference(z, o1) at ${file.path}:21:5"), out.toString())
        val trace = out.toString().substringAfter("Trace 0 - local - PotentialNullDereference:\n", "").lines().first()
        assertTrue(trace.startsWith("  ${file.path}:21:5-10") && trace.endsWith("var z"), out.toString())
    }
}
