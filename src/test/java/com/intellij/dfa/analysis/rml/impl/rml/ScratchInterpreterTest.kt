package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.domains.*
import com.intellij.dfa.analysis.rml.impl.relations.*
import com.intellij.dfa.analysis.rml.impl.relations.plain.PlainRelation
import com.intellij.dfa.analysis.rml.impl.rml.ast.*
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ScratchInterpreterTest {
    @Test
    fun tc() {
        for (semi in listOf(true, false)) {
        val v = DomainType("Vertex")
        val tm = DomainTypeManager(listOf(v))
        val st = SymbolTable(tm)
        val edges = listOf("a" to "b", "b" to "c", "c" to "d", "x" to "y")
        edges.forEach { st.addAttribute(v, Attribute(it.first)); st.addAttribute(v, Attribute(it.second)) }
        val pool = DomainsPool()
        val s1 = StmtRelAssign("path", listOf("x", "y"), RelExprVar("edge", listOf("x", "y")))
        val s2 = StmtRelAssign("path", listOf("x", "y"), RelExprBinary(RelExprBinary.OR, true, RelExprVar("path", listOf("x", "y")),
            RelExprQuant(false, listOf("z"), RelExprBinary(RelExprBinary.AND, false, RelExprVar("path", listOf("x", "z")), RelExprVar("edge", listOf("z", "y"))))))
        val s3 = StmtRelAssign("notPath", listOf("x", "y"), RelExprNot(RelExprVar("path", listOf("x", "y"))))
        val s4 = StmtRelAssign("source", listOf("x"), RelExprQuant(false, listOf("y"), RelExprBinary(RelExprBinary.AND, false, RelExprVar("edge", listOf("x", "y")), RelExprConst("y", Attribute("c")))))
        pool.register(s1, mapOf("x" to Domain(v, 0), "y" to Domain(v, 1)))
        pool.register(s2, mapOf("x" to Domain(v, 0), "y" to Domain(v, 1), "z" to Domain(v, 2)))
        pool.register(s3, mapOf("x" to Domain(v, 1), "y" to Domain(v, 0)))
        pool.register(s4, mapOf("x" to Domain(v, 0), "y" to Domain(v, 1)))
        val rm = RelationsManager(st, pool.blocksPerType())
        val repo = RelationsRepository()
        for (n in listOf("edge", "path", "notPath")) repo.addRelation(PlainRelation(RelationSignature(n, listOf(v, v)), rm))
        repo.addRelation(PlainRelation(RelationSignature("source", listOf(v)), rm))
        edges.forEach { repo.getRelation("edge").addTuple(listOf(Attribute(it.first), Attribute(it.second))) }
        val prog = StmtBlock(listOf(StmtIncrementalize(listOf("path"), s1, s2, semi), s3, s4))
        val out = StringBuilder()
        val status = RmlInterpreter(pool, repo, rm, RMLOptions(), mutableMapOf(), { out.append(it) }).run(StmtBlock(listOf(prog, StmtPrint(listOf(StmtPrint.PrintArg.Relation("path"), StmtPrint.PrintArg.Text("\n"), StmtPrint.PrintArg.Relation("source"))))))
        println(status); println(out)
        println(repo.getRelation("notPath").tuples().size)
        assertEquals(7, repo.getRelation("path").tuples().size)
        assertEquals(36 - 7, repo.getRelation("notPath").tuples().size)
        }
    }
}
