// Stand-in for the IDE host's registrar of standard resources: keeps each URL with the resource
// path and the class loader that holds it.
package com.intellij.javaee;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceRegistrarImpl implements ResourceRegistrar {
  public record Resource(@NotNull String path, @NotNull ClassLoader loader) {
  }

  private final Map<String, Resource> myResources = new LinkedHashMap<>();

  public void addInternalResource(@NotNull String url, @NotNull String path, @NotNull ClassLoader loader) {
    myResources.put(url, new Resource(path, loader));
  }

  public @NotNull Map<String, Resource> getResources() {
    return myResources;
  }
}
