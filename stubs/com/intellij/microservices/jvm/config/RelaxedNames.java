// Stand-in for the microservices plug-in's relaxed property names: "server-port", "server_port"
// and "server.port" written as camel case.
package com.intellij.microservices.jvm.config;

import org.jetbrains.annotations.NotNull;

public final class RelaxedNames {
  private RelaxedNames() {
  }

  /** "max-http-header-size" gives "maxHttpHeaderSize". */
  public static @NotNull String dashedPropertyNameToCamelCase(@NotNull String name) {
    return toCamelCase(name, "-");
  }

  /** Dashes, underscores and dots all separate words. */
  public static @NotNull String separatedPropertyNameToCamelCase(@NotNull String name) {
    return toCamelCase(name, "-_.");
  }

  private static String toCamelCase(String name, String separators) {
    StringBuilder result = new StringBuilder();
    boolean upper = false;
    for (char c : name.toCharArray()) {
      if (separators.indexOf(c) >= 0) {
        upper = result.length() > 0;
      }
      else {
        result.append(upper ? Character.toUpperCase(c) : c);
        upper = false;
      }
    }
    return result.toString();
  }
}
