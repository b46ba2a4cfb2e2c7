/*
 * Describes a source span by file, start and end offset, line and column, with a kind and nested
 * locations of other kinds keyed by kind. An offset of -1 marks a stub with no span, which also
 * changes how toString formats it. Every field is read-only and addContainedLocation builds a new
 * instance, so the lazily cached hash stays valid. Ordering uses file path and then start offset,
 * while equality also compares end offset, kind and nested locations.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.utils.RMLOptions
import java.nio.file.Path

class IrLocation(
  val filePath: String,
  val offset1: Int,
  val offset2: Int,
  val line: Int,
  val col: Int,
  val kind: IrLocationKind = IrLocationKind.UNSPECIFIED,
  locations: Collection<IrLocation> = listOf(),
  val description: String? = null
) : RMLOptions(), Comparable<IrLocation> {
  /**
   * If several locations share a kind, associateBy keeps the last one.
   */
  val containedLocations: Map<IrLocationKind, IrLocation> =
    if (locations.isNotEmpty()) locations.associateBy { it.kind } else mapOf()

  /**
   * Copies the location under containedKind without its nested locations; associateBy keeps the
   * last entry, so the copy replaces any existing location of that kind. The result drops this
   * location's description.
   */
  fun addContainedLocation(containedKind: IrLocationKind, location: IrLocation): IrLocation {
    val containedLocationsCollection = containedLocations.values + IrLocation(
      filePath = location.filePath,
      offset1 = location.offset1,
      offset2 = location.offset2,
      line = location.line,
      col = location.col,
      kind = containedKind
    )
    return IrLocation(
      filePath, offset1, offset2, line, col, kind, containedLocationsCollection
    )
  }

  fun getLocationByType(kind: IrLocationKind): IrLocation? {
    if (this.kind == kind) return this
    return containedLocations[kind]?.getLocationByType(kind)
  }

  constructor(name: String) : this(name, -1, -1, -1, -1)

  override fun toString(): String =
    if (offset1 != -1)
      "${Path.of(filePath).fileName}:$line:$col-${col + offset2 - offset1}"
    else if (line != -1)
      "${Path.of(filePath).fileName}:$line"
    else
      Path.of(filePath).fileName.toString()

  fun toLongString(): String =
    if (offset1 != -1)
      "$filePath:$line:$col-${col + offset2 - offset1}"
    else if (line != -1)
      "$filePath:$line"
    else
      filePath

  fun isStub(): Boolean = offset1 == -1

  override fun compareTo(other: IrLocation): Int {
    val fileNameCompare = filePath.compareTo(other.filePath)
    return if (fileNameCompare != 0) fileNameCompare else offset1 - other.offset1
  }

  override fun equals(other: Any?): Boolean =
    (other is IrLocation &&
      filePath == other.filePath &&
      offset1 == other.offset1 &&
      offset2 == other.offset2 &&
      kind == other.kind &&
      containedLocations == other.containedLocations)

  fun equalOffsets(other: IrLocation): Boolean =
    filePath == other.filePath && offset1 == other.offset1 && offset2 == other.offset2

  /**
   * True only when other sits exactly one offset inside on each side; for example, 10..20 encloses
   * 11..19.
   */
  fun encloses(other: IrLocation): Boolean =
    filePath == other.filePath && offset1 == other.offset1 - 1 && offset2 == other.offset2 + 1

  fun contains(other: IrLocation): Boolean =
    filePath == other.filePath && offset1 <= other.offset1 && other.offset2 <= offset2

  fun intersects(other: IrLocation): Boolean =
    filePath == other.filePath && offset2 >= other.offset1 && offset1 <= other.offset2

  fun contains(filePath: String, offset: Int): Boolean =
    this.filePath == filePath && offset1 <= offset && offset <= offset2

  private var hashCode: Int? = null

  override fun hashCode(): Int {
    // Computed once and cached
    if (hashCode != null) return hashCode ?: 0

    var result = filePath.hashCode()
    result = 31 * result + offset1
    result = 31 * result + offset2
    result = 31 * result + kind.ordinal
    var containedHash = 0
    for ((key, value) in containedLocations) {
      containedHash += 31 * key.ordinal + value.hashCode()
    }
    result = 31 * result + containedHash
    hashCode = result
    return result
  }
}

val IrEmptyLocation = IrLocation("")
