package com.intellij.code.provenance

/**
 * Where a change of a document came from: the user's typing, a chosen completion item or an
 * accepted inline completion.
 */
enum class DocumentChangesKind {
  TYPING,
  COMPLETION,
  INLINE_COMPLETION,
}
