// Stand-in for the IDE host's usage-statistics events and fields.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

abstract class EventField<T>(val name: String) {
  fun with(value: T): EventPair<T> = EventPair(this, value)
}

/** A field with its value in a metric. */
data class EventPair<T>(val field: EventField<T>, val data: T) {
  override fun toString(): String = "${field.name}=$data"
}

/** A string field, whose values are the allowed ones or match the named rule. */
class StringEventField(name: String, val allowedValues: List<String>? = null, val regexpReference: String? = null) : EventField<String?>(name)

class IntEventField(name: String) : EventField<Int>(name)

class EnumEventField<T : Enum<*>>(name: String) : EventField<T>(name)

object EventFields {
  @JvmField
  val Count: IntEventField = IntEventField("count")

  @JvmStatic
  @Suppress("FunctionName")
  fun String(name: String, allowedValues: List<String>): StringEventField = StringEventField(name, allowedValues, null)

  @JvmStatic
  @Suppress("FunctionName")
  fun StringValidatedByRegexpReference(name: String, regexpRef: String): StringEventField = StringEventField(name, null, regexpRef)

  @Suppress("FunctionName")
  inline fun <reified T : Enum<*>> Enum(name: String): EnumEventField<T> = EnumEventField(name)

  @Suppress("FunctionName")
  fun String(name: String): StringEventField = StringEventField(name)
}

class EventId(val group: EventLogGroup, val eventId: String) {
  fun metric(): com.intellij.internal.statistic.beans.MetricEvent = com.intellij.internal.statistic.beans.MetricEvent(eventId, emptyList())

  /**
   * The project is ignored and the event is only added as text to its group's logged list, unlike
   * the IDE, which sends it to the usage-statistics event log.
   */
  fun log(project: Project?) {
    group.logged += eventId
  }
}

class EventId1<T>(val group: EventLogGroup, val eventId: String, val field: EventField<T>) {
  /**
   * The same holds here: the event is only recorded, as "event field=value" with the value's
   * toString.
   */
  fun log(project: Project?, value: T) {
    group.logged += "$eventId ${field.name}=$value"
  }
}

class EventId2<T1, T2>(val group: EventLogGroup, val eventId: String, val field1: EventField<T1>, val field2: EventField<T2>) {
  fun metric(value1: T1, value2: T2): com.intellij.internal.statistic.beans.MetricEvent =
    com.intellij.internal.statistic.beans.MetricEvent(eventId, listOf(field1.with(value1), field2.with(value2)))

  fun log(project: Project?, value1: T1, value2: T2) {
    group.logged += "$eventId ${field1.name}=$value1 ${field2.name}=$value2"
  }
}

/** An event whose fields are among the registered ones, given as pairs. */
class VarargEventId(val group: EventLogGroup, val eventId: String, val fields: List<EventField<*>>) {
  fun metric(vararg pairs: EventPair<*>): com.intellij.internal.statistic.beans.MetricEvent {
    for (pair in pairs) require(pair.field in fields) { "Field ${pair.field.name} is not registered for $eventId" }
    return com.intellij.internal.statistic.beans.MetricEvent(eventId, pairs.toList())
  }
}
