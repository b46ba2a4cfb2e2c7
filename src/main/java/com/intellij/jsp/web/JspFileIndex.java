package com.intellij.jsp.web;

import com.intellij.javaee.web.WebUtil;
import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.jsp.util.JspUtil;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The include graph of the project's JSP files.
 */
@Service(Service.Level.PROJECT)
public final class JspFileIndex {
  /** Gets each file reached, its layer (1 for the files the start file includes) and whether it was reached before. */
  public interface IncludesGraphProcessor {
    boolean process(@NotNull BaseJspFile file, int layer, boolean isCyclicReference);
  }

  public static @NotNull JspFileIndex getInstance(@NotNull Project project) {
    return project.getService(JspFileIndex.class);
  }

  /**
   * Walks the files that file includes, breadth first, layer by layer; a file reached again (a
   * cycle or a second path) is handed on as cyclic and not walked again. With includesOnly false
   * the preludes and codas of each file count as its includes too. A processor returning false
   * stops the walk; the result is false then.
   */
  public boolean traverseIncludesGraph(@NotNull BaseJspFile file, @NotNull IncludesGraphProcessor processor, boolean includesOnly) {
    Set<BaseJspFile> seen = new HashSet<>();
    seen.add(file);
    List<BaseJspFile> layer = List.of(file);
    for (int depth = 1; !layer.isEmpty(); depth++) {
      List<BaseJspFile> next = new ArrayList<>();
      for (BaseJspFile current : layer) {
        List<BaseJspFile> children = new ArrayList<>();
        if (!includesOnly) addResolved(WebUtil.getPreludes(current), children);
        for (XmlTag include : JspDirectiveCollector.collectDirectives(current, JspDirectiveKind.INCLUDE)) {
          JspFile child = JspUtil.resolveIncludeDirective(include);
          if (child != null) children.add(child);
        }
        if (!includesOnly) addResolved(WebUtil.getCodas(current), children);
        for (BaseJspFile child : children) {
          boolean cyclic = !seen.add(child);
          if (!processor.process(child, depth, cyclic)) return false;
          if (!cyclic) next.add(child);
        }
      }
      layer = next;
    }
    return true;
  }

  private static void addResolved(List<PathReference> references, List<BaseJspFile> files) {
    for (PathReference reference : references) {
      if (reference.resolve() instanceof BaseJspFile file) files.add(file);
    }
  }
}
