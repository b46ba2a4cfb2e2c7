// Stand-in for the IDE host's insert handler of tags from other namespaces: suggests a prefix for a namespace.
package com.intellij.codeInsight.completion;

import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public final class ExtendedTagInsertHandler {
  private ExtendedTagInsertHandler() {
  }

  /** The last word of the namespace's path (e.g. "core" for ".../jstl/core"), lower case; "ns" when it has none. */
  public static @NotNull String suggestPrefix(@NotNull XmlFile file, @NotNull String namespace) {
    String[] parts = namespace.split("[/:#.]");
    for (int i = parts.length - 1; i >= 0; i--) {
      if (!parts[i].isEmpty() && Character.isLetter(parts[i].charAt(0))) return parts[i].toLowerCase(Locale.ROOT);
    }
    return "ns";
  }
}
