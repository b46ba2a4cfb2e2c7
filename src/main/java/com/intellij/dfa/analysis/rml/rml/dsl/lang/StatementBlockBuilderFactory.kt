/*
 * Supplies the factory that creates statement block builders and finds declaration or statement
 * blocks by extension and property name. getInstance prefers the IntelliJ application service and
 * otherwise falls back to Java's ServiceLoader.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

interface StatementBlockBuilderFactory {
    companion object {
        @JvmStatic
        fun getInstance(): StatementBlockBuilderFactory {
            // With no running application or no registered service this yields null, and control
            // moves on to ServiceLoader.
            ApplicationManager.getApplication()?.getService(StatementBlockBuilderFactory::class.java)?.let { return it }
            // toList instantiates every provider before the first is taken. With no provider at
            // all, getInstance throws IllegalStateException.
            return ServiceLoader.load(StatementBlockBuilderFactory::class.java, StatementBlockBuilderFactory::class.java.classLoader)
                .toList()
                .firstOrNull()
                ?: throw IllegalStateException("No ServiceLoader implementation registered for ${StatementBlockBuilderFactory::class.java.name}")
        }
    }

    fun createBuilder(): StatementBlockBuilder
    fun findDeclarationBlock(extension: DfaAnalysisExtension, propertyName: String): List<RmlRelationDeclaration>
    fun findStatementBlock(extension: DfaAnalysisExtension, propertyName: String): RmlStatementBlock?
}
