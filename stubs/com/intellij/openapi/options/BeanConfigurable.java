// Stand-in for the IDE host's settings page over a bean: a titled group of check boxes, each bound to
// a boolean property of the bean.
package com.intellij.openapi.options;

import kotlin.reflect.KMutableProperty0;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BeanConfigurable<T> {
  /** A check box: its title and the property it edits. */
  public record CheckBox(String title, KMutableProperty0<Boolean> property) {
  }

  private final T myInstance;
  private final @Nullable String myTitle;
  private final List<CheckBox> myCheckBoxes = new ArrayList<>();

  protected BeanConfigurable(@NotNull T beanInstance) {
    this(beanInstance, null);
  }

  protected BeanConfigurable(@NotNull T beanInstance, @Nullable String title) {
    myInstance = beanInstance;
    myTitle = title;
  }

  protected @NotNull T getInstance() {
    return myInstance;
  }

  public @Nullable String getTitle() {
    return myTitle;
  }

  protected void checkBox(@NotNull String title, @NotNull KMutableProperty0<Boolean> property) {
    myCheckBoxes.add(new CheckBox(title, property));
  }

  public @NotNull List<CheckBox> getCheckBoxes() {
    return myCheckBoxes;
  }
}
