// Stand-in for the Kotlin Analysis API's resolved calls.
package org.jetbrains.kotlin.analysis.api.resolution

import org.jetbrains.kotlin.analysis.api.symbols.KaFunctionSymbol

/** What a call resolved to: one call when it resolved, the candidates when it is ambiguous. */
interface KaCallInfo {
  val calls: List<KaCall>
}

interface KaCall

interface KaFunctionCall<S : KaFunctionSymbol> : KaCall {
  val partiallyAppliedSymbol: KaPartiallyAppliedSymbol<S>
}

interface KaPartiallyAppliedSymbol<S : KaFunctionSymbol> {
  val symbol: S
}

fun KaCallInfo.singleFunctionCallOrNull(): KaFunctionCall<*>? = calls.singleOrNull() as? KaFunctionCall<*>

val <S : KaFunctionSymbol> KaFunctionCall<S>.symbol: S get() = partiallyAppliedSymbol.symbol
