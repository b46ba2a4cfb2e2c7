package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class IntraproceduralAnalysisDescriptionTest {
    @Test
    fun `every analysis builds its program, with the outputs, and uses no relation it does not declare`() {
        val analyses = IntraproceduralAnalysisDescription().analyses.getValue(AnalysisPass.Pass1)
        val programs = analyses.associate { it.name to it.buildRmlProgram() }

        assertEquals(listOf("InitialAnalysis", "PreludeAnalysis", "VarLeakAnalysis", "MayPointsToAnalysis", "AliasAnalysis",
                            "ConstantConditionLocalAnalysis", "NullDereferenceAnalysis"), programs.keys.toList())
        programs.forEach { (name, program) -> assertEquals(emptySet<String>(), program.undeclaredRelations(), name) }
        val outputs = programs.values.flatMap { it.declarations.getValue(RmlDeclarationType.Output) }.map { it.relationName }
        assertTrue(outputs.containsAll(listOf("PotentialNullDereference", "AlwaysTrueLocalCondition", "AlwaysFalseLocalCondition",
                                              "NotInitializedVarUsage")), outputs.toString())
    }
}
