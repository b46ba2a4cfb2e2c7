/*
 * Project-level service that persists Flyway settings as FlywayState in jpb-settings.xml, with
 * ../.jpb/jpb-settings.xml kept as a deprecated storage.
 */
package com.intellij.flyway.core.util

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
@State(name = "FlywaySettings", storages = [
  Storage("jpb-settings.xml"),
  Storage("../.jpb/jpb-settings.xml", deprecated = true)
])
internal class FlywayConfig : PersistentStateComponent<FlywayState> {
  private var myState = FlywayState()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): FlywayConfig = project.service()
  }

  override fun getState() = myState

  override fun loadState(state: FlywayState) {
    // The platform passes in the loaded state, which replaces the default instance whole rather
    // than being merged into it.
    myState = state
  }
}
