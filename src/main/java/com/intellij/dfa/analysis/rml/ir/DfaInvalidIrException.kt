/*
 * Signals invalid IR; when a location is given, the message gets " at <location>" appended.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.DfaInternalException

class DfaInvalidIrException(message: String, val location: IrLocation?) :
  DfaInternalException(if (location != null) "$message at $location" else message)
