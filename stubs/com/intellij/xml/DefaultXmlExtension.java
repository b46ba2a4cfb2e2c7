// Stand-in for the XML plug-in's default extension: the namespaces that may hold a tag of a name. The
// stand-in asks no namespace descriptor, so every namespace may.
package com.intellij.xml;

import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class DefaultXmlExtension {
  public static @NotNull Set<String> filterNamespaces(@NotNull Set<String> namespaces, @Nullable String tagName, @NotNull XmlFile context) {
    return namespaces;
  }
}
