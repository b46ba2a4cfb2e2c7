// Stand-in for the properties plug-in's reference to a property key: the value of the element names a
// key of a properties file of the class path.
package com.intellij.lang.properties.references;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.javaee.web.WebUtil;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.PsiElementResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PropertyReference implements PsiReference, EmptyResolveMessageProvider {
  private final String myKey;
  private final PsiElement myElement;
  private final TextRange myRange;
  private final boolean mySoft;

  /**
   * The bundle name is dropped here, so every properties file can match; the plug-in narrows the
   * search to the named bundle.
   */
  public PropertyReference(@NotNull String key, @NotNull PsiElement element, @Nullable String bundleName, boolean soft, TextRange range) {
    myKey = key;
    myElement = element;
    myRange = range;
    mySoft = soft;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  public boolean isSoft() {
    return mySoft;
  }

  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  /**
   * Each properties file of the class path that holds the key: those under the modules' content roots, and under
   * WEB-INF/classes of the page's web root.
   */
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    List<ResolveResult> results = new ArrayList<>();
    PsiManager manager = PsiManager.getInstance(myElement.getProject());
    for (Module module : ModuleManager.getInstance(myElement.getProject()).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) collect(root, manager, results);
    }
    VirtualFile webRoot = myElement.getContainingFile() == null ? null : WebUtil.getWebRoot(myElement.getContainingFile());
    VirtualFile classes = webRoot == null ? null : webRoot.findFileByRelativePath("WEB-INF/classes");
    if (classes != null && results.isEmpty()) collect(classes, manager, results);
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  private void collect(VirtualFile dir, PsiManager manager, List<ResolveResult> results) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(child, manager, results);
      else if ("properties".equals(child.getExtension()) && manager.findFile(child) instanceof PropertiesFile file &&
               file.getNamesMap().containsKey(myKey)) {
        // A match is the whole file here, where the plug-in resolves to the property itself.
        results.add(new PsiElementResolveResult(file));
      }
    }
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    return "Cannot resolve property key {0}";
  }
}
