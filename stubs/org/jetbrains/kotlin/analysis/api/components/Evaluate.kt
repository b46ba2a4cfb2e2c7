// Stand-in for the Kotlin Analysis API's components as functions with the session as context:
// the evaluator of compile-time constants and the types of expressions.
@file:JvmName("EvaluateKt")
package org.jetbrains.kotlin.analysis.api.components

import org.jetbrains.kotlin.analysis.api.KaSession
import org.jetbrains.kotlin.analysis.api.base.KaConstantValue
import org.jetbrains.kotlin.analysis.api.types.KaType
import org.jetbrains.kotlin.psi.KtExpression

interface KaEvaluator {
  fun evaluate(expression: KtExpression): KaConstantValue?
}

/** The constant value of the expression, or null when it is no compile-time constant. */
context(session: KaSession)
fun KtExpression.evaluate(): KaConstantValue? = session.evaluate(this)

/** The type of the expression, or null when it has none (a statement). */
context(session: KaSession)
fun KtExpression.getExpressionType(): KaType? = with(session) { this@getExpressionType.getExpressionType() }
