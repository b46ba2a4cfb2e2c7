package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * An extension's block for a property is the value of its own property of that name, private ones
 * included; an extension without such a property adds nothing.
 */
class StatementBlockBuilderFactoryImpl : StatementBlockBuilderFactory {
    override fun createBuilder(): StatementBlockBuilder = StatementBlockBuilderImpl()

    override fun findDeclarationBlock(extension: DfaAnalysisExtension, propertyName: String): List<RmlRelationDeclaration> =
        (propertyValue(extension, propertyName) as? List<*>)?.filterIsInstance<RmlRelationDeclaration>() ?: emptyList()

    override fun findStatementBlock(extension: DfaAnalysisExtension, propertyName: String): RmlStatementBlock? =
        propertyValue(extension, propertyName) as? RmlStatementBlock

    private fun propertyValue(extension: DfaAnalysisExtension, propertyName: String): kotlin.Any? {
        val property = extension::class.memberProperties.find { it.name == propertyName } ?: return null
        property.isAccessible = true
        return property.getter.call(extension)
    }
}
