/*
 * Loads the Vaadin logo as a Swing icon from the class's resources.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class VaadinIcons {
  public static final Icon Vaadin_icon = IconLoader.getIcon("/icons/vaadin.svg", VaadinIcons.class);
}
