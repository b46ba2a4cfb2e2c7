// Stand-in for the IDE host's base of saved option sets: properties made by list(), string() and
// property(), and equality by their values.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val values = LinkedHashMap<String, Any?>()

  private fun <T> delegate(initial: T): ReadWriteProperty<BaseState, T> = object : ReadWriteProperty<BaseState, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BaseState, property: KProperty<*>): T =
      if (property.name in values) values[property.name] as T else initial

    // Setting a value here bumps no modification count, unlike IntelliJ's BaseState, whose
    // properties increase it when their value changes.
    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
      values[property.name] = value
    }
  }

  protected fun string(defaultValue: String? = null): ReadWriteProperty<BaseState, String?> = delegate(defaultValue)

  protected fun property(defaultValue: Boolean): ReadWriteProperty<BaseState, Boolean> = delegate(defaultValue)

  protected fun <T> list(): ReadWriteProperty<BaseState, List<T>> = object : ReadWriteProperty<BaseState, List<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BaseState, property: KProperty<*>): List<T> =
      values.getOrPut(property.name) { ArrayList<T>() } as List<T>

    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: List<T>) {
      values[property.name] = value
    }
  }

  /** Copies the values of another state of the same kind. */
  fun copyFrom(other: BaseState) {
    values.clear()
    other.values.forEach { (k, v) -> values[k] = if (v is List<*>) ArrayList(v) else v }
  }

  override fun equals(other: Any?): Boolean = other is BaseState && other.javaClass == javaClass && other.values == values

  override fun hashCode(): Int = values.hashCode()
}
