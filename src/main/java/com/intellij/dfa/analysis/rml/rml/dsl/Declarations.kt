/*
 * Property delegate that rebuilds a declaration list on every read. It runs its own builder lambda
 * first, then appends each extension's matching block in extension order, and finally builds the
 * result.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilderFactory
import kotlin.reflect.KProperty

class Declarations(private val builder: DeclarationBuilder.() -> Unit) {

    operator fun getValue(
        thisRef: DfaRoutineSpecification,
        property: KProperty<*>
    ): List<RmlRelationDeclaration> {
        val statementBlockFactory = StatementBlockBuilderFactory.getInstance()
        val declarationBuilder = DeclarationBuilder().also {
            builder.invoke(it)

            for (extension in thisRef.extensions)
                // Extension blocks are looked up by the delegated property's name, so reading a
                // property named temp pulls each extension's temp block.
                with(it) { +statementBlockFactory.findDeclarationBlock(extension, property.name) }
        }


        return declarationBuilder.buildDeclarations()
    }
}
