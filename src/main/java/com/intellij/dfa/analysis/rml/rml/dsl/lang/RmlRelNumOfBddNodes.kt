package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * Possible analysis phase functions to apply to a relation
 * Applying number of BDD nodes to a rule indicates that we count the number of BDD nodes of the resulting relation.
 */
class RmlRelNumOfBddNodes : RmlRelationFunction
