package com.intellij.jpa.jpb.model.ui.propertyform

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.beans.PropertyDescriptor

/**
 * The value of one property of a form's bean: a field sets it, the bean's property takes it at once (a value of
 * another type than the property's is kept here only), and the listeners are told of each change.
 */
class ValueModel<V>(private val bean: Any, val propertyId: String) {
  private val descriptor = PropertyDescriptor(propertyId, bean.javaClass)
  private val listeners = mutableListOf<PropertyChangeListener>()

  @Suppress("UNCHECKED_CAST")
  private var value: V? = descriptor.readMethod.invoke(bean) as V?

  fun getValue(): V? = value

  fun setValue(newValue: V?) {
    val oldValue = value
    if (oldValue == newValue) return
    value = newValue
    val type = descriptor.propertyType.kotlin.javaObjectType
    if (newValue == null && !descriptor.propertyType.isPrimitive || type.isInstance(newValue)) descriptor.writeMethod?.invoke(bean, newValue)
    fireChange(oldValue, newValue)
  }

  fun addModelValueChangeListener(listener: PropertyChangeListener) {
    listeners += listener
  }

  internal fun fireChange(oldValue: Any?, newValue: Any?) {
    val event = PropertyChangeEvent(bean, propertyId, oldValue, newValue)
    listeners.toList().forEach { it.propertyChange(event) }
  }
}

/** Tells the fields of a form to hand their edits to their value models (before the form's values are read). */
class TriggerChannel {
  private val listeners = mutableListOf<() -> Unit>()

  fun subscribe(listener: () -> Unit) {
    listeners += listener
  }

  fun trigger() = listeners.toList().forEach { it() }
}
