/*
 * Marks function declarations as abstract by storing true under a private key; declarations never
 * marked read as not abstract.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.utils.Key

private val ABSTRACT_KEY = Key<Boolean>("ir.function.abstract.key")

val IrFunctionDecl.isAbstract: Boolean
    get() = this[ABSTRACT_KEY] == true

fun IrFunctionDecl.setAbstract() = set(ABSTRACT_KEY, true)
