// Stand-in for the IDE host's name of a project-level extension point: each project gets its own
// extensions, made with the project when their class takes one (public or not), in the order plugin.xml registers them.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ProjectExtensionPointName<T> {
  private final String myName;
  private final Map<Project, List<T>> myExtensions = new WeakHashMap<>();

  public ProjectExtensionPointName(String name) {
    myName = name;
  }

  @SuppressWarnings("unchecked")
  public synchronized List<T> getExtensions(Project project) {
    List<T> extensions = myExtensions.get(project);
    if (extensions == null) {
      Application application = ApplicationManager.getApplication();
      List<T> created = new ArrayList<>();
      if (application != null) {
        for (String className : application.getExtensionArea().getExtensionClassNames(myName)) {
          try {
            Class<?> aClass = Class.forName(className, true, ProjectExtensionPointName.class.getClassLoader());
            try {
              var constructor = aClass.getDeclaredConstructor(Project.class);
              constructor.setAccessible(true);
              // An ExtensionNotApplicableException from the constructor ends here as
              // IllegalStateException, where IntelliJ skips that extension.
              created.add((T)constructor.newInstance(project));
            }
            catch (NoSuchMethodException e) {
              created.add((T)ExtensionsArea.instantiate(className, ProjectExtensionPointName.class.getClassLoader()));
            }
          }
          catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
          }
        }
      }
      extensions = List.copyOf(created);
      myExtensions.put(project, extensions);
    }
    return extensions;
  }

  @Override
  public String toString() {
    return myName;
  }
}
