// Stand-in for the IDE host's notification group.
package com.intellij.notification;

public class NotificationGroup {
  private final String myId;

  public NotificationGroup(String id) {
    myId = id;
  }

  public String getDisplayId() {
    return myId;
  }

  public Notification createNotification(String title, String content, NotificationType type) {
    return new Notification(myId, title, content, type);
  }

  public Notification createNotification(String content, NotificationType type) {
    return new Notification(myId, "", content, type);
  }
}
