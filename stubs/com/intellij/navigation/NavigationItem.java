// Stand-in for the IDE host's navigation item: an element the user can go to by name.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

public interface NavigationItem {
  @Nullable String getName();
}
