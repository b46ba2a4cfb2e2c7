// Stand-in for the IDE host's web helpers: the preludes and codas of a JSP page are the files that the
// include-prelude and include-coda elements of WEB-INF/web.xml name (paths from the web root). The web
// facet of a file is its web root; the JSP property groups of web.xml that match a file are read from it.
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.model.xml.JspPropertyGroup;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class WebUtil {
  private WebUtil() {
  }

  public static @NotNull List<PathReference> getPreludes(@NotNull PsiFile file) {
    return getIncludes(file, "include-prelude");
  }

  public static @NotNull List<PathReference> getCodas(@NotNull PsiFile file) {
    return getIncludes(file, "include-coda");
  }

  /** The web root above the file: the nearest directory that holds WEB-INF. */
  public static @Nullable VirtualFile getWebRoot(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    for (VirtualFile run = virtualFile == null ? null : virtualFile.getParent(); run != null; run = run.getParent()) {
      if (run.findFileByRelativePath("WEB-INF") != null) return run;
    }
    return null;
  }

  private static List<PathReference> getIncludes(PsiFile file, String element) {
    List<PathReference> result = new ArrayList<>();
    VirtualFile root = getWebRoot(file);
    VirtualFile webXml = root == null ? null : root.findFileByRelativePath("WEB-INF/web.xml");
    if (webXml == null) return result;
    PsiManager manager = PsiManager.getInstance(file.getProject());
    if (!(manager.findFile(webXml) instanceof XmlFile xml) || xml.getRootTag() == null) return result;
    XmlTag config = xml.getRootTag().findFirstSubTag("jsp-config");
    if (config == null) return result;
    for (XmlTag group : config.getSubTags()) {
      if (!group.getName().equals("jsp-property-group")) continue;
      for (XmlTag include : group.getSubTags()) {
        if (!include.getName().equals(element)) continue;
        String path = include.getText().replaceAll("<[^>]*>", "").trim();
        result.add(new PathReference(path, () -> {
          VirtualFile target = root.findFileByRelativePath(path);
          return target == null ? null : manager.findFile(target);
        }));
      }
    }
    return result;
  }

  public static @Nullable WebFacet getWebFacet(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file == null ? null : getWebFacet(file.getOriginalFile().getVirtualFile(), element.getProject());
  }

  /** The facet of the web root above the file (the nearest folder that holds WEB-INF), its version from web.xml. */
  public static @Nullable WebFacet getWebFacet(@Nullable VirtualFile file, @NotNull Project project) {
    for (VirtualFile run = file == null ? null : file.getParent(); run != null; run = run.getParent()) {
      if (run.findFileByRelativePath("WEB-INF") == null) continue;
      XmlTag webApp = getWebXmlRoot(run, project);
      String version = webApp == null ? null : webApp.getAttributeValue("version");
      return new WebFacet(run, project, ModuleUtilCore.findModuleForFile(file, project), WebAppVersion.of(version));
    }
    return null;
  }

  public static boolean processMatchingJspGroups(@NotNull PsiFile file, @NotNull Processor<JspPropertyGroup> processor) {
    return processMatchingJspGroups(file.getProject(), file.getOriginalFile().getVirtualFile(), processor);
  }

  /**
   * Hands the processor each jsp-property-group of web.xml with a url-pattern that matches the file, in order;
   * false when the processor stopped.
   */
  public static boolean processMatchingJspGroups(@NotNull Project project, @Nullable VirtualFile file,
                                                 @NotNull Processor<JspPropertyGroup> processor) {
    WebFacet facet = getWebFacet(file, project);
    XmlTag webApp = facet == null ? null : getWebXmlRoot(facet.getWebRoot(), project);
    XmlTag config = webApp == null ? null : webApp.findFirstSubTag("jsp-config");
    if (config == null) return true;
    String path = file.getPath().substring(facet.getWebRoot().getPath().length());
    for (XmlTag group : config.getSubTags()) {
      if (!group.getName().equals("jsp-property-group")) continue;
      boolean matches = false;
      for (XmlTag pattern : group.getSubTags()) {
        if (pattern.getName().equals("url-pattern") && matchesUrlPattern(pattern.getValue().getTrimmedText(), path)) matches = true;
      }
      if (matches && !processor.process(new JspPropertyGroup() {
        @Override
        public @NotNull GenericDomValue<Boolean> getElIgnored() {
          return value(group, "el-ignored", Boolean::valueOf);
        }

        @Override
        public @NotNull GenericDomValue<String> getPageEncoding() {
          return value(group, "page-encoding", text -> text);
        }
      })) {
        return false;
      }
    }
    return true;
  }

  /** "*.ext" matches by extension, "/dir/*" the paths under it, any other pattern the path itself. */
  private static boolean matchesUrlPattern(String pattern, String path) {
    if (pattern.startsWith("*.")) return path.endsWith(pattern.substring(1));
    if (pattern.endsWith("/*")) return path.startsWith(pattern.substring(0, pattern.length() - 1)) || path.equals(pattern.substring(0, pattern.length() - 2));
    return path.equals(pattern);
  }

  private static <T> GenericDomValue<T> value(XmlTag group, String name, java.util.function.Function<String, T> converter) {
    XmlTag tag = group.findFirstSubTag(name);
    String text = tag == null ? null : tag.getValue().getTrimmedText();
    return new GenericDomValue<>() {
      @Override
      public @Nullable T getValue() {
        return text == null ? null : converter.apply(text);
      }

      @Override
      public @Nullable String getStringValue() {
        return text;
      }
    };
  }

  private static @Nullable XmlTag getWebXmlRoot(VirtualFile webRoot, Project project) {
    VirtualFile webXml = webRoot.findFileByRelativePath("WEB-INF/web.xml");
    return webXml != null && PsiManager.getInstance(project).findFile(webXml) instanceof XmlFile xml ? xml.getRootTag() : null;
  }
}
