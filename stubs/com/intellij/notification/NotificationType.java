// Stand-in for the IDE host's kinds of notification.
package com.intellij.notification;

public enum NotificationType { INFORMATION, WARNING, ERROR }
