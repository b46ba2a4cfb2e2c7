// Stand-in for the repository-search plug-in's dependency completion from a search server: what a
// build-system contributor tells it (the server's query context, the build system, whether it is
// on). The stand-in host has no search server, so it completes nothing.
package com.intellij.repository.search.ultimate.impl

import com.intellij.openapi.externalSystem.model.ProjectSystemId

abstract class ServerDependencyCompletionContributor {
  enum class ServerQueryContext { MAVEN, GRADLE }

  abstract val serverContext: ServerQueryContext

  abstract val buildSystemId: ProjectSystemId

  abstract val isEnabled: Boolean
}
