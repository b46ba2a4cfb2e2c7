// Stand-in for the Kotlin plug-in's node types: the constants the project tells apart.
package org.jetbrains.kotlin

import com.intellij.psi.tree.IElementType

object KtNodeTypes {
  @JvmField val NULL: IElementType = IElementType("NULL", null)
  @JvmField val BOOLEAN_CONSTANT: IElementType = IElementType("BOOLEAN_CONSTANT", null)
  @JvmField val FLOAT_CONSTANT: IElementType = IElementType("FLOAT_CONSTANT", null)
  @JvmField val CHARACTER_CONSTANT: IElementType = IElementType("CHARACTER_CONSTANT", null)
  @JvmField val INTEGER_CONSTANT: IElementType = IElementType("INTEGER_CONSTANT", null)
}
