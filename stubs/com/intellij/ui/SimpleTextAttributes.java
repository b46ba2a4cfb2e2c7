// Stand-in for the IDE host's text attributes of tree and list texts.
package com.intellij.ui;

/**
 * Only a name, no style or colours, unlike the IDE host's attributes.
 */
public final class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes("regular");
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes("regular bold");
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes("grayed");
  public static final SimpleTextAttributes GRAYED_SMALL_ATTRIBUTES = new SimpleTextAttributes("grayed small");
  public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes("link");

  private final String myName;

  private SimpleTextAttributes(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
