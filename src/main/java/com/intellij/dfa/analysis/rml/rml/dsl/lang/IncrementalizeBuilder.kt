package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * The body of incrementalize: init runs once; the statements of loop, and those written directly in
 * the body, repeat until the relations stop changing.
 */
abstract class IncrementalizeBuilder : StatementBlockBuilder() {
    abstract fun init(builder: StatementBlockBuilder.() -> Unit)
    abstract fun loop(builder: StatementBlockBuilder.() -> Unit)
}
