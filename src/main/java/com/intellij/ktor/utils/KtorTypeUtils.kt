package com.intellij.ktor.utils

import org.jetbrains.kotlin.analysis.api.KaSession
import org.jetbrains.kotlin.analysis.api.resolution.singleFunctionCallOrNull
import org.jetbrains.kotlin.analysis.api.resolution.symbol
import org.jetbrains.kotlin.analysis.api.types.KaClassType
import org.jetbrains.kotlin.analysis.api.types.KaType
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.psi.KtCallElement
import org.jetbrains.kotlin.psi.KtCallExpression

/** The qualified name of the class of a class type; null for other types. */
fun KaType.fqNameForType(): FqName? = (this as? KaClassType)?.classId?.asSingleFqName()

/** The extension receiver type of the function the call resolves to; null for an unresolved or ambiguous call. */
context(session: KaSession)
fun KtCallExpression.receiverType(): KaType? = with(session) {
  resolveToCall()?.singleFunctionCallOrNull()?.symbol?.receiverParameter?.returnType
}

/** Whether the call resolves to one of the functions given by their qualified names. */
context(session: KaSession)
fun KtCallElement.isOneOfAcceptedFunction(functionFqNames: Collection<String>): Boolean = with(session) {
  val fqName = resolveToCall()?.singleFunctionCallOrNull()?.symbol?.callableId?.asSingleFqName() ?: return false
  fqName.asString() in functionFqNames
}
