/*
 * Tests that run info, meaning the modules and active profiles of a launch, is taken from a Spring
 * Boot run configuration and that other run configurations give none.
 */
package com.intellij.spring.boot.liquibase

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.host.HostProject
import com.intellij.openapi.module.Module
import com.intellij.spring.boot.run.SpringBootApplicationRunConfiguration
import org.jetbrains.plugins.gradle.service.execution.GradleCommandLine
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.nio.file.Path

class SpringLiquibaseRunInfoProviderTest {
  @Test
  fun projectModulesAndActiveProfilesOfABootRunOnly() {
    val project = HostProject()
    val module = com.intellij.host.HostModule.create(project, "app", Path.of("."))
    // The active profiles are one comma-separated string.
    val run = SpringBootApplicationRunConfiguration(project, "App", arrayOf(module), "dev,local")
    // The !! expects non-null info for a Spring Boot run.
    val info = SpringLiquibaseRunInfoProvider().getInfo(ExecutionEnvironment(run))!!
    assertEquals(listOf(module), info.modules)
    // "dev,local" is split at the comma into two profiles, in order.
    assertEquals(listOf("dev", "local"), info.profiles)

    run.activeProfiles = ""
    // An empty profile string gives an empty list, not a list holding one empty name.
    assertEquals(emptyList<String>(), SpringLiquibaseRunInfoProvider().getInfo(ExecutionEnvironment(run))!!.profiles)
    // A Gradle run configuration gives null.
    assertNull(SpringLiquibaseRunInfoProvider().getInfo(ExecutionEnvironment(GradleRunConfiguration("Other", GradleCommandLine.parse("run")))))
  }
}
