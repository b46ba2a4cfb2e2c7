// Stand-in for the Kotlin Analysis API's session: the types, symbols and calls of the code it
// analyses. This host has no Kotlin analysis; a session comes from the project's
// KaSessionProvider service, which no plug-in here registers.
package org.jetbrains.kotlin.analysis.api

import com.intellij.openapi.project.Project
import org.jetbrains.kotlin.analysis.api.components.KaEvaluator
import org.jetbrains.kotlin.analysis.api.resolution.KaCallInfo
import org.jetbrains.kotlin.analysis.api.symbols.KaDeclarationSymbol
import org.jetbrains.kotlin.analysis.api.types.KaType
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtExpression

interface KaSession : KaEvaluator {
  fun KtExpression.getExpressionType(): KaType?
  val KtDeclaration.symbol: KaDeclarationSymbol
  fun KtElement.resolveToCall(): KaCallInfo?
}

interface KaSessionProvider {
  fun getAnalysisSession(useSiteElement: KtElement): KaSession
}

@RequiresOptIn
annotation class KaExperimentalApi

inline fun <R> analyze(useSiteElement: KtElement, action: KaSession.() -> R): R {
  val project: Project = useSiteElement.project
  val provider = project.getService(KaSessionProvider::class.java)
                 ?: throw UnsupportedOperationException("No Kotlin analysis in this host")
  return provider.getAnalysisSession(useSiteElement).action()
}
