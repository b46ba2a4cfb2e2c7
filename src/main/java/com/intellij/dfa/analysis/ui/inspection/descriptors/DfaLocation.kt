/*
 * Represents a source range in a file by its path, start and end offsets, and line and column. An
 * offset1 of -1 marks a stub that has no range. Locations sort by path and then by start offset.
 * Equality and hashing use only the path and both offsets, so line, column and user data such as
 * the FQN are ignored.
 */
package com.intellij.dfa.analysis.ui.inspection.descriptors

import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderBase
import java.io.File

class DfaLocation(
    val filePath: String,
    val offset1: Int,
    val offset2: Int,
    val line: Int,
    val col: Int
) : UserDataHolderBase(), Comparable<DfaLocation> {
    override fun toString(): String = if (offset1 == -1)
        File(filePath).name
    else
        File(filePath).name + ":" + line + ":" + col + "-" + (col + offset2 - offset1)

    fun toLongString(): String = if (offset1 == -1)
        filePath
    else
        filePath + ":" + line + ":" + col + "-" + (col + offset2 - offset1)

    val isStub get(): Boolean = offset1 == -1
    override fun compareTo(other: DfaLocation): Int {
        val fc = filePath.compareTo(other.filePath)
        if (fc != 0) return fc
        return offset1 - other.offset1
    }

    override fun equals(other: Any?): Boolean {
        return other is DfaLocation && filePath == other.filePath && offset1 == other.offset1 && offset2 == other.offset2
    }

    override fun hashCode(): Int {
        var result = filePath.hashCode()
        result = 31 * result + offset1
        result = 31 * result + offset2
        return result
    }

    companion object {
        private val FQN_KEY = Key.create<String>("DfaLocation.FQN")

        fun DfaLocation.putFqn(fqn: String) = putUserData(FQN_KEY, fqn)

        fun DfaLocation.getFqn(): String? = getUserData(FQN_KEY)
    }
}
