// Stand-in for the IDE host's order enumerator: the runtime libraries of a project are the jars
// of the class path this host runs on (the project folder has no library settings of its own).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class OrderEnumerator {
  private OrderEnumerator() {
  }

  public static OrderEnumerator orderEntries(Project project) {
    return new OrderEnumerator();
  }

  private com.intellij.openapi.module.Module myModule;

  /** The order entries of a module: its library dependencies, as the build tool imported them. */
  public static OrderEnumerator orderEntries(com.intellij.openapi.module.Module module) {
    OrderEnumerator enumerator = new OrderEnumerator();
    enumerator.myModule = module;
    return enumerator;
  }

  /** The stand-in's modules depend on no other module, so their own entries are all there is. */
  public OrderEnumerator recursively() {
    return this;
  }

  /** Each library of the module until the processor says false. */
  public void forEachLibrary(com.intellij.util.Processor<? super com.intellij.openapi.roots.libraries.Library> processor) {
    if (myModule == null) return;
    for (OrderEntry entry : ModuleRootManager.getInstance(myModule).getOrderEntries()) {
      if (entry instanceof LibraryOrderEntry library && !processor.process((com.intellij.openapi.roots.libraries.Library)library::getLibraryName)) return;
    }
  }

  public OrderEnumerator librariesOnly() {
    return this;
  }

  public OrderEnumerator runtimeOnly() {
    return this;
  }

  public OrderEnumerator classes() {
    return this;
  }

  /** A jar whose manifest lists the class path (as a test runner's is) stands for the jars it lists. */
  public void collectPaths(PathsList paths) {
    for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
      if (!entry.endsWith(".jar")) continue;
      String manifestClassPath = null;
      try (JarFile jar = new JarFile(entry)) {
        Manifest manifest = jar.getManifest();
        if (manifest != null) manifestClassPath = manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
      }
      catch (IOException ignored) {
      }
      if (manifestClassPath == null) {
        paths.add(entry);
        continue;
      }
      for (String listed : manifestClassPath.trim().split("\\s+")) {
        try {
          String path = Path.of(new File(entry).toURI().resolve(listed)).toString();
          if (path.endsWith(".jar")) paths.add(path);
        }
        catch (IllegalArgumentException ignored) {
        }
      }
    }
  }
}
