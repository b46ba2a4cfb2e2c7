/*
 * Failure raised while parsing RML, with an optional underlying cause.
 */
package com.intellij.dfa.analysis.rml

class RmlParseException(msg: String, cause: Throwable? = null) : DfaInternalException(msg, cause)
