package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1

/** condition o is true wherever it is reached */
val alwaysTrueLocalCondition = RmlRelation1<O>("AlwaysTrueLocalCondition")

/** condition o is false wherever it is reached */
val alwaysFalseLocalCondition = RmlRelation1<O>("AlwaysFalseLocalCondition")
