@file:JvmName("IrLocationAdapterKt")

package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.openapi.util.Key

/**
 * The FQN rides on the location as user data and is copied to DfaLocation only when present.
 */
private val FQN_KEY = Key.create<String>("IrLocation.FQN")
val IrLocation.fqn: String? get() = getUserData(FQN_KEY)
fun IrLocation.putFqn(fqn: String) {
    putUserData(FQN_KEY, fqn)
}
fun IrLocation.toDfaLocation(): DfaLocation = DfaLocation(filePath, offset1, offset2, line, col).also { dfaLocation ->
    fqn?.let { DfaLocation.putFqn(dfaLocation, it) }
}
fun List<IrLocation>.toDfaLocations(): List<DfaLocation> = map { it.toDfaLocation() }
