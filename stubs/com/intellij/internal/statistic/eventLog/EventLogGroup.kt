// Stand-in for the IDE host's usage-statistics group: its events, and the events logged (kept in
// memory; nothing is sent anywhere).
package com.intellij.internal.statistic.eventLog

import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId2
import java.util.concurrent.CopyOnWriteArrayList

class EventLogGroup(val id: String, val version: Int) {
  /** "event" or "event field=value", in the order logged. */
  val logged: MutableList<String> = CopyOnWriteArrayList()

  fun registerEvent(eventId: String): EventId = EventId(this, eventId)

  fun <T> registerEvent(eventId: String, field: EventField<T>): EventId1<T> = EventId1(this, eventId, field)

  fun <T1, T2> registerEvent(eventId: String, field1: EventField<T1>, field2: EventField<T2>): EventId2<T1, T2> =
    EventId2(this, eventId, field1, field2)

  fun registerVarargEvent(eventId: String, vararg fields: EventField<*>): com.intellij.internal.statistic.eventLog.events.VarargEventId =
    com.intellij.internal.statistic.eventLog.events.VarargEventId(this, eventId, fields.toList())
}
