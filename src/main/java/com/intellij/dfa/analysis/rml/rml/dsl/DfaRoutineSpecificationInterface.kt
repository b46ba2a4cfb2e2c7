/*
 * Contract of a routine specification: its name, the options gathered through optionBuilder, and
 * its relations grouped by role.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.lang.OptionBuilder

interface DfaRoutineSpecificationInterface {
    val optionBuilder: OptionBuilder

    val name: String


    /**
     * @return list of input relations
     */
    val input: List<RmlRelationDeclaration>

    /**
     * @return list of output relations
     */
    val output: List<RmlRelationDeclaration>

    val summary: List<RmlRelationDeclaration>
    val globalSummary: List<RmlRelationDeclaration>
    val forSecondPass: List<RmlRelationDeclaration>
    val temp: List<RmlRelationDeclaration>

    /**
     * Unlike the read-only lists above, this can be reassigned after construction.
     */
    var extensions: List<DfaAnalysisExtension>
}
