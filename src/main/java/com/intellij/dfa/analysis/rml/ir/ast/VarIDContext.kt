package com.intellij.dfa.analysis.rml.ir.ast

/**
 * Where a variable stands while it is cloned: its owner (a declaration, statement or condition)
 * and, inside a statement or condition, the position of the operand.
 */
class VarIDContext(val owner: Any, val index: Int = 0)
