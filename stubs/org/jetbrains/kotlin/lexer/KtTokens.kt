// Stand-in for the Kotlin plug-in's tokens: the ones the project compares with.
package org.jetbrains.kotlin.lexer

import com.intellij.psi.tree.IElementType

open class KtToken(debugName: String) : IElementType(debugName, null)
class KtModifierKeywordToken(val value: String) : KtToken(value)

object KtTokens {
  @JvmField val OVERRIDE_KEYWORD: KtModifierKeywordToken = KtModifierKeywordToken("override")
  @JvmField val EXCLEXCL: KtToken = KtToken("EXCLEXCL")
}
