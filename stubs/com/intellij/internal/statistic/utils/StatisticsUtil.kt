// Stand-in for the IDE host's usage-statistics helpers.
package com.intellij.internal.statistic.utils

object StatisticsUtil {
  /**
   * The step a count falls into: with steps 1, 2, 5, 10, a count of 7 gives "5-9", 10 or more "10+",
   * less than the first step "<1".
   */
  fun getCountingStepName(value: Int, steps: List<Int>): String {
    if (steps.isEmpty() || value < steps[0]) return "<" + (steps.firstOrNull() ?: 0)
    for (i in 0 until steps.size - 1) {
      if (value < steps[i + 1]) return if (steps[i + 1] - steps[i] == 1) "${steps[i]}" else "${steps[i]}-${steps[i + 1] - 1}"
    }
    return "${steps.last()}+"
  }
}
