/*
 * Checks the errors reported for programs written in the RML DSL: relations used without being
 * declared, arguments whose domain differs from a relation's column, and relations applied to more
 * arguments than they have columns. The Analysis specification declares only Edge as input and
 * takes its rules from each test.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

import com.intellij.dfa.analysis.rml.RmlParseException
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RmlProgramErrorsTest {
    /**
     * Edge here is a separate instance from the one Analysis declares, yet the first test does not
     * report it.
     */
    private val edge = RmlRelation2<S, S>("Edge")
    private val path = RmlRelation2<S, S>("Path")
    private val value = RmlRelation2<V, C>("Value")

    private class Analysis(val rules: Program) : DfaAnalysisSpecificationBase() {
        private val edge = RmlRelation2<S, S>("Edge")
        // Edge is the only declared relation, so every other relation the rules mention counts as
        // undeclared.
        override val input by Declarations { +edge }
        override val program: RmlStatementBlock by rules
    }

    @Test
    fun `a relation the program uses but does not declare is reported`() {
        val analysis = Analysis(Program {
            assign(path) { a, b -> edge(a, b) + path(a, b) }
            unite(value) { v, c -> exist { s: S -> edge(s, s) } * value(v, c) }
        })
        // Path is both written and read, and Value is read and extended. Neither is declared, so
        // both names are reported.
        assertEquals(setOf("Path", "Value"), analysis.buildRmlProgram().undeclaredRelations())
    }

    @Test
    fun `a relation applied to a value of another domain is reported`() {
        val error = assertThrows<RmlParseException> {
            // v belongs to domain V but fills Edge's second column, which is S. Building the
            // program must fail with that column named.
            Analysis(Program { assign(path) { a, b -> exist { v: V -> edge(a, v) } * edge(a, b) } }).buildRmlProgram()
        }
        assertTrue(error.message!!.contains("column 2 of Edge is S, not V"), error.message)
    }

    @Test
    fun `a relation whose columns differ from its arity is reported`() {
        // The relation takes three type arguments but lists only two column classes, so its
        // application to three arguments is refused.
        val wrong = RmlRelation3<S, S, S>("Wrong", listOf(S::class, S::class))
        val error = assertThrows<RmlParseException> {
            Analysis(Program { assign(path) { a, b -> wrong(a, b, b) } }).buildRmlProgram()
        }
        assertTrue(error.message!!.contains("Wrong has 2 columns but is applied to 3 arguments"), error.message)
    }
}
