// Stand-in for the IDE host's notification bus: the notifications shown, per project, and on
// standard output.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public interface Notifications {
  final class Bus {
    public static final Key<List<Notification>> SHOWN = Key.create("Notifications.shown");

    private Bus() {
    }

    public static void notify(Notification notification, Project project) {
      synchronized (project) {
        List<Notification> shown = project.getUserData(SHOWN);
        if (shown == null) project.putUserData(SHOWN, shown = new ArrayList<>());
        shown.add(notification);
      }
      System.out.println("[notification] " + notification.getTitle() + ": " + notification.getContent());
    }
  }
}
