// Stand-in for the database plug-in's common helpers: yes/no, time, collections, conclusions and
// title padding.
@file:JvmName("CommonKt")
package com.intellij.database.util.common

import java.time.Instant
import java.time.temporal.ChronoUnit

object BooleanFun {
  fun getYesNo(value: Boolean): String = if (value) "yes" else "no"
}

object CalendarFun {
  fun currentInstantTruncatedToSeconds(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)
}

object CollectionFun {
  fun <T> asSingleSet(element: T): Set<T> = setOf(element)

  /** Removes the elements that match from the list and returns them, in order. */
  fun <T> extract(list: MutableCollection<T>, predicate: (T) -> Boolean): List<T> {
    val taken = list.filter(predicate)
    list.removeAll(taken.toSet())
    return taken
  }
}

/** Ok, or the objections that were raised. */
open class Conclusion<out T>(val objections: List<T>) {
  val ok: Boolean get() = objections.isEmpty()

  fun toString(objectionText: (T) -> String): String =
    if (ok) "ok" else objections.joinToString("") { objectionText(it) }
}

object Okay : Conclusion<Nothing>(emptyList())

object Conclusions {
  class Builder<T> {
    internal val objections = ArrayList<T>()

    fun opposeObjection(objection: T) {
      objections.add(objection)
    }
  }

  fun <T> conclude(block: Builder<T>.() -> Unit): Conclusion<T> = Conclusion(Builder<T>().apply(block).objections)
}

object StringFun {
  /** The text with a space each side, centred in a line of the pad character of the given width. */
  fun centerAndPadAsTitle(text: String, width: Int, pad: Char): String {
    val inner = " $text "
    if (inner.length >= width) return inner
    val left = (width - inner.length) / 2
    return pad.toString().repeat(left) + inner + pad.toString().repeat(width - inner.length - left)
  }
}
