package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.MustPointsToExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.dependentVar
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.startStmt
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined.placeholderValue
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.valueUsed
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.unknownConst

class CallsMustExtension : MustPointsToExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis = MustPointsToAnalysis::class

    override val input by Declarations {
        +inputMayPointsTo
    }

    override val output by Declarations {
        +inputMustPointsTo
    }

    override val temp by Declarations {
        +argumentMayPointsTo
        +substitutePlaceholdersInsensitive
        +usedPlaceholders
        +dependentPlaceholders
    }

    override val init by Program {
        // placeholders of variables that are read at the start of the current function
        unite(usedPlaceholders) { v: V, c: C ->
            exist { s: S, m: M, n: N ->
                curFunction(m) * dependentVar(v, n) * placeholderValue(n, c) * startStmt(m, s) * valueUsed(s, v)
            }
        }
        // placeholders bound to any dependent variable
        assign(dependentPlaceholders) { c: C ->
            exist { n: N ->
                dependentVar(some, n) * placeholderValue(n, c)
            }
        }
    }

    override val loopRelations by Declarations {
        +inputMayPointsTo
        +argumentMayPointsTo
    }

    override val updatePointsTo by Program {
        unite(argumentMayPointsTo) { n: N, o: O, c: C ->
            exist { m: M, ph: C ->
                curFunction(m) * inputMayPointsTo(m, o, ph, c) * placeholderValue(n, ph)
            }
        }
        unite(inputMayPointsTo) { m: M, o: O, ph: C, c: C ->
            exist { n: N ->
                curFunction(m) * placeholderValue(n, ph) * argumentMayPointsTo(n, o, c)
            }
        }
        // Copies each fact held by ph2 to every placeholder related to it, keeping m, o and c
        // unchanged.
        unite(inputMayPointsTo) { m: M, o: O, ph: C, c: C ->
            exist { ph2: C ->
                inputMayPointsTo(m, o, ph2, c) * substitutePlaceholdersInsensitive(m, ph2, ph, c)
            }
        }
        // Two placeholders are related when they share a target o under the same m and c; ph equal
        // to ph2 also qualifies, so every placeholder with a fact relates to itself.
        unite(substitutePlaceholdersInsensitive) { m: M, ph: C, ph2: C, c: C ->
            exist { o: O ->
                inputMayPointsTo(m, o, ph, c) * inputMayPointsTo(m, o, ph2, c)
            }
        }
        // Runs after the substitution rules in each update.
        call(processCalls)
    }

    private val processCalls by Program {
        // Unlike the rule above, n is matched through c, and the argument's last column fills ph.
        unite(inputMayPointsTo) { m: M, o: O, ph: C, c: C ->
            exist { n: N ->
                curFunction(m) * placeholderValue(n, c) * argumentMayPointsTo(n, o, ph)
            }
        }
    }

    /**
     * A tuple survives only if c is the sole value recorded for its (m, o, ph) and is not
     * unknownConst; two distinct c for the same key leave no must fact for that key.
     */
    override val finish by Program {
        // a must-target is the only known value the placeholder may point to
        assign(inputMustPointsTo) { m: M, o: O, ph: C, c: C ->
            inputMayPointsTo(m, o, ph, c) *
                forAll { c2: C -> inputMayPointsTo(m, o, ph, c2) implies (c2 equals c) } *
                !(c equals unknownConst)
        }
    }
}
