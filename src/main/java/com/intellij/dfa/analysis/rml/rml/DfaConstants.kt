/*
 * Shared sentinel attributes for the analysis. Values built through createConst, nullPointer
 * through notAValue, are also gathered into allConstants in declaration order; curFunction,
 * mapKeys and the later values are not.
 */
package com.intellij.dfa.analysis.rml.rml

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.IntAttribute

object DfaConstants {
    private fun createConst(s: String) = Attribute(s).also { _allConstants.add(it) }

    private fun createConst(attr: Attribute) = attr.also { _allConstants.add(it) }

    /**
     * Must stay above the createConst calls, because object properties initialize in textual order
     * and moving it down leaves it null when they run.
     */
    private val _allConstants = mutableListOf<Attribute>()
    /**
     * Returns the backing list itself as a read-only view, so it holds two entries built from
     * IntAttribute(0): nullPointer and falseValue.
     */
    val allConstants: List<Attribute> get() = _allConstants

    val nullPointer = createConst(IntAttribute(0))
    val unknownConst = createConst("\$unknown_const")
    val positiveInf = createConst(IntAttribute.positiveInf)
    val negativeInf = createConst(IntAttribute.negativeInf)
    val trueValue = createConst(IntAttribute(1))
    val falseValue = createConst(IntAttribute(0))
    val notInitializedConst = createConst("\$not_initialized_const")
    val notAValue = createConst("\$notAValue")

    const val globalFunctionPrefix = "\$GlobalScope@"

    val curFunction = Attribute("\$cur_function")

    val mapKeys = Attribute("\$mapKeys")

    val unknownField = Attribute("\$unknownField")

    val primitiveType = Attribute("\$primitiveType")

    val universalType = Attribute("\$universalType")

    val aliasingContext = IntAttribute(0)

    /**
     * For example, index 3 gives the key "placeholder$3".
     */
    fun placeholder(index: Int) = Attribute("placeholder\$$index")
}
