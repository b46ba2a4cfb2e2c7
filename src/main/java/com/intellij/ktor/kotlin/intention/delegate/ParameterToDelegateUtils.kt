/*
 * Extracts parameter details from a property initializer such as `call.parameters["id"]!!`.
 * collectParameterInfo picks the sub-expression that may read a parameter and records the whole
 * initializer's type on a fresh Builder. It then runs PropertyInitializerVisitor over that
 * sub-expression to add the name and parent, and builds the result.
 */
package com.intellij.ktor.kotlin.intention.delegate

import com.intellij.ktor.utils.fqNameForType
import org.jetbrains.kotlin.analysis.api.KaSession
import org.jetbrains.kotlin.analysis.api.analyze
import org.jetbrains.kotlin.analysis.api.base.KaConstantValue
import org.jetbrains.kotlin.analysis.api.components.evaluate
import org.jetbrains.kotlin.lexer.KtTokens
import org.jetbrains.kotlin.psi.KtArrayAccessExpression
import org.jetbrains.kotlin.psi.KtBinaryExpression
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtPostfixExpression
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtQualifiedExpression
import org.jetbrains.kotlin.psi.KtReturnExpression

fun collectParameterInfo(property: KtProperty): ParameterInfo? {
    // A property without an initializer yields null before any analysis runs.
    val initializer = property.initializer ?: return null
    val possiblyParameterExpression = expressionWithParameter(initializer)

    val modelBuilder = Builder()
    // The type recorded is that of the whole initializer, so for `p["id"]!!` it is the type after
    // `!!`, not that of the inner `p["id"]`.
    modelBuilder.setType(analyze(initializer) {
        initializer.getExpressionType()
            ?.fqNameForType()?.asString()
    })
    // When no sub-expression qualifies, the visitor is skipped, the builder holds only the type,
    // and build still runs.
    possiblyParameterExpression?.accept(PropertyInitializerVisitor(modelBuilder))
    return modelBuilder.build()
}

// Picks the part of the initializer that may hold the parameter access: `x!!`, `x ?: return`, `x[...]` or `a.b(...)`.
private fun expressionWithParameter(initializer: KtExpression) = when (initializer) {
    is KtPostfixExpression -> initializer.baseExpression.takeIf { initializer.operationToken == KtTokens.EXCLEXCL }
    is KtBinaryExpression -> {
        // Any binary operator passes this check as long as the right side is a `return`; `x ?:
        // return 0` gives null because that return carries a value.
        if (initializer.right is KtReturnExpression) {
            initializer.left?.takeIf { (initializer.right as? KtReturnExpression)?.returnedExpression == null }
        } else null
    }

    is KtArrayAccessExpression, is KtQualifiedExpression -> initializer
    else -> null
}

context(analysisSession: KaSession)
/**
 * Yields text only when constant evaluation produces a string constant: a literal "id" or a string
 * const val gives "id", while an Int constant or a non-constant variable gives null.
 */
internal fun KtExpression.evaluateToString(): String? {
    return (evaluate() as? KaConstantValue.StringValue)?.value
}
