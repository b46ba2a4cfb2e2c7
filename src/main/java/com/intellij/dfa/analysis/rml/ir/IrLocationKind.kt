/*
 * Enumerates the roles a location can play, such as receiver, argument or assignment side, and
 * pairs each one with its own typed key. IrLocation hashes by ordinal, so reordering the constants
 * changes hash values.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.utils.Key

enum class IrLocationKind(val key: Key<IrLocation>) {
  ARGUMENT(Key("IrLocationArgument")),
  RHS(Key("IrLocationRhs")),
  RECEIVER(Key("IrLocationReceiver")),
  CALL(Key("IrLocationCall")),
  NEW(Key("IrLocationNew")),
  PARAMETER(Key("IrLocationParameter")),
  FUNC_NAME(Key("IrLocationFuncName")),
  LHS(Key("IrLocationLhs")),
  VAR_NAME(Key("IrLocationVariableName")),
  STATEMENT(Key("IrLocationStatement")),
  RETURN(Key("IrLocationReturn")),
  FOREACH_ARRAY(Key("IrLocationForeachArray")),
  ASSIGNMENT_FROM_RHS(Key("IrLocationAssignmentFromRhs")),
  ASSIGNMENT_FROM_CALL(Key("IrLocationAssignmentFromCall")),
  UNSPECIFIED(Key("IrLocationUnspecified"))
}
