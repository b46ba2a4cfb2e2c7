// Stand-in for the IDE host's action of a notification.
package com.intellij.notification;

public abstract class NotificationAction {
  private final String myText;

  protected NotificationAction(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public abstract void actionPerformed(Notification notification);

  /** Runs the action, then expires the notification. */
  public static NotificationAction createSimpleExpiring(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(Notification notification) {
        action.run();
        notification.expire();
      }
    };
  }
}
