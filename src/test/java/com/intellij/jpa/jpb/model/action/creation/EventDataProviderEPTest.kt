/*
 * Adds a second event data provider after the plugins are loaded and builds a project with two
 * data sources. It then queries the aggregators with an event whose data context carries that
 * project and a unit naming one of the data sources. AGGREGATOR answers from the default provider
 * where it can and from the other providers elsewhere. AGGREGATOR_NOT_DEFAULT leaves the default
 * provider out, so only StructureProvider answers. A second event, whose unit names no store,
 * checks the fallback to the first store.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EventDataProviderEPTest {
  /** A provider of a structure view, registered after the default one: a global place with a unit and framework of its own. */
  class StructureProvider : EventDataProviderEP {
    override fun isGlobalActionPlace(event: AnActionEvent) = true
    override fun getPsiDirectory(event: AnActionEvent): PsiDirectory? = null
    override fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? = null
    override fun getDataStore(event: AnActionEvent): DataStore? = null
    override fun getPersistenceUnit(event: AnActionEvent): OrmUnit = UNIT
    override fun getEntityPsi(event: AnActionEvent): OrmEntity? = null
    override fun getOrmFrameworks(event: AnActionEvent): List<OrmFramework> = listOf(JpaOrmFramework)
    override fun getModule(event: AnActionEvent): Module? = null
  }

  companion object {
    /**
     * One shared unit object, so assertSame can tell the structure provider's answer apart from
     * the unit carried by the event.
     */
    val UNIT = unit("structure")

    /**
     * Each call builds a new JPA unit whose defaultDataSourceId is the argument. Identity checks
     * therefore tell units apart even when their ids are equal.
     */
    fun unit(dataSourceId: String?) = object : OrmUnit {
      override val ormFramework: OrmFramework = JpaOrmFramework
      override val module: Module? = null
      override val defaultDataSourceId: String? = dataSourceId
      override fun findEntity(psiClass: PsiClass): OrmEntity? = null
    }
  }

  /**
   * Resets the application, which holds the extension registered below, so later tests start
   * without StructureProvider.
   */
  @AfterEach
  fun tearDown() = ApplicationManager.setApplication(null)

  @Test
  fun `the default provider of plugin xml answers first, the others where it has no answer, and the aggregator without it skips it`() {
    Launcher.loadPlugins()
    // The extension is registered by class name, so the extension area creates StructureProvider
    // itself rather than receiving an instance.
    ApplicationManager.getApplication().extensionArea.registerExtension(EventDataProviderEP.EP_NAME.name, StructureProvider::class.java.name)
    val project = HostProject()
    // Two stores are added in the order first, second. The event's unit names second, so matching
    // by id gives a different answer from simply taking the first store.
    DbPsiFacade.getInstance(project).addDataSource(LocalDataSource("first", "first", "jdbc:postgresql://127.0.0.1:5432/a", "postgres"))
    DbPsiFacade.getInstance(project).addDataSource(LocalDataSource("second", "second", "jdbc:h2:mem:b", "sa"))
    val eventUnit = unit("second")
    // The data context holds only the project and the ORM unit; every provider answer is derived
    // from these two keys.
    val event = AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(StructureKeys.ORM_UNIT, eventUnit).build())

    // The unit is the one the event carries, not StructureProvider's UNIT, so the default provider
    // answered before the structure provider.
    assertSame(eventUnit, EventDataProviderEP.AGGREGATOR.getPersistenceUnit(event))
    // The store is chosen by the unit's defaultDataSourceId: second, not the first store added.
    assertEquals("second", EventDataProviderEP.AGGREGATOR.getRdbmsDataStore(event)?.id)
    assertEquals("second", EventDataProviderEP.AGGREGATOR.getDataStore(event)?.id)
    // The frameworks and the global-place flag equal what StructureProvider returns.
    assertEquals(listOf(JpaOrmFramework), EventDataProviderEP.AGGREGATOR.getOrmFrameworks(event))
    assertTrue(EventDataProviderEP.AGGREGATOR.isGlobalActionPlace(event))

    // Without the default provider, the unit comes from StructureProvider. Its store is null
    // because StructureProvider's getRdbmsDataStore returns null.
    assertSame(UNIT, EventDataProviderEP.AGGREGATOR_NOT_DEFAULT.getPersistenceUnit(event))
    assertNull(EventDataProviderEP.AGGREGATOR_NOT_DEFAULT.getRdbmsDataStore(event))

    // A unit naming no store of the project: the first store its framework accepts.
    val other = AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(StructureKeys.ORM_UNIT, unit("gone")).build())
    assertEquals("first", EventDataProviderEP.AGGREGATOR.getRdbmsDataStore(other)?.id)
  }
}
