package com.intellij.jpa.jpb.model.ui.propertyform

/** The value models of a form's bean, one a property, and the channel that commits the fields' edits. */
class FormPresentationModel<T : Any>(val bean: T) {
  private val models = linkedMapOf<String, ValueModel<*>>()
  val triggerChannel: TriggerChannel = TriggerChannel()

  @Suppress("UNCHECKED_CAST")
  fun <V> getModel(propertyId: String): ValueModel<V> = models.getOrPut(propertyId) { ValueModel<V>(bean, propertyId) } as ValueModel<V>

  /** The fields hand their edits to their value models (and so to the bean). */
  fun triggerCommit() = triggerChannel.trigger()

  /** Tells each value model's listeners its value, as a change from nothing: what depends on it follows the bean. */
  internal fun fireCurrentValues() = models.values.forEach { it.fireChange(null, it.getValue()) }
}
