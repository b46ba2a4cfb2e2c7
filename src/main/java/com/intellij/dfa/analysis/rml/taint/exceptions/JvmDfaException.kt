/*
 * A runtime exception for analysis errors, optionally wrapping a cause.
 */
package com.intellij.dfa.analysis.rml.taint.exceptions

class JvmDfaException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
