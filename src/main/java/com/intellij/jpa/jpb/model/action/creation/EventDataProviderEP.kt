/*
 * Lets registered extensions tell what an action event holds of the ORM model: a directory, data
 * stores, a persistence unit, an entity, frameworks and a module. The companion's aggregators ask
 * the registered providers in the extension point's order and return the first non-null answer.
 * isGlobalActionPlace is true when any provider says so, and getOrmFrameworks takes the first
 * non-empty list. AGGREGATOR_NOT_DEFAULT skips DefaultEventDataProvider, so it answers only from
 * place-specific providers.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiDirectory

/** What an action event holds of the ORM model, told by the place the action was invoked in. */
interface EventDataProviderEP {
  companion object {
    val EP_NAME: ExtensionPointName<EventDataProviderEP> = ExtensionPointName.create("com.intellij.jpa.jpb.model.eventDataProvider")

    /** The providers in turn: the first that answers wins. */
    val AGGREGATOR: EventDataProviderEP = Aggregator(true)

    /** The same, without the default provider, which answers from the project's stores for any event. */
    val AGGREGATOR_NOT_DEFAULT: EventDataProviderEP = Aggregator(false)
  }

  fun isGlobalActionPlace(event: AnActionEvent): Boolean

  fun getPsiDirectory(event: AnActionEvent): PsiDirectory?

  fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore?

  fun getDataStore(event: AnActionEvent): DataStore?

  fun getPersistenceUnit(event: AnActionEvent): OrmUnit?

  fun getEntityPsi(event: AnActionEvent): OrmEntity?

  fun getOrmFrameworks(event: AnActionEvent): List<OrmFramework>

  fun getModule(event: AnActionEvent): Module?

  private class Aggregator(private val withDefault: Boolean) : EventDataProviderEP {
    // The list is read again on every call rather than kept, so providers added or removed at
    // runtime are seen. With withDefault false, any provider that is a DefaultEventDataProvider is
    // dropped.
    private val providers: List<EventDataProviderEP>
      get() = EP_NAME.extensionList.filter { withDefault || it !is DefaultEventDataProvider }

    // True as soon as one provider says so; false when no provider is registered.
    override fun isGlobalActionPlace(event: AnActionEvent): Boolean = providers.any { it.isGlobalActionPlace(event) }

    // The first non-null answer wins, and later providers are not asked. The result is null when
    // every provider answers null or none is registered; the getters below follow the same rule.
    override fun getPsiDirectory(event: AnActionEvent): PsiDirectory? = providers.firstNotNullOfOrNull { it.getPsiDirectory(event) }

    override fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? = providers.firstNotNullOfOrNull { it.getRdbmsDataStore(event) }

    override fun getDataStore(event: AnActionEvent): DataStore? = providers.firstNotNullOfOrNull { it.getDataStore(event) }

    override fun getPersistenceUnit(event: AnActionEvent): OrmUnit? = providers.firstNotNullOfOrNull { it.getPersistenceUnit(event) }

    override fun getEntityPsi(event: AnActionEvent): OrmEntity? = providers.firstNotNullOfOrNull { it.getEntityPsi(event) }

    /** The frameworks of the first provider that names any. */
    override fun getOrmFrameworks(event: AnActionEvent): List<OrmFramework> =
      providers.asSequence().map { it.getOrmFrameworks(event) }.firstOrNull { it.isNotEmpty() } ?: emptyList()

    override fun getModule(event: AnActionEvent): Module? = providers.firstNotNullOfOrNull { it.getModule(event) }
  }
}
