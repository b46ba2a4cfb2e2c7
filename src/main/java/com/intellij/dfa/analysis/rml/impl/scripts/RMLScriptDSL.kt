package com.intellij.dfa.analysis.rml.impl.scripts

import com.intellij.dfa.analysis.rml.AnalysisPass
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.impl.domains.DomainType
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.domains.DomainsPool
import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature
import com.intellij.dfa.analysis.rml.impl.rml.ast.Stmt
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtRelAssign
import com.intellij.dfa.analysis.rml.impl.rml.ast.StmtVisitor

/**
 * An RML program compiled for one pass (see [RmlScriptCompiler]).
 *
 * @property relations every relation the script declares or uses
 * @property constants the constants its rules name, with their types
 * @property options the boolean options its statements test, with their defaults
 */
class RMLScriptDSL(
    val pass: AnalysisPass,
    val statement: Stmt,
    val domainsPool: DomainsPool,
    private val staticManager: RmlStaticManager,
    val typeManager: DomainTypeManager,
    val relations: List<RelationSignature>,
    val constants: List<Pair<DomainType, Attribute>>,
    val options: Map<String, Boolean>
) {
    fun getStaticManager(): RmlStaticManager = staticManager

    /** The relations the script's assigns write. */
    fun assignedRelations(): Set<String> {
        val result = LinkedHashSet<String>()
        statement.accept(object : StmtVisitor() {
            override fun visitRelAssign(stmt: StmtRelAssign) {
                result += stmt.relName
            }
        })
        return result
    }

    override fun toString(): String = statement.toString()
}
