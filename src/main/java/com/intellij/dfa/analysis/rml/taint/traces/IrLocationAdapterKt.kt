/*
 * Stores a fully qualified name on an IrLocation under a private key and carries it over when
 * converting to DfaLocation.
 */
@file:JvmName("IrLocationAdapterKt")

package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.utils.Key
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation.Companion.putFqn

private val FQN_KEY = Key<String>("IrLocation.FQN")
val IrLocation.fqn: String? get() = get(FQN_KEY)
fun IrLocation.putFqn(fqn: String) {
    set(FQN_KEY, fqn)
}
/**
 * The other fields map one to one, and the fqn is copied only when present.
 */
fun IrLocation.toDfaLocation(): DfaLocation = DfaLocation(filePath, offset1, offset2, line, col).also { dfaLocation ->
    fqn?.let { dfaLocation.putFqn(it) }
}
fun List<IrLocation>.toDfaLocations(): List<DfaLocation> = map { it.toDfaLocation() }
