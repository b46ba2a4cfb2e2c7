/*
 * Checks how StatementBlockBuilderImpl places nested statements. Inside incrementalize, init
 * statements form their own block, while the statements from loop blocks and those written
 * directly in the body form the loop block in the order written. For If and Else, each lambda
 * fills its own block of the resulting if statement. The printed form of each block is compared
 * with the expected text.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIfStatement
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlIncrementalizeStatement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StatementBlockBuilderImplTest {
    private val edge = RmlRelation2<S, S>("Edge")
    private val path = RmlRelation2<S, S>("Path")

    @Test
    fun `incrementalize keeps init apart and loops over the loop blocks and the statements written directly`() {
        val block = StatementBlockBuilderImpl().apply {
            // The relations passed to incrementalize are kept on the statement; here only Path.
            incrementalize(path) {
                init { assign(path) { a, b -> edge(a, b) } }
                loop { unite(path) { a, b -> exist { c: S -> path(a, c) * edge(c, b) } } }
                // This print comes after loop in the body, so it follows the unite in the loop
                // block.
                print(".")
            }
        }.buildStatementBlock()

        val statement = block.statements.single() as RmlIncrementalizeStatement
        assertEquals(listOf("Path"), statement.relations.map { it.name })
        // Lambda parameters print as s0 and s1, and the variable bound by exist becomes s2.
        assertEquals("Path(s0, s1) = Edge(s0, s1)", statement.init.toString())
        assertEquals("Path(s0, s1) += exist s2 : ((Path(s0, s2) * Edge(s2, s1)))\nprint(\".\")", statement.loop.toString())
    }

    @Test
    fun `the statements of If and Else go to their own blocks`() {
        val flag = RmlBooleanVar("flag", false)
        val block = StatementBlockBuilderImpl().apply {
            // Else is called on the value If returns, which attaches the else block to the same if
            // statement.
            If(flag) { assign(path) { a, b -> edge(a, b) } }.Else { flag.assign(true) }
        }.buildStatementBlock()

        val statement = block.statements.single() as RmlIfStatement
        assertEquals("Path(s0, s1) = Edge(s0, s1)", statement.thenBlock.toString())
        assertEquals("flag = true", statement.elseBlock.toString())
    }
}
