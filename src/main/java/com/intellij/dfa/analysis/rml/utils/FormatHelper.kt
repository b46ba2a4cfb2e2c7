/*
 * Formats counts, byte sizes and millisecond durations with scaled units, and logs coarse progress
 * while mapping a collection. The private formatNumber divides by each unit step while the value
 * is still too large, keeping the remainder of the last division as a truncated fraction.
 */
package com.intellij.dfa.analysis.rml.utils

// todo: Should I make this class public? In what way?
private val NUMBER_UNITS = listOf(1000 to "K", 1000 to "M", 1000 to "G")
private val MEMORY_SIZE_UNITS = listOf(1024 to " KiB", 1024 to " MiB", 1024 to " GiB")
private val DURATION_UNITS = listOf(1000 to " sec", 60 to " min", 60 to " hr", 24 to " days")

/**
 * The first step needs the value to exceed four times its multiplier, later steps only the
 * multiplier: 3500 stays "3500", while 4500 gives fraction 500*100/1000=50 and value 4, so
 * "4.50K".
 */
private fun formatNumber(num: Long, decimals: Int, baseThresholdMultiplier: Int, baseUnit: String, units: List<Pair<Int, String>>): String {
  require(decimals in 0..6) { "decimals must be not negative or too big, but was $decimals" }

  var decimalMultiplier = 1
  repeat(decimals) { decimalMultiplier *= 10 }

  var value = num
  var fraction = 0
  var unit = baseUnit
  var thresholdMultiplier = baseThresholdMultiplier

  for ((multiplier, nextUnit) in units) {
    if (value <= multiplier * thresholdMultiplier) {
      break
    }

    fraction = ((value % multiplier) * decimalMultiplier / multiplier).toInt()
    value /= multiplier

    thresholdMultiplier = 1
    unit = nextUnit
  }
  return if (fraction == 0)  "$value$unit"
  else "$value.${fraction.toString().padStart(decimals, '0')}$unit"
}

@JvmOverloads
fun formatNumber(num: Long, decimals: Int = 2): String {
  return formatNumber(num, decimals, 4, "", NUMBER_UNITS)
}
@JvmOverloads
fun formatMemorySize(bytes: Long, decimals: Int = 2): String {
  return formatNumber(bytes, decimals, 4, "", MEMORY_SIZE_UNITS)
}
@JvmOverloads
fun formatDuration(millis: Long, decimals: Int = 2): String {
  return formatNumber(millis, decimals, 4, " ms", DURATION_UNITS)
}

fun logProgress(completed: Int, total: Int, startTime: Long): Unit {
  if (total == 0) return
  val passed = System.currentTimeMillis() - startTime
  // Before three seconds nothing is logged; after that progress is logged in 10% steps, and after
  // a minute in 1% steps.
  val percent = if (passed > 60 * 1000) 100 else if (passed > 3 * 1000) 10 else return
  val prevPercent = (completed - 1) * percent / total
  val nextPercent = completed * percent / total
  if (completed == 0 || nextPercent > prevPercent) {
    RmlLogger.LOG.warn((nextPercent * (100 / percent)).toString() + "% - " + formatDuration(passed))
  }
  // completed is the zero-based index, so this fires when the last element is about to be mapped.
  if (completed + 1 == total) {
    RmlLogger.LOG.warn("100% - " + formatDuration(passed))
  }
}
fun <T, R> Collection<T>.mapWithLogging(loggingEnabled: Boolean, message: String, mapper: (T) -> R): List<R> {
  val startTime = System.currentTimeMillis()
  if (loggingEnabled) RmlLogger.LOG.warn("$message started")
  return withIndex().map { (i, value) ->
    if (loggingEnabled) logProgress(i, this.size, startTime)
    mapper(value)
  }.also {
    if (loggingEnabled) RmlLogger.LOG.warn("$message finished")
  }
}
