// Stand-in for the IDE host's usage-statistics metric: an event with its field values.
package com.intellij.internal.statistic.beans

import com.intellij.internal.statistic.eventLog.events.EventPair

data class MetricEvent(val eventId: String, val data: List<EventPair<*>>) {
  override fun toString(): String = if (data.isEmpty()) eventId else "$eventId ${data.joinToString(" ")}"
}
