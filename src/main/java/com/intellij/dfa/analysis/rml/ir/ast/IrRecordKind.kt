/*
 * The three kinds a record declaration can take (plain record, map or array), stored in
 * IrRecordDecl.kind.
 */
package com.intellij.dfa.analysis.rml.ir.ast

enum class IrRecordKind {
    Record,
    Map,
    Array
}
