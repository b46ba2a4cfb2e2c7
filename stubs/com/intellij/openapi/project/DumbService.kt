// Stand-in for the IDE host's indexing state: this host builds no indexes, so it is never dumb.
package com.intellij.openapi.project

class DumbService {
  val isDumb: Boolean
    get() = false

  /** Counts the ends of indexing; this host never indexes, so it stays as it is. */
  val modificationTracker: com.intellij.openapi.util.ModificationTracker = com.intellij.openapi.util.SimpleModificationTracker()

  companion object {
    private val INSTANCE = DumbService()

    @JvmStatic
    fun getInstance(project: Project): DumbService = INSTANCE

    @JvmStatic
    fun isDumb(project: Project): Boolean = false
  }
}
