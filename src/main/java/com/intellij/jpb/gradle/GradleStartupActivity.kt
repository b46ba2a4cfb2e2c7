/*
 * Registers a listener for external system task notifications when the project opens, passing it
 * the activity's coroutine scope and removing it when the project's parent disposable is disposed.
 */
package com.intellij.jpb.gradle

import com.intellij.jpa.jpb.model.core.ParentDisposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.externalSystem.service.notification.ExternalSystemProgressNotificationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.CoroutineScope

class GradleStartupActivity(private val scope: CoroutineScope) : ProjectActivity {
    init {
        // Throwing here makes the platform skip this extension, so tests run without the listener.
        if (ApplicationManager.getApplication().isUnitTestMode) {
            throw ExtensionNotApplicableException.create()
        }
    }

    override suspend fun execute(project: Project) {
        val listener = GradleSyncAfterUpdateListener(project, scope)
        ExternalSystemProgressNotificationManager.getInstance()
            .addNotificationListener(listener, ParentDisposable.getInstance(project))
    }
}
