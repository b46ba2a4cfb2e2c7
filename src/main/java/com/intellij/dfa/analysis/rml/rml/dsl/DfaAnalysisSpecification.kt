/*
 * Assembles an RmlProgram from the specification's own declarations, keyed by declaration type,
 * and its program block. It also walks its extensions recursively, depth-first, to collect their
 * options and a map from relation name to owning extension name.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlOption
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlProgram
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock

interface DfaAnalysisSpecification : DfaRoutineSpecificationInterface {
    val program: RmlStatementBlock


    fun buildRmlProgram(): RmlProgram {
        val subgoupNames = mutableMapOf<String, String>()
        val options = mutableListOf<RmlOption>()

        for (extension in extensions) {
            traverseExtension(options, subgoupNames, extension)
        }

        // The six keys are distinct, so associate keeps every pair.
        val declarations = listOf(
            RmlDeclarationType.Input to input,
            RmlDeclarationType.Output to output,
            RmlDeclarationType.Summary to summary,
            RmlDeclarationType.GlobalSummary to globalSummary,
            RmlDeclarationType.ForSecondPass to forSecondPass,
            RmlDeclarationType.Temp to temp,
        ).associate { it }

        return RmlProgram(
            options,
            declarations,
            subgoupNames,
            program
        )
    }

    private fun traverseExtension(
        options: MutableList<RmlOption>,
        subgoups: MutableMap<String, String>,
        extension: DfaAnalysisExtension
    ) {
        val allDeclarations = extension.input + extension.output + extension.temp + extension.summary + extension.forSecondPass
        for (declaration in allDeclarations)
            // Last write wins. If parent A and its child B both declare relation R, B is visited
            // after A, so R maps to B.
            subgoups[declaration.relationName] = extension.name

        options.addAll(extension.optionBuilder.options)

        // Pre-order recursion, so a parent's options come before its children's.
        for (child in extension.extensions)
            traverseExtension(options, subgoups, child)
    }
}
