package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.lang.IncrementalizeBuilder

// A variable may hold a null pointer at a statement when it is an entry statement, or when some
// predecessor assigns, invalidates or already holds it as nullable, does not dereference it and
// is not guarded by a "!= 0" check on it.
val nullableLoopCondition: IncrementalizeBuilder.() -> Unit = {
  loop {
    // Each pass reads nullablePointer at predecessors, so repeating it inside loop carries
    // nullability one jump further. Statements without incoming jumps mark every variable
    // nullable; a "!= 0" check on v blocks only its guarded edge.
    assign(nullablePointer) { s, v ->
      !jump(some, s) +
      exist { prev: S ->
        jump(prev, s) * (
          assigned(prev, v) + varInvalidation(prev, v) + nullablePointer(prev, v)
        ) * !InputRelations.varDereference(prev, v, some, some) * !exist { o: O, b: B ->
          InputRelations.conditionalJump(prev, s, o, b) *
            InputRelations.comparisonWithConstCondition(o, b, v, const<C>("0"), const<P>("!="))
        }
      }
    }
  }
}
