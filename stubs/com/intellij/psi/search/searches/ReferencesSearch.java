// Stand-in for the IDE host's search of the references to an element: the references of the attribute
// values and tags of the XML and JSP files under the modules' content roots (the element's web root when
// no module holds it) that resolve to it.
package com.intellij.psi.search.searches;

import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the XML files under each module's content root, or under the element's web root when no
 * content root is found, and keeps the tag and attribute-value references that resolve to the
 * element; the IDE's search also finds references in other languages, such as Java code.
 */
public final class ReferencesSearch {
  private ReferencesSearch() {
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element) {
    return () -> {
      List<VirtualFile> roots = new ArrayList<>();
      for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
        roots.addAll(List.of(ModuleRootManager.getInstance(module).getContentRoots()));
      }
      if (roots.isEmpty() && element.getContainingFile() != null) {
        VirtualFile webRoot = WebUtil.getWebRoot(element.getContainingFile());
        if (webRoot != null) roots.add(webRoot);
      }
      List<PsiReference> result = new ArrayList<>();
      for (VirtualFile root : roots) collect(root, element, PsiManager.getInstance(element.getProject()), result);
      return result;
    };
  }

  private static void collect(VirtualFile dir, PsiElement target, PsiManager manager, List<PsiReference> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        collect(child, target, manager, result);
      }
      else if (manager.findFile(child) instanceof XmlFile file) {
        file.accept(new XmlRecursiveElementVisitor() {
          @Override
          public void visitElement(@NotNull PsiElement element) {
            PsiReference[] references = element instanceof XmlAttributeValue value ? value.getReferences()
                                        : element instanceof XmlTag tag ? tag.getReferences() : PsiReference.EMPTY_ARRAY;
            for (PsiReference reference : references) {
              if (reference.isReferenceTo(target)) result.add(reference);
            }
            super.visitElement(element);
          }
        });
      }
    }
  }
}
