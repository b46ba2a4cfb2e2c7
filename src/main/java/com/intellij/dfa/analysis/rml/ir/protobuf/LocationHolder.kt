/*
 * Holds one location's fields in protobuf-ready form, with the file path as an int and contained
 * locations as integer ids.
 */
package com.intellij.dfa.analysis.rml.ir.protobuf

import com.intellij.dfa.analysis.rml.ir.protobuf.ir.PtIrLocationKind

data class LocationHolder(
    val filePath: Int,
    val line: Int,
    val col: Int,
    val offset1: Int,
    val offset2: Int,
    val kind: PtIrLocationKind,
    val containedLocationIds: Collection<Int>
)
