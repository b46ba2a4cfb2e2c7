// Stand-in for the Kotlin Analysis API's symbols: declarations with their source and receivers.
package org.jetbrains.kotlin.analysis.api.symbols

import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.analysis.api.types.KaType
import org.jetbrains.kotlin.name.CallableId

interface KaSymbol {
  val psi: PsiElement?
}

interface KaDeclarationSymbol : KaSymbol

interface KaCallableSymbol : KaDeclarationSymbol {
  val callableId: CallableId?
  val returnType: KaType
  val receiverParameter: KaReceiverParameterSymbol?
}

interface KaReceiverParameterSymbol : KaSymbol {
  val returnType: KaType
}

interface KaFunctionSymbol : KaCallableSymbol
