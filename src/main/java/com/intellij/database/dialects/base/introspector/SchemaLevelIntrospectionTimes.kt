package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.properties.Level
import java.time.Instant
import java.util.EnumMap

/**
 * When a schema was last introspected on each level.
 */
class SchemaLevelIntrospectionTimes {
  private val times = EnumMap<Level, Instant>(Level::class.java)

  fun record(level: Level, time: Instant) {
    times[level] = time
  }

  fun getTime(level: Level): Instant? = times[level]
}
