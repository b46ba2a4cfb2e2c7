// Stand-in for the properties plug-in's provider of references to property keys: the value of the
// element names a key of a properties file under the content roots of the project's modules.
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertiesReferenceProvider extends PsiReferenceProvider {
  private final boolean myDefaultSoft;

  public PropertiesReferenceProvider(boolean defaultSoft) {
    myDefaultSoft = defaultSoft;
  }

  public boolean isDefaultSoft() {
    return myDefaultSoft;
  }

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    String key = range.substring(element.getText());
    return new PsiReference[]{new PsiReference() {
      @Override
      public @NotNull PsiElement getElement() {
        return element;
      }

      @Override
      public @NotNull TextRange getRangeInElement() {
        return range;
      }

      /** The first properties file that holds the key. */
      @Override
      public @Nullable PsiElement resolve() {
        for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
          for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
            PropertiesFile file = find(root, key, PsiManager.getInstance(element.getProject()));
            if (file != null) return file;
          }
        }
        return null;
      }
    }};
  }

  private static @Nullable PropertiesFile find(VirtualFile dir, String key, PsiManager manager) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        PropertiesFile found = find(child, key, manager);
        if (found != null) return found;
      }
      else if ("properties".equals(child.getExtension()) && manager.findFile(child) instanceof PropertiesFile file &&
               file.getNamesMap().containsKey(key)) {
        return file;
      }
    }
    return null;
  }
}
