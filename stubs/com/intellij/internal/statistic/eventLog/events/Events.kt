// Stand-in for the IDE host's usage-statistics events and fields.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

abstract class EventField<T>(val name: String)

class EnumEventField<T : Enum<*>>(name: String) : EventField<T>(name)

class StringEventField(name: String) : EventField<String?>(name)

object EventFields {
  @Suppress("FunctionName")
  inline fun <reified T : Enum<*>> Enum(name: String): EnumEventField<T> = EnumEventField(name)

  @Suppress("FunctionName")
  fun String(name: String): StringEventField = StringEventField(name)
}

class EventId(val group: EventLogGroup, val eventId: String) {
  fun log(project: Project?) {
    group.logged += eventId
  }
}

class EventId1<T>(val group: EventLogGroup, val eventId: String, val field: EventField<T>) {
  fun log(project: Project?, value: T) {
    group.logged += "$eventId ${field.name}=$value"
  }
}

class EventId2<T1, T2>(val group: EventLogGroup, val eventId: String, val field1: EventField<T1>, val field2: EventField<T2>) {
  fun log(project: Project?, value1: T1, value2: T2) {
    group.logged += "$eventId ${field1.name}=$value1 ${field2.name}=$value2"
  }
}
