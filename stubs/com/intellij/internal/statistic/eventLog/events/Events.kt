// Stand-in for the IDE host's usage-statistics events and fields.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

abstract class EventField<T>(val name: String)

class EnumEventField<T : Enum<*>>(name: String) : EventField<T>(name)

object EventFields {
  @Suppress("FunctionName")
  inline fun <reified T : Enum<*>> Enum(name: String): EnumEventField<T> = EnumEventField(name)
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
