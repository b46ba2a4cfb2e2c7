/*
 * Supplies the inherited dependency completion contributor with its Maven settings: the Maven
 * query context, Maven's build system id, and a registry flag that switches it on.
 */
package com.intellij.maven.completion.ex

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.util.registry.Registry
import com.intellij.repository.search.ultimate.impl.ServerDependencyCompletionContributor
import org.jetbrains.idea.maven.utils.MavenUtil

class MavenServerDependencyCompletionContributor : ServerDependencyCompletionContributor() {
  override val serverContext: ServerQueryContext
    get() = ServerQueryContext.MAVEN

  override val buildSystemId: ProjectSystemId
    get() = MavenUtil.SYSTEM_ID

  override val isEnabled: Boolean
    get() = Registry.`is`("maven.dependency.completion.contributor.server")
}
