/*
 * Unites into summaryValue each arg that the current function f can produce through one of two
 * routes. In the first, some global g may be modified to arg while modifiedGlobalsPT does not
 * relate g to unknownConst. In the second, f's result may be arg, and either that result is not
 * related to unknownConst or arg is not among possibleValues.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object CallsMayExtensionInitSummaryValue : (StatementBlockBuilder) -> Unit {
    override fun invoke(builder: StatementBlockBuilder) {
        with(builder) {
            unite(summaryValue) { arg ->
                exist { f: M ->
                    curFunction(f) * (
                            exist { g: V ->
                                modifiedGlobalsPT(f, some, g, arg) * !modifiedGlobalsPT(f, some, g, unknownConst)
                            }
                                    + functionResultPT(f, some, arg) * (!functionResultPT(f, some, unknownConst) + !possibleValues(
                                arg
                            ))
                            )
                }
            }
        }
    }
}
