/*
 * Null is modelled as one shared integer constant holding zero, so it takes part wherever integer
 * constants are handled.
 */
package com.intellij.dfa.analysis.rml.ir.ast

object IrNullConst : IrIntConstant(0)
