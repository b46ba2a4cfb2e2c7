// Stand-in for the id of an external-system (Gradle) task run.
package com.intellij.openapi.externalSystem.model.task

data class ExternalSystemTaskId(val id: Long)
