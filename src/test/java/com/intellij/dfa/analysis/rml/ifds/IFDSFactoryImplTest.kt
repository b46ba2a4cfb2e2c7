/*
 * Parses IR text into a project, builds an IFDS over it with the null-dereference or the taint
 * extension, and checks the paths it finds, each written as a list of "line:col" strings. Two
 * tests read their IR from resource files and two give it inline.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrProtoLanguageParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class IFDSFactoryImplTest {
    private fun project(text: String): IrProject =
        IrProjectFactory.getInstance().getProject(TaintDfaIrProtoLanguageParser("t.irt", text).parse())

    /**
     * Each path becomes its points as "line:col", e.g. "9:5", so a path compares as a list of
     * strings.
     */
    private fun paths(ifds: IFDS) = ifds.paths.map { path -> path.map { "${it.line}:${it.col}" } }

    @Test
    fun `a null returned by a callee reaches the caller's dereference, and a local null its own`() {
        val text = javaClass.getResource("/ir/null-across-call.irt")!!.readText()
        val ifds = IFDSFactory.getInstance().createIFDS(project(text), NullDereferenceIFDSExtension.instance)
        val paths = paths(ifds)
        // null (7:12) -> return (7:5) -> x = call getNull() (13:5) -> deref x (14:5)
        assertTrue(listOf("7:12", "7:5", "13:5", "14:5") in paths, paths.toString())
        assertTrue(paths.any { it.first().startsWith("22:") && it.last() == "23:5" }, paths.toString())
        // refinedFunctions is a collection of sets of functions; the set that holds getNull must
        // be exactly getNull and main.
        assertEquals(setOf(IrFunctionID(com.intellij.dfa.analysis.rml.attributes.Attribute("getNull")), IrFunctionID(com.intellij.dfa.analysis.rml.attributes.Attribute("main"))),
                     ifds.refinedFunctions.first { IrFunctionID(com.intellij.dfa.analysis.rml.attributes.Attribute("getNull")) in it })
    }

    @Test
    fun `taint goes from its source through a call to a sink and on, the sanitizer being an edge left to the analysis`() {
        val text = javaClass.getResource("/ir/taint-flow.irt")!!.readText()
        val ifds = IFDSFactory.getInstance().createIFDS(project(text), com.intellij.dfa.analysis.rml.taint.TaintIFDSExtension.instance)
        // source (17:5) -> passOn(q) (18:5) -> return s (11:5) -> t (18:5) -> sink(t) (21:5), and on -> sanitize (24:5) -> sink(c) (26:5)
        assertEquals(listOf(listOf("17:5", "18:5", "11:5", "18:5", "21:5"), listOf("17:5", "18:5", "11:5", "18:5", "24:5", "26:5")), paths(ifds))
    }

    @Test
    fun `a value stored in a field comes back by a load of that field, also through an alias, and not by a load of another`() {
        val text = """
            |record A {
            |  field f
            |  field g
            |}
            |
            |fun main() {
            |  exit b0:
            |    a = new A
            |    a.f = null
            |    b = a
            |    x = b.f
            |    deref x
            |    y = a.g
            |    deref y
            |    return null
            |}
            |""".trimMargin()
        val paths = paths(IFDSFactory.getInstance().createIFDS(project(text), NullDereferenceIFDSExtension.instance))
        // a.f = null (9:5), b = a (10:5), x = b.f (11:5), deref x (12:5)
        assertTrue(listOf("9:11", "9:5", "10:5", "11:5", "12:5") in paths, paths.toString())
        assertTrue(paths.none { it.last() == "18:5" }, paths.toString())
    }

    @Test
    fun `a sink reached through two fields of one value gives one path`() {
        val text = """
            |record Request {
            |  field query
            |}
            |
            |record A {
            |  field f
            |  field g
            |}
            |
            |fun main() {
            |  exit b0:
            |    var q
            |    q = Request.source("sql")
            |    a = new A
            |    a.f = q
            |    b = a
            |    b.g = q
            |    sink(a, "sql")
            |    return null
            |}
            |""".trimMargin()
        val paths = paths(IFDSFactory.getInstance().createIFDS(project(text), com.intellij.dfa.analysis.rml.taint.TaintIFDSExtension.instance))
        // a holds the taint in both f and g, the second through the alias b, yet the sink at 18:5
        // ends exactly one path.
        assertEquals(1, paths.count { it.last() == "18:5" }, paths.toString())
    }
}
