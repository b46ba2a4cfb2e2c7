// Stand-in for the Liquibase-ORM plug-in's notifications of diff generation: a balloon of its group.
@file:JvmName("DiffGenerationNotifications")
package com.intellij.liquibase.orm.util

import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.project.Project

@JvmOverloads
fun showDiffGenerationGroupNotification(project: Project, content: String, type: NotificationType = NotificationType.INFORMATION) {
  Notifications.Bus.notify(NotificationGroupManager.getInstance().getNotificationGroup("Diff Generation").createNotification("", content, type), project)
}
