// Stand-in for the IDE host's registry of notification groups (plugin.xml's notificationGroup
// extensions, by id); an unregistered id gives null.
package com.intellij.notification;

import com.intellij.openapi.application.ApplicationManager;

public final class NotificationGroupManager {
  private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() {
    return INSTANCE;
  }

  public NotificationGroup getNotificationGroup(String groupId) {
    var application = ApplicationManager.getApplication();
    if (application == null) return null;
    return application.getExtensionArea().getExtensionClassNames("com.intellij.notificationGroup").contains(groupId)
           ? new NotificationGroup(groupId) : null;
  }
}
