// Stand-in for the Liquibase-ORM plug-in's action that writes a snapshot of the event's database:
// the snapshot engine is not in this host, so performing it tells the user so.
package com.intellij.liquibase.orm.action

import com.intellij.jpa.jpb.model.action.JpbProjectAction
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP
import com.intellij.liquibase.orm.util.showDiffGenerationGroupNotification
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

open class GenerateSnapshotAction : JpbProjectAction() {
  override fun doActionPerformed(e: AnActionEvent, project: Project) {
    val dataStore = EventDataProviderEP.AGGREGATOR.getRdbmsDataStore(e)
    showDiffGenerationGroupNotification(project, "No snapshot of ${dataStore?.id ?: "the database"}: the snapshot engine is not in this host", NotificationType.WARNING)
  }
}
