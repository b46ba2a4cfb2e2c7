package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import kotlin.reflect.KClass

/**
 * Field points-to on top of MustPointsToAnalysis: what the fields of the objects may point to,
 * the placeholders that stand for the objects read from the fields of the inputs, and per
 * function the input heap those placeholders make up.
 *
 * Built from its pieces (FieldsMustProgram, ConstantsHeapAccessProgram, EvalPlaceholderTypesBlock,
 * the updatePointsTo pieces, FinishMayPointsTo, FinishHeapPlus); FieldsMustExtension.kt is
 * another version of this class.
 */
class FieldsMustExtension : FieldsMustPointsToExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis: KClass<MustPointsToAnalysis> = MustPointsToAnalysis::class

    override val input by Declarations {
        InputDeclarations(this)
    }

    override val output by Declarations {
        +fieldMayPointsTo
        +fieldMustPointsTo
        +constantsHeapAccess
        +currentInputHeapPT
        +heapPTStart
        +placeholderType
        +inputValueDepth
        +invalidatedRecords
    }

    override val summary by Declarations {
        +inputHeapPT
    }

    override val globalSummary by Declarations(GlobalSummaryDeclarations)

    /** at s, c.f of an input object is read, written or copied */
    internal val InputHeapAccess = RmlRelation3<S, C, F>("InputHeapAccess")
    /** the accesses of InputHeapAccess that c.f has no placeholder for yet */
    internal val NewInputHeapAccess = RmlRelation3<S, C, F>("NewInputHeapAccess")
    /** the placeholders given in this step to the values of new accesses */
    internal val NewInputHeap = RmlRelation3<C, F, C>("NewInputHeap")
    /** c.f got no placeholder, the order ran past its limit */
    internal val OverflownHeapPT = RmlRelation2<C, F>("OverflownHeapPT")
    /** placeholder c stands for the value of some field f */
    internal val PlaceholderUsedFields = RmlRelation2<C, F>("PlaceholderUsedFields")
    /** f is read again from a placeholder that stands for the value of an f */
    internal val RecursivePlaceholders = RmlRelation2<C, F>("RecursivePlaceholders")

    override val temp by Declarations {
        +InputHeapAccess
        +NewInputHeapAccess
        +NewInputHeap
        +OverflownHeapPT
        +PlaceholderUsedFields
        +RecursivePlaceholders
        +fieldAccess
        +constantsWithAnySubtype
    }

    override val loopRelations by Declarations {
        +fieldMayPointsTo
        +constantsHeapAccess
        +InputHeapAccess
    }

    /**
     * Starts false and is changed only through handleUnknownsTrue and handleUnknownsFalse.
     */
    internal val handleUnknowns: RmlBooleanVar = flag("handleUnknowns", false)

    override val init by Program(FieldsMustProgram)

    override val handleUnknownsTrue by Program { handleUnknowns.assign(true) }
    override val handleUnknownsFalse by Program { handleUnknowns.assign(false) }

    override val updatePointsTo by Program {
        // Loads, then what the stores, the invalidated records and the called functions put into
        // the fields.
        unite(varMayPointsTo, UniteLoadedValues())
        unite(fieldMayPointsTo, UniteStoredValues)
        unite(fieldMayPointsTo, UniteStoredVars)
        unite(fieldMayPointsTo, UniteInvalidatedRecords)
        unite(fieldMayPointsTo, UniteFieldPlaceholders(this@FieldsMustExtension))
        call(evalConstantsHeapAccess)
        // Accesses through placeholders; only those whose pair has no placeholder yet are new.
        assign(InputHeapAccess, AssignConstantPlaceholder)
        assign(NewInputHeapAccess, AssignHeapDisabledSemiNaive(this@FieldsMustExtension))
        // Reading f again from a placeholder that stands for an f makes the pair recursive: its
        // value may be any possible value of f, and it gets no new placeholder.
        unite(RecursivePlaceholders, UniteNewHeapAccess(this@FieldsMustExtension))
        unite(fieldMayPointsTo, UniteRecursiveFields(this@FieldsMustExtension))
        assign(NewInputHeapAccess, AssignNewInputHeapAccess(this@FieldsMustExtension))
        // A new access gets the next free placeholder for its value; past the limit of the order
        // the pair overflows.
        assign(NewInputHeap, AssignNewInputHeap(this@FieldsMustExtension))
        unite(PlaceholderUsedFields, UnitePlaceholderUsedFields(this@FieldsMustExtension))
        unite(OverflownHeapPT, UniteOverflownHeapPT(this@FieldsMustExtension))
        unite(fieldMayPointsTo, UniteInputHeapFields(this@FieldsMustExtension))
        unite(currentInputHeapPT, UniteCurrentInputHeapPT(this@FieldsMustExtension))
        unite(inputValueDepth, UniteInputValueDepth(this@FieldsMustExtension))
        unite(curPlaceholders, UniteCurPlaceholders(this@FieldsMustExtension))
    }

    override val intermediate by Program {
        // Between the two fixpoints: the records that a leaked variable may point to, whose fields
        // the second one then widens.
        assign(invalidatedRecords) { s: S, c: C, b: B -> exist(ExistsVarLeakBody(this, s, b, c)) }
    }

    override val evalConstantsHeapAccess by Program(ConstantsHeapAccessProgram)

    override val evalPlaceholderTypes by Program(EvalPlaceholderTypesBlock)

    override val finish by Program {
        // c1.f must point to c2 when c2 is its only known value.
        assign(fieldMustPointsTo, FinishMayPointsTo())
        // Seeds the may analysis: the input heap found, and every possible value of f where c1.f
        // overflowed or is recursive.
        assign(heapPTStart, FinishHeapPlus(this@FieldsMustExtension))
        call(evalPlaceholderTypes)
    }
}
