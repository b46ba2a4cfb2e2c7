package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName

/** What an action event holds of the ORM model, told by the place the action was invoked in. */
interface EventDataProviderEP {
  companion object {
    val EP_NAME: ExtensionPointName<EventDataProviderEP> = ExtensionPointName.create("com.intellij.jpa.jpb.model.eventDataProvider")

    private const val DEFAULT_PROVIDER = "com.intellij.jpa.jpb.model.action.creation.DefaultEventDataProvider"

    /** The providers in turn: the first that answers wins. */
    val AGGREGATOR: EventDataProviderEP = Aggregator(true)

    /** The same, without the default provider, which answers from the project's stores for any event. */
    val AGGREGATOR_NOT_DEFAULT: EventDataProviderEP = Aggregator(false)
  }

  fun isGlobalActionPlace(event: AnActionEvent): Boolean

  fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore?

  private class Aggregator(private val withDefault: Boolean) : EventDataProviderEP {
    private val providers: List<EventDataProviderEP>
      get() = EP_NAME.extensionList.filter { withDefault || it.javaClass.name != DEFAULT_PROVIDER }

    override fun isGlobalActionPlace(event: AnActionEvent): Boolean = providers.any { it.isGlobalActionPlace(event) }

    override fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? = providers.firstNotNullOfOrNull { it.getRdbmsDataStore(event) }
  }
}
