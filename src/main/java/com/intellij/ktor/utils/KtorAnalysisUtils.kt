/*
 * Decides whether a Kotlin function contains a Ktor application entry call, using plain text
 * matching while the IDE is indexing and checking calls inside a Kotlin analysis session
 * otherwise. It also checks function symbols by comparing their receiver type's fully qualified
 * name, as given by fqNameForType, against fixed name collections.
 */
package com.intellij.ktor.utils

import com.intellij.ktor.APPLICATION_CLASSES
import com.intellij.ktor.KTOR_APPLICATION_METHODS
import com.intellij.ktor.KTOR_BASE_RECEIVER_CLASSES
import com.intellij.openapi.project.DumbService
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.analysis.api.KaSession
import org.jetbrains.kotlin.analysis.api.analyze
import org.jetbrains.kotlin.analysis.api.symbols.KaFunctionSymbol
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtNamedFunction

internal fun hasKtorApplicationCall(ktNamedFunction: KtNamedFunction): Boolean {
    val project = ktNamedFunction.project
    // In dumb mode indexes are unavailable, so resolving calls cannot be relied on.
    return if (DumbService.isDumb(project)) hasKtorApplicationCallDumb(ktNamedFunction)
    else hasKtorApplicationCallSmart(ktNamedFunction)
}

// Without resolve available, fall back to matching call texts by prefix
private fun hasKtorApplicationCallDumb(ktNamedFunction: KtNamedFunction): Boolean {
    val calls =
        PsiTreeUtil.findChildrenOfAnyType(ktNamedFunction, false, KtDotQualifiedExpression::class.java)
    // The dumb path adds "embeddedServer" to the accepted prefixes, while the smart path passes
    // KTOR_APPLICATION_METHODS alone.
    val ktorMains = KTOR_APPLICATION_METHODS + "embeddedServer"
    for (call in calls) {
        // Matches on the whole expression text by prefix, so nested qualified expressions are
        // checked too, and the first match returns true.
        if (ktorMains.any { call.text.startsWith(it) })
            return true
    }
    return false
}

private fun hasKtorApplicationCallSmart(ktNamedFunction: KtNamedFunction): Boolean {
    // Only whether a matching call exists matters here, so the found element is discarded.
    return ktNamedFunction.hasCallInFunction(KTOR_APPLICATION_METHODS) != null
}

private fun KtNamedFunction.hasCallInFunction(callNames: Collection<String>): KtCallElement? {
    // Checks run inside analyze so isOneOfAcceptedFunction can use the session, and the first
    // matching call in tree order is returned without finishing the scan.
    analyze(this) {

        val calls =
            PsiTreeUtil.findChildrenOfAnyType(this@hasCallInFunction, false, KtCallElement::class.java)
        for (call in calls) {
            if (call.isOneOfAcceptedFunction(callNames))
                return call
        }
    }
    return null
}

context(session: KaSession)
internal fun KaFunctionSymbol.hasApplicationReceiver(): Boolean {
    return session.hasOneOfAcceptedReceiverTypes(this, APPLICATION_CLASSES)
}

context(session: KaSession)
internal fun KaFunctionSymbol.hasKtorBaseReceiver(): Boolean {
    return session.hasOneOfAcceptedReceiverTypes(this, KTOR_BASE_RECEIVER_CLASSES)
}

private fun KaSession.hasOneOfAcceptedReceiverTypes(
    functionSymbol: KaFunctionSymbol,
    typesFqNames: Collection<String>
): Boolean {
    // Functions without a receiver parameter, or whose receiver type yields no name, count as not
    // matching.
    val receiverType = functionSymbol.receiverParameter?.returnType ?: return false
    val name = receiverType.fqNameForType() ?: return false
    return typesFqNames.contains(name.asString())
}
