/*
 * Builds the RML programs of analysis passes and checks that each program uses no relation it does
 * not declare and that the expected output relations are present. The first two tests take every
 * pass of the interprocedural description and of the taint description. The last two build a
 * two-pass description by hand, with one analysis in Pass1 and a list of extensions, then build
 * the program of that analysis, so the extensions' relations take part in it.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.InterproceduralAnalysisDescription
import com.intellij.dfa.analysis.rml.taint.analysis.TaintAnalysis
import com.intellij.dfa.analysis.rml.AttributeDependencyInfo
import com.intellij.dfa.analysis.rml.TraceReconstructionInfo
import com.intellij.dfa.analysis.rml.TwoPassAnalysisDescription
import com.intellij.dfa.analysis.rml.analyzes.extensions.CallsMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.CallsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.ConditionsExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.SummaryMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.MapsMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.MapsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.input.DomainInfo
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.rml.dsl.ast.usedRelations
import com.intellij.dfa.analysis.rml.taint.analysis.TaintMayPointsToExtension
import com.intellij.dfa.analysis.rml.taint.analysis.TaintMustPointsToExtension
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The passes of the interprocedural description and of the taint description built on it.
 */
class InterproceduralAnalysesTest {
    @Test
    fun `every pass builds its programs, with the outputs, and the analyses complete so far use no relation they do not declare`() {
        // analyses maps each pass to a list of analyses; flatten gathers all of them, and
        // associate keys by name, so a later analysis with a repeated name replaces an earlier
        // one.
        val programs = InterproceduralAnalysisDescription().analyses.values.flatten().associate { it.name to it.buildRmlProgram() }

        // The pass name is the assertion message, so a failure says which program used an
        // undeclared relation.
        programs.forEach { (name, program) -> assertEquals(emptySet<String>(), program.undeclaredRelations(), name) }
        // getValue throws when a program has no Output entry, so every program must declare that
        // key.
        val outputs = programs.values.flatMap { it.declarations.getValue(RmlDeclarationType.Output) }.map { it.relationName }
        // containsAll allows other outputs besides these; the message prints the full list on
        // failure.
        assertTrue(outputs.containsAll(listOf("NullDereference", "CastMayFail", "CastMustFail", "ConstantParameter",
                                              "ConstantFunctionResult", "NotInitializedFieldUsage", "AlwaysTrueCondition",
                                              "AlwaysFalseCondition", "HeapPTStart", "PlaceholderType")), outputs.toString())
    }

    @Test
    fun `the taint description builds the interprocedural passes with its own, declaring the tainted sinks and captured constants`() {
        // The same check as the test above, over the passes of the taint description.
        val programs = TaintAnalysis.description.analyses.values.flatten().associate { it.name to it.buildRmlProgram() }

        programs.forEach { (name, program) ->
            assertEquals(emptySet<String>(), program.undeclaredRelations(), name)
        }
        val outputs = programs.values.flatMap { it.declarations.getValue(RmlDeclarationType.Output) }.map { it.relationName }
        assertTrue(outputs.containsAll(listOf("TaintedSink", "CaptureConstants", "NullDereference")), outputs.toString())
    }

    @Test
    fun `the taint must extension, an extension of FieldsMust, runs in its hooks and leaves nothing undeclared`() {
        val must = MustPointsToAnalysis()
        // The description object is not kept; the program of must is built after it, with these
        // four extensions listed.
        TwoPassAnalysisDescription(
            DomainInfo.domainTypesDescriptor,
            InputRelationsGlobal.relations, InputRelations.relations, InputRelationsPredefined.relations, emptyList(),
            AttributeDependencyInfo(emptyList(), emptyList(), emptyList(), "Constant"), TraceReconstructionInfo(emptyList(), emptyList()),
            mapOf(AnalysisPass.Pass1 to listOf(must)),
            listOf(CallsMustExtension(), MapsMustExtension(), FieldsMustExtension(), TaintMustPointsToExtension()),
        )
        val program = must.buildRmlProgram()

        assertEquals(emptySet<String>(), program.undeclaredRelations())
        // TaintHeapAccess is filled only in the taint block of evalConstantsHeapAccess, which FieldsMust calls.
        assertTrue("TaintHeapAccess" in usedRelations(program.program))
        // SanitizeConst must appear among the Output declarations of the program built with the
        // taint extension.
        assertTrue("SanitizeConst" in program.declarations.getValue(RmlDeclarationType.Output).map { it.relationName })
    }

    @Test
    fun `may points-to with MapsMay and the taint extension declares the map relations it reads`() {
        val mayPointsTo = MayPointsToAnalysis()
        // Built the same way as above, with six may-side extensions around MayPointsToAnalysis.
        TwoPassAnalysisDescription(
            DomainInfo.domainTypesDescriptor,
            InputRelationsGlobal.relations, InputRelations.relations, InputRelationsPredefined.relations, emptyList(),
            AttributeDependencyInfo(emptyList(), emptyList(), emptyList(), "Constant"),
            TraceReconstructionInfo(emptyList(), emptyList()),
            mapOf(AnalysisPass.Pass1 to listOf(mayPointsTo)),
            listOf(ConditionsExtension(), SummaryMayExtension(), CallsMayExtension(), FieldsMayExtension(), MapsMayExtension(),
                   TaintMayPointsToExtension()),
        )
        val program = mayPointsTo.buildRmlProgram()

        assertEquals(emptySet<String>(), program.undeclaredRelations())
        // Declarations of every kind are flattened, so each of these relations may be declared as
        // input, output or otherwise.
        val declared = program.declarations.values.flatten().map { it.relationName }
        assertTrue(declared.containsAll(listOf("OutgoingMapPT", "MapPTFilter", "FieldMayPointsTo", "ModifiedMapPT", "CallMapPT")), declared.toString())
    }
}
