/*
 * Computes which contexts k apply to the current function. It takes the values its inputs may hold
 * at entry, tests them against the conditions each context expects, and keeps the contexts nothing
 * refutes. Each hook block reads what the one before fills, and the result goes to callees as the
 * applicableContextNext summary.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.analyzes.extensions.contextFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentCondition1
import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentCondition2
import com.intellij.dfa.analysis.rml.analyzes.extensions.inputHeapPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.mergedCallContext
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal.privateFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined.placeholderValue
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program

val applicableContext = RmlRelation1<K>("ApplicableContext", listOf(K::class))

val applicableContextNext = RmlRelation3<M, M, K>("ApplicableContextNext", listOf(M::class, M::class, K::class))

/**
 * Links an input node n to a value c it may hold at function entry. initGlobalVars fills it, and
 * processFields then adds to it.
 */
val inputMayPT = RmlRelation2<N, C>("InputMayPT", listOf(N::class, C::class))

class ApplicableContextAnalysis :
	ApplicableContextExtensionApi(),
	DfaAnalysisSpecification
{
	override val input by Declarations {
		+curFunction
		+privateFunction

		+contextFilter
		+mergedCallContext

		+firstPassProcessedFunction

		+placeholderValue

		+dependentGlobalVar
		+dependentCondition1
		+dependentCondition2
		+inputHeapPT

		+comparisonBool
		+binaryExpansion

		+entryGlobalPT
		+entryHeapPT
	}

	override val output by Declarations {
		+applicableContext
	}

	override val summary by Declarations {
		+applicableContextNext
	}

	private val ConditionMayHold = RmlRelation2<N, B>("ConditionMayHold")
	private val EntryContextFilter = RmlRelation1<K>("EntryContextFilter")

	override val temp by Declarations {
		+EntryContextFilter

		+ConditionMayHold

		+inputMayPT
	}

	override val initGlobalVars by Program {
		// Seeds from globals: n depends on global v in the current function, and v may point to c
		// at entry.
		assign(inputMayPT) { n, c ->
			exist { m: M, v: V ->
				curFunction(m) * dependentGlobalVar(m, v, n) * entryGlobalPT(v, c)
			}
		}
	}

	override val processFields by Program {
		incrementalize(inputMayPT) {
			loop {
				// Follows one field step: a node that may hold c1 has field f leading to n's
				// placeholder, so n may hold what c1's field f points to at entry. The loop
				// repeats this so field chains are followed.
				assign(inputMayPT) { n, c ->
					exist { ph1: C, c1: C, f: F ->
						(exist { m: M, ph2: C ->
							curFunction(m) * inputHeapPT(m, ph1, f, ph2) * placeholderValue(n, ph2)
						} * (exist { n1: N ->
							placeholderValue(n1, ph1) * inputMayPT(n1, c1)
						})) * entryHeapPT(c1, f, c)
					}
				}
			}
		}
	}

	override val initApplicableContext by Program {
		// Condition n may give b when comparison p over its inputs' possible values gives b. With
		// one input, c2 comes from the condition itself.
		assign(ConditionMayHold) { n, b ->
			exist { m: M, c1: C, c2: C, p: P ->
				curFunction(m) *
					(
						exist { n1: N -> dependentCondition1(m, n1, c2, p, n) * inputMayPT(n1, c1) }
						+
						exist { n1: N, n2: N ->
							dependentCondition2(m, n1, n2, p, n) * inputMayPT(n1, c1) * inputMayPT(n2, c2)
						}
					) *
					comparisonBool(c1, c2, p, b)
			}
		}

		// Drops k only if it demands outcome b of a condition whose known outcomes exclude b. If n
		// may only be true, binaryExpansion(k, n, false) drops k. Conditions without
		// ConditionMayHold facts never drop it.
		assign(EntryContextFilter) { k ->
			forAll { n: N, b: B ->
				(binaryExpansion(k, n, b) * ConditionMayHold(n, some)) implies ConditionMayHold(n, b)
			}
		}

		// A context applies if it passes both filters in a non-private function, if the function
		// was not processed in the first pass, or if any caller forwarded it.
		assign(applicableContext) { k ->
			exist { m: M ->
				curFunction(m) *
					(
						(not(privateFunction(m)) * contextFilter(m, k) * EntryContextFilter(k))
						+
						not(firstPassProcessedFunction(m))
						+
						applicableContextNext(some, m, k)
					)
			}
		}
	}

	override val program by Program {
		// Order matters here because each later block reads the inputMayPT facts that the earlier
		// blocks produce.
		call(initGlobalVars)
		call(processFields)
		call(initApplicableContext)

		// Maps each applicable context through mergedCallContext to the callee's context.
		assign(applicableContextNext) { m1, m2, k2 ->
			exist { k1: K ->
				curFunction(m1) * applicableContext(k1) * mergedCallContext(m1, k1, m2, k2)
			}
		}
	}
}
