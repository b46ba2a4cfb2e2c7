// Stand-in for the IDE host's Problems view: the tool window "Problems View" of the project.
// Opening it adds the tabs of the problemsViewPanelProvider extensions (constructed with the
// project), each customised and told of its selection.
package com.intellij.analysis.problemsView.toolWindow;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public final class ProblemsView {
  public static final String ID = "Problems View";
  public static final String PANEL_PROVIDER_EP = "com.intellij.problemsViewPanelProvider";

  private ProblemsView() {
  }

  public static @Nullable ToolWindow getToolWindow(Project project) {
    return ToolWindowManager.getInstance(project).getToolWindow(ID);
  }

  /** Registers the tool window and fills it with the tabs the providers give. */
  public static ToolWindow open(Project project) {
    // This stub registers the Problems view tool window itself and fills it with tabs when open is
    // called, unlike the IDE, which declares the window in a plugin descriptor and builds its tabs
    // in a tool window factory.
    ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow(ID);
    window.getContentManager().addContentManagerListener(new ContentManagerListener() {
      @Override
      public void selectionChanged(ContentManagerEvent event) {
        if (event.getContent().getComponent() instanceof ProblemsViewTab tab) {
          tab.selectionChangedTo(event.getOperation() == ContentManagerEvent.ContentOperation.add);
        }
      }
    });
    var application = ApplicationManager.getApplication();
    if (application != null) {
      for (String provider : application.getExtensionArea().getExtensionClassNames(PANEL_PROVIDER_EP)) {
        ProblemsViewTab tab = create(provider, project);
        if (tab != null) addTab(window, tab);
      }
    }
    return window;
  }

  public static void addTab(ToolWindow window, ProblemsViewTab tab) {
    Content content = window.getContentManager().getFactory().createContent((JComponent)tab, tab.getName(0), false);
    tab.customizeTabContent(content);
    window.getContentManager().addContent(content);
  }

  private static @Nullable ProblemsViewTab create(String providerClass, Project project) {
    try {
      Class<?> aClass = Class.forName(providerClass, true, ProblemsView.class.getClassLoader());
      var constructor = aClass.getDeclaredConstructor(Project.class);
      constructor.setAccessible(true);
      return ((ProblemsViewPanelProvider)constructor.newInstance(project)).create();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + providerClass, e);
    }
  }
}
