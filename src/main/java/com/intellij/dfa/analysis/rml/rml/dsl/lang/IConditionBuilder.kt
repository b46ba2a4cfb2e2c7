package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * The part of a statement builder that the statement If and the boolean variables use; its
 * members stand in StatementBlockBuilder (If, Else, assign of a boolean variable).
 */
interface IConditionBuilder
