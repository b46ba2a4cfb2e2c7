package com.intellij.dfa.analysis.rml.rml.dsl

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilderFactory
import kotlin.reflect.KProperty

/**
 * The statement block of a routine property, like Declarations: built again on every read, with
 * each extension's block of the same property name called after the routine's own statements.
 */
class Program(private val builder: StatementBlockBuilder.() -> Unit) {

    operator fun getValue(
        thisRef: DfaRoutineSpecificationInterface,
        property: KProperty<*>
    ): RmlStatementBlock {
        val statementBlockFactory = StatementBlockBuilderFactory.getInstance()
        val statementBlockBuilder = statementBlockFactory.createBuilder().also {
            builder.invoke(it)

            for (extension in thisRef.extensions)
                statementBlockFactory.findStatementBlock(extension, property.name)?.let { block -> it.call(block) }
        }
        return statementBlockBuilder.buildStatementBlock()
    }
}
