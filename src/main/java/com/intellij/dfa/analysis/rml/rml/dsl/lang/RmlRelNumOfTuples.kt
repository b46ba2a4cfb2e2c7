package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * Possible analysis phase functions to apply to a relation
 * Applying number of tuples to a rule indicates that we count the number of tuples in the resulting relation.
 */
class RmlRelNumOfTuples : RmlRelationFunction
