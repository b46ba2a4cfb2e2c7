package com.intellij.spring.modulith.model

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import java.util.concurrent.atomic.AtomicLong

/**
 * Counts the rebuilds of the modulith model of a project; cached views of the model depend on it.
 */
@Service(Service.Level.PROJECT)
class SpringModulithModelModificationTracker : ModificationTracker {
  private val count = AtomicLong()

  override fun getModificationCount(): Long = count.get()

  internal fun modelRebuilt() {
    count.incrementAndGet()
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): SpringModulithModelModificationTracker =
      project.getService(SpringModulithModelModificationTracker::class.java)
  }
}
