/*
 * Internal exception reading "X is not implemented", or "Not implemented" when construct is null.
 */
package com.intellij.dfa.analysis.rml

class DfaNotImplementedException(construct: String? = null):
  DfaInternalException(if (construct != null) "$construct is not implemented" else "Not implemented")
