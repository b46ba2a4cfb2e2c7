// Stand-in for the IDE host's web helpers: the preludes and codas of a JSP page are the files that the
// include-prelude and include-coda elements of WEB-INF/web.xml name (paths from the web root).
package com.intellij.javaee.web;

import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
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
}
