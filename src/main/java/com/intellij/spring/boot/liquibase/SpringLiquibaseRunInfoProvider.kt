/*
 * Builds Liquibase run info from a Spring Boot application run configuration, returning null for
 * any other run profile.
 */
package com.intellij.spring.boot.liquibase

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.liquibase.core.extension.LiquibaseRunInfoProvider
import com.intellij.spring.boot.run.SpringBootApplicationRunConfiguration

internal class SpringLiquibaseRunInfoProvider : LiquibaseRunInfoProvider {
    override fun getInfo(env: ExecutionEnvironment): LiquibaseRunInfoProvider.LiquibaseRunInfo? {
        val springRunProfile = env.runProfile as? SpringBootApplicationRunConfiguration ?: return null

        // Active profiles are split on commas, so "dev,local" becomes [dev, local]; an empty
        // string gives an empty list instead of one blank entry, and entries are not trimmed.
        return LiquibaseRunInfoProvider.LiquibaseRunInfo(
            project = springRunProfile.project,
            modules = springRunProfile.modules.toList(),
            profiles = springRunProfile.activeProfiles.takeIf { it.isNotEmpty() }?.split(",")?.toList() ?: emptyList()
        )
    }
}
