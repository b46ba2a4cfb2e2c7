/*
 * Lists the reference kinds: a plain pointer, or an iterator over a map's keys, values or entries.
 */
package com.intellij.dfa.analysis.rml.ir.ast

enum class IrReferenceKind {
  Pointer, MapKeyIterator, MapValueIterator, MapEntriesIterator;
}
