/*
 * Walks the chosen initializer sub-expression and reports a parameter name and its parent
 * expression to a shared Builder. It recognises two access forms: indexing a value typed
 * io.ktor.http.Parameters, and a call matched against KTOR_CALL_PARAMETERS_GET_METHODS whose
 * receiver comes from the enclosing qualified expression. Each match passes its argument through
 * evaluateToString, so a non-constant name reaches the builder as null.
 */
package com.intellij.ktor.kotlin.intention.delegate

import com.intellij.ktor.KTOR_CALL_PARAMETERS_GET_METHODS
import com.intellij.ktor.utils.fqNameForType
import com.intellij.ktor.utils.isOneOfAcceptedFunction
import org.jetbrains.kotlin.analysis.api.KaSession
import org.jetbrains.kotlin.analysis.api.analyze
import org.jetbrains.kotlin.analysis.api.components.getExpressionType
import org.jetbrains.kotlin.psi.KtArrayAccessExpression
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtQualifiedExpression
import org.jetbrains.kotlin.psi.KtTreeVisitorVoid

internal class PropertyInitializerVisitor(val modelBuilder: Builder) : KtTreeVisitorVoid() {
    /**
     * Does not call super, so expressions nested inside an array access, including its index, are
     * not visited.
     */
    override fun visitArrayAccessExpression(expression: KtArrayAccessExpression) {
        analyze(expression) {
            if (expression.arrayExpression.isParameters()) {
                // A multi-index access such as `p[a, b]` records nothing.
                val parameterName = expression.indexExpressions.singleOrNull() ?: return
                modelBuilder.setNameAndParent(parameterName.evaluateToString(), expression.arrayExpression)
            }
        }
    }

    context(analysisSession: KaSession)
    /**
     * A null receiver gives false; the check is an exact match on the type's qualified name.
     */
    private fun KtExpression?.isParameters(): Boolean =
        this?.getExpressionType()?.fqNameForType()?.asString() == "io.ktor.http.Parameters"

    override fun visitCallExpression(expression: KtCallExpression) {
        // Children are visited first, so with nested accepted calls the inner one reaches the
        // builder before the outer one.
        super.visitCallExpression(expression)
        analyze(expression) {
            if (expression.isOneOfAcceptedFunction(KTOR_CALL_PARAMETERS_GET_METHODS)) {
                // A call with zero or several arguments still reaches the builder, with a null
                // name.
                val argument = expression.valueArguments.singleOrNull()
                val argumentExpression = argument?.getArgumentExpression()
                // For `call.parameters.get("id")` the call is `get("id")`, its parent is the
                // dot-qualified expression and the receiver is `call.parameters`; an unqualified
                // call gives a null parent.
                val receiverExpression = (expression.parent as? KtQualifiedExpression)?.receiverExpression
                modelBuilder.setNameAndParent(argumentExpression?.evaluateToString(), receiverExpression)
            }
        }
    }
}
