package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlPrintStatement.PrintArgument

/**
 * relation .. "text" .. "more": the arguments of one print statement, in order.
 */
interface IPrintArgumentsBuilder {
    operator fun RmlRelation.rangeTo(str: String): List<PrintArgument> =
        listOf(PrintArgument.RelationArgument(name), PrintArgument.StringArgument(str))

    operator fun List<PrintArgument>.rangeTo(str: String): List<PrintArgument> = this + PrintArgument.StringArgument(str)
}
