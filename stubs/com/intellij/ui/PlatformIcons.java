// Stand-in for the IDE host's platform icon ids.
package com.intellij.ui;

public enum PlatformIcons {
  Parameter
}
