/*
 * Derives the field-level relations of the prelude analysis from input relations that describe
 * stores, copies and map accesses. The first program merges the input variants of each kind into
 * single store, mapGet and mapSet relations. The second program picks the possible constant
 * values, gives them to variables and fields, and then narrows field values by the declared field
 * types.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.PreludeAnalysis
import com.intellij.dfa.analysis.rml.analyzes.PreludeExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.varPossibleValues
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import kotlin.reflect.KClass

class FieldsPreludeExtension : PreludeExtensionApi(), DfaAnalysisExtension {

  override val baseAnalysis: KClass<PreludeAnalysis> = PreludeAnalysis::class

  /**
   * Selects which of the two definitions of possibleValues processPossibleValues uses.
   */
  private val safeHandlingOfUnknown = option(AnalysisOptions.safeHandlingOfUnknown)

  override val input by Declarations {
    + InputRelations.storeConst
    + InputRelations.storeVar
    + InputRelations.storeExpr
    + InputRelations.copy
    + InputRelationsGlobal.field
    + InputRelations.mapGetConst
    + InputRelations.mapGetVar
    + InputRelations.mapGetExpr
    + InputRelations.mapSetConst
    + InputRelations.mapSetVar
    + InputRelations.mapSetExpr
    + InputRelationsPredefined.mapKeysField
    + InputRelationsPredefined.unknownField
    + curRecordInstances
    + InputRelationsGlobal.fieldType
    + typeFilterExact
  }

  override val output by Declarations {
    + copyFields
    + store
    + mapGet
    + mapSet
    + fieldPossibleValues
    + fieldPossibleValuesFiltered
    + magicField
  }

  override val processReadsWrites by Program {
    // A copy contributes field f when one r both ends the copy tuple and names f in the global
    // field relation, joining the two on r.
    copyFields.assign { s, v1, f, v2 ->
        exist { r: R -> InputRelations.copy(s, v1, v2, r) * InputRelationsGlobal.field(f, r) }
      }

      // A store of field f from v at s comes from any of these four sources, and the unneeded last
      // column of each is left open with some.
      store.assign { s, v, f ->
        InputRelations.storeConst(s, v, f, some) +
        InputRelations.storeVar(s, v, f, some) +
        InputRelations.storeExpr(s, v, f) +
        copyFields(s, v, f, some)
      }

      // Only the statement and the variable are kept; the remaining map-access columns stay open,
      // and mapSet below has the same shape.
      mapGet.assign { s, v ->
        InputRelations.mapGetConst(s, v, some, some) +
        InputRelations.mapGetVar(s, v, some, some) +
        InputRelations.mapGetExpr(s, v, some)
      }

      mapSet.assign { s, v ->
        InputRelations.mapSetConst(s, v, some, some) +
        InputRelations.mapSetVar(s, v, some, some) +
        InputRelations.mapSetExpr(s, v, some)
      }
  }

  override val processPossibleValues by Program {
    (If (safeHandlingOfUnknown) {
      // Keeps the possible values already derived, minus every constant that is a current record
      // instance.
      possibleValues.assign { c -> possibleValues(c) * !(curRecordInstances(c, some)) }
    }).Else {
      // Without the option, the unknown constant is the only possible value.
      possibleValues.assign { c -> RmlVariableComparisonExpr(c.argument, unknownConst.argument, AttributeBinOp.EQ) }
    }

    varPossibleValues.assign { v, c ->
      Any(v) * possibleValues(c)
    }

    // Fields listed as unknown can hold only the unknown constant, and all other fields get the
    // general possible values.
    fieldPossibleValues.assign { f, c ->
      (If (InputRelationsPredefined.unknownField(f)) {
        RmlVariableComparisonExpr(c.argument, unknownConst.argument, AttributeBinOp.EQ)
      }).Else {
        possibleValues(c)
      }
    }

    // filter per field type
    fieldPossibleValuesFiltered.assign { f, c ->
      fieldPossibleValues(f, c) * forAll { r: R, z: B -> InputRelationsGlobal.fieldType(f, r, z) implies typeFilterExact(c, r, z) }
    }

    magicField.assign { f ->
      InputRelationsPredefined.mapKeysField(f)
    }
  }

}
