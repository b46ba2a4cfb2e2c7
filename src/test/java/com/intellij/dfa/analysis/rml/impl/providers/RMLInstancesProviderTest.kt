/*
 * Compiles the reachability program, loads the graph tuples into a mutable provider and evaluates
 * it, then saves the provider to bytes and loads it back as an immutable provider. The loaded one
 * must have the same descriptor and the same tuples in each of the four relations.
 */
package com.intellij.dfa.analysis.rml.impl.providers

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.DfaEvaluationStatus
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.scripts.ReachabilityProgram
import com.intellij.dfa.analysis.rml.impl.scripts.RmlProgramEvaluator
import com.intellij.dfa.analysis.rml.impl.scripts.RmlScriptCompiler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

class RMLInstancesProviderTest {
    @Test
    fun `a saved provider loads back with the same descriptor and tuples`() {
        val script = RmlScriptCompiler(RmlProgramEvaluator.typeManager).compile(ReachabilityProgram().buildRmlProgram(), AnalysisPass.Pass1)
        val provider = RMLMutableInstancesProvider(RmlProviderDescriptor(AnalysisPass.Pass1, Attribute("f"), ProviderType.Local), script)
        RmlProgramEvaluator.parseTuples(File("src/test/resources/rml/graph.tuples").readLines()).forEach(provider::addTuples)
        assertEquals(DfaEvaluationStatus.SUCCESS, provider.evaluate(AnalysisOptions.getDefaultOptions()))

        // save writes into the in-memory stream; the bytes are taken once it returns.
        val bytes = ByteArrayOutputStream().also { provider.save(DataOutputStream(it)) }.toByteArray()
        val loaded = RMLImmutableInstancesProvider.load(RmlProgramEvaluator.typeManager, DataInputStream(ByteArrayInputStream(bytes)))

        assertEquals(provider.descriptor, loaded.descriptor)
        for (relation in listOf("edge", "reach", "unreached", "hasSuccessor")) {
            // Compared as sets, so the order in which tuples come back does not matter; the
            // non-null assertion fails if a relation is absent.
            assertEquals(provider.getTuples(relation)!!.toSet(), loaded.getTuples(relation)!!.toSet(), relation)
        }
    }
}
