/*
 * Builds file references over an element's path text and widens them for tag directories. When the
 * path begins with /WEB-INF/tags, the WEB-INF segment also resolves to every WEB-INF package
 * directory visible to the module, including dependencies and libraries. Completion offers the
 * tagdir URIs that JspManager lists for the module, cut to fit the segment being completed.
 */
package com.intellij.jsp.web.tld;

import com.intellij.jsp.JspManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class TagdirReferenceProvider extends PsiReferenceProvider {

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return new FileReferenceSet(element)
    {
      @Override
      public FileReference createFileReference(final TextRange range, final int index, final String text)
      {
        return new FileReference(this, range, index, text)
        {
          @Override
          protected ResolveResult @NotNull [] innerResolve(boolean caseSensitive, @NotNull PsiFile containingFile)
          {
            // Normal file resolution runs first, and its results are always kept; package
            // directories are only appended after them.
            final ResolveResult[] results = super.innerResolve(caseSensitive, containingFile);
            final String pathString = getFileReferenceSet().getPathString();
            // Only paths under /WEB-INF/tags are widened, and within them only the segment whose
            // text is exactly WEB-INF.
            if (!pathString.startsWith(TagdirSupport.WEB_INF + "tags")) return results;
            if (!"WEB-INF".equals(getCanonicalText())) return results;

            final JavaPsiFacade manager= JavaPsiFacade.getInstance(getElement().getProject());
            // Strips the leading slash and turns slashes into dots: "/WEB-INF/tags" becomes the
            // package name "WEB-INF.tags".
            final PsiPackage tagsPackage = manager.findPackage((TagdirSupport.WEB_INF + "tags").substring(1).replace('/', '.'));
            if(tagsPackage == null) return results;

            final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
            if (module == null) return results;

            final PsiPackage webInfPackage = tagsPackage.getParentPackage();
            // A package named WEB-INF.tags always has WEB-INF as its parent.
            assert webInfPackage != null;

            final List<ResolveResult> list = new ArrayList<>(Arrays.asList(results));
            // The scope covers the module, its dependencies and libraries; false leaves test
            // sources out.
            final PsiDirectory[] dirs = webInfPackage.getDirectories(module.getModuleWithDependenciesAndLibrariesScope(false));
            list.addAll(
              ContainerUtil.map(
                dirs,
                (Function<PsiDirectory, ResolveResult>)PsiElementResolveResult::new
              )
            );
            return list.toArray(ResolveResult.EMPTY_ARRAY);
          }

          @Override
          public Object @NotNull [] getVariants() {
            final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
            if (module == null) return EMPTY_ARRAY;

            // Only URIs of the form urn:jsptagdir:/WEB-INF/tags... are offered, with the prefix
            // removed.
            final String[] possibleTldUris = JspManager.getInstance(getElement().getProject()).getPossibleTldUris(module);
            final List<String> result = new ArrayList<>();
            final int startOffset = ElementManipulators.getOffsetInElement(getElement());
            final int stringPartEndOffset = getRangeInElement().getStartOffset();
            // Offset of this segment within the path value. If the value starts at 1 in the
            // element and this segment at 2, offset is 1, so "/WEB-INF/tags/util" yields
            // "WEB-INF/tags/util".
            final int offset = stringPartEndOffset - startOffset;

            for (@NonNls String uri : possibleTldUris) {
              if (StringUtil.startsWithConcatenation(uri, "urn:jsptagdir:", TagdirSupport.WEB_INF + "tags")) {
                final String tagPath = uri.substring("urn:jsptagdir:".length());
                // Paths no longer than the offset would give an empty or out-of-range substring,
                // so they are skipped.
                if (tagPath.length() > offset) result.add(tagPath.substring(offset));
              }
            }

            return ArrayUtil.toObjectArray(result);
          }
        };
      }
    }.getAllReferences();
  }
}
