package com.intellij.dfa.analysis.rml.impl

/**
 * A provider could not be written to or read from its storage; [source] names the provider.
 */
class DfaStorageError(val source: String = "", message: String) : RuntimeException(
    if (source.isEmpty()) message else "$source: $message"
)
