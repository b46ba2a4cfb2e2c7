/*
 * Checks the Pass1 analyses of IntraproceduralAnalysisDescription: their names and order, that
 * each built RML program declares every relation it uses, and that together they output the null
 * dereference, constant condition and uninitialized variable relations. DereferencedExtension,
 * attached to NullDereferenceAnalysis through baseAnalysis, shows an extension adding its
 * declarations under its own subgroup name. It also shows the extension placing its init block
 * first in that analysis's program.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.NullDereferenceAnalysis
import com.intellij.dfa.analysis.rml.analyzes.NullDereferenceExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlCallStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class IntraproceduralAnalysisDescriptionTest {
    @Test
    fun `every analysis builds its program, with the outputs, and uses no relation it does not declare`() {
        val analyses = IntraproceduralAnalysisDescription().analyses.getValue(AnalysisPass.Pass1)
        // associate keeps iteration order, so the keys list the analyses in pass order.
        val programs = analyses.associate { it.name to it.buildRmlProgram() }

        assertEquals(listOf("InitialAnalysis", "PreludeAnalysis", "VarLeakAnalysis", "MayPointsToAnalysis", "AliasAnalysis",
                            "ConstantConditionLocalAnalysis", "NullDereferenceAnalysis"), programs.keys.toList())
        // The analysis name serves as the failure message, so a failure points at the program at
        // fault.
        programs.forEach { (name, program) -> assertEquals(emptySet<String>(), program.undeclaredRelations(), name) }
        val outputs = programs.values.flatMap { it.declarations.getValue(RmlDeclarationType.Output) }.map { it.relationName }
        // Other outputs may exist as well; only these four must be among them.
        assertTrue(outputs.containsAll(listOf("PotentialNullDereference", "AlwaysTrueLocalCondition", "AlwaysFalseLocalCondition",
                                              "NotInitializedVarUsage")), outputs.toString())
    }

    class DereferencedExtension : NullDereferenceExtensionApi(), DfaAnalysisExtension {
        override val baseAnalysis = NullDereferenceAnalysis::class
        val Dereferenced = RmlRelation2<S, V>("Dereferenced")
        override val input by Declarations { +InputRelations.varDereference }
        override val temp by Declarations { +Dereferenced }
        /**
         * The two trailing arguments given as some show up as null in the program text checked
         * below.
         */
        override val init by Program { assign(Dereferenced) { s, v -> InputRelations.varDereference(s, v, some, some) } }
    }

    @Test
    fun `an extension adds its declarations and its hook statements to the analysis it extends`() {
        val extension = DereferencedExtension()
        val analysis = IntraproceduralAnalysisDescription(extensions = listOf(extension)).analyses.getValue(AnalysisPass.Pass1)
            .single { it is NullDereferenceAnalysis }
        val program = analysis.buildRmlProgram()

        assertTrue(program.declarations.getValue(RmlDeclarationType.Temp).any { it.relationName == "Dereferenced" })
        assertEquals("DereferencedExtension", program.subgroupNames["Dereferenced"])
        // The first statement is a call whose block holds the extension's init hook, and that hook
        // is itself a call whose block holds the assignment.
        val init = (program.program.statements.first() as RmlCallStatement).block
        assertEquals("Dereferenced(s0, v1) = VarDereference(s0, v1, null, null)", (init.statements.single() as RmlCallStatement).block.toString())
        // The extension declares VarDereference as an input, so the combined program still uses no
        // undeclared relation.
        assertEquals(emptySet<String>(), program.undeclaredRelations())
    }
}
