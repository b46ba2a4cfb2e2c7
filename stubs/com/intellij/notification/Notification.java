// Stand-in for the IDE host's notification: a group, title, text, type and actions.
package com.intellij.notification;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final List<NotificationAction> myActions = new ArrayList<>();
  private boolean myExpired;

  public Notification(String groupId, String title, String content, NotificationType type) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
  }

  private javax.swing.Icon myIcon;

  public Notification setIcon(javax.swing.Icon icon) {
    myIcon = icon;
    return this;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  /** Shows the notification in the project (the host keeps and prints it). */
  public void notify(com.intellij.openapi.project.Project project) {
    Notifications.Bus.notify(this, project);
  }

  public Notification addAction(NotificationAction action) {
    myActions.add(action);
    return this;
  }

  public String getGroupId() { return myGroupId; }

  public String getTitle() { return myTitle; }

  public String getContent() { return myContent; }

  public NotificationType getType() { return myType; }

  public List<NotificationAction> getActions() { return List.copyOf(myActions); }

  /**
   * In this stub, expire only sets the flag, unlike IntelliJ, where expiring also hides the
   * notification's balloon and runs its expiration listeners.
   */
  public void expire() { myExpired = true; }

  public boolean isExpired() { return myExpired; }
}
