/*
 * Resolves JSP include directives to files and gathers the set of files that a JSP file pulls in
 * through preludes, include directives and codas. An include path comes from the directive's file
 * attribute, is turned into a file reference set and is resolved. When there are several
 * candidates, the shortest path under the including file's directory wins. Files are added to one
 * shared set, and the code recurses only when a file is newly added, so repeats and cycles end the
 * walk. In dumb mode the code scans directives directly; otherwise the project's JSP include index
 * traverses the include graph.
 */
package com.intellij.jsp.util;

import com.intellij.javaee.web.WebUtil;
import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.jsp.psi.BaseJspUtil;
import com.intellij.jsp.web.JspFileIndex;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspxIncludePathReferenceProvider;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JspUtil {
  private static final Logger LOG = Logger.getInstance(JspUtil.class);

  private JspUtil() {
  }

  /**
   * Returns null when the include's file attribute cannot be resolved; otherwise the resolved file
   * goes through JspPsiUtil.getJspFile.
   */
  public static @Nullable JspFile resolveIncludeDirective(final @NotNull XmlTag tag) {
    final PsiFile fileReference = resolveFileInclude(tag);
    if (fileReference == null) return null;
    return JspPsiUtil.getJspFile(fileReference);
  }

  public static @Nullable PsiFile resolveFileInclude(final @NotNull XmlTag tag) {
    // Precondition: the tag is valid and is an include directive. LOG.assertTrue reports a
    // mismatch but does not stop execution.
    assert tag.isValid();
    LOG.assertTrue(BaseJspUtil.getDirectiveKindByTag(tag) == JspDirectiveKind.INCLUDE);
    return resolvePsiFileReferenceInAttribute(tag, "file");
  }

  /**
   * Returns null as soon as a step fails: the attribute is missing, it has no value element, or
   * the path does not resolve to a PsiFile.
   */
  static @Nullable JspFile resolvePsiFileReferenceInAttribute(final @NotNull XmlTag tag, final @NonNls String name) {
    final XmlAttribute attr = tag.getAttribute(name, null);
    if (attr == null) return null;
    final XmlAttributeValue valueElement = attr.getValueElement();
    if (valueElement == null) return null;
    final PsiFile referenceViaFileReferenceSet = resolveFileReference(valueElement);
    if (referenceViaFileReferenceSet == null) return null;
    return JspPsiUtil.getJspFile(referenceViaFileReferenceSet);
  }

  public static @Nullable PsiFileSystemItem resolveReferenceSet(@NotNull final FileReferenceSet referenceSet, @NotNull PsiFile context) {
    // The last reference in the set stands for the final path segment, so its resolution is the
    // target item.
    final FileReference lastReference = referenceSet.getLastReference();
    if (null == lastReference) return null;
    final ResolveResult[] resolveResults = lastReference.multiResolve(false);
    if (resolveResults.length == 0) return null;
    for (ResolveResult result : resolveResults) {
      if (result == null) {
        LOG.error(lastReference + " returned null");
      }
    }
    // A single candidate is returned as it is, without checking isValidResult.
    if (resolveResults.length == 1) return (PsiFileSystemItem)resolveResults[0].getElement();
    // several candidates: prefer the shortest path below the context file's directory
    PsiFileSystemItem best = null;
    final VirtualFile virtualFile = context.getVirtualFile();
    // Without a virtual file for the context there is no directory to compare against, so the
    // first candidate is returned.
    if (virtualFile == null) return (PsiFileSystemItem)resolveResults[0].getElement();
    final String currentPath = virtualFile.getParent().getPath();
    // With context directory /web/a, candidates /web/a/x/inc.jsp and /web/a/inc.jsp yield
    // /web/a/inc.jsp, the shorter path. Paths not below /web/a are ignored.
    for (ResolveResult result : resolveResults) {
      // The trailing "/" keeps sibling directories that share a prefix out of the match. With
      // /web/a as the directory, /web/ab/inc.jsp is rejected while /web/a/inc.jsp matches.
      if (result.isValidResult() &&
          result.getElement() instanceof PsiFileSystemItem &&
          ((PsiFileSystemItem)result.getElement()).getVirtualFile().getPath().startsWith(currentPath + "/") &&
          (best == null || ((PsiFileSystemItem)result.getElement()).getVirtualFile().getPath().length() <
                           best.getVirtualFile().getPath().length())) {
        best = (PsiFileSystemItem)result.getElement();
      }
    }
    // If no candidate is valid and below the directory, the first result is returned.
    return best != null ? best : (PsiFileSystemItem)resolveResults[0].getElement();
  }

  private static @Nullable PsiFile resolveFileReference(final @NotNull PsiElement valueElement) {
    // The quotes around the attribute text are removed before the path is turned into a reference
    // set.
    final String path = StringUtil.unquoteString(valueElement.getText());
    final FileReferenceSet referenceSet = JspxIncludePathReferenceProvider.getFileReferenceSet(path, valueElement, 1, null);
    final PsiFileSystemItem ref = resolveReferenceSet(referenceSet, valueElement.getContainingFile());
    // A result that is a directory or any other non-file item yields null.
    return ref instanceof PsiFile ? (PsiFile)ref : null;
  }

  /**
   * Walks preludes, then include directives, then codas, all feeding the same set. The starting
   * file is not added itself.
   */
  private static void collectAllIncludedFilesRecursively(final @NotNull BaseJspFile jspFile,
                                                         @NotNull final Set<? super BaseJspFile> result,
                                                         final boolean includesOnly,
                                                         boolean dumb
                                                         ) {
    addPreludes(jspFile, result, includesOnly, dumb);
    addIncludes(jspFile, result, includesOnly, dumb);
    addCodas(jspFile, result, includesOnly, dumb);
  }

  public static void addIncludes(final @NotNull BaseJspFile jspFile, @NotNull final Set<? super BaseJspFile> result, final boolean includesOnly, boolean dumb) {
    if (dumb) {
      Collection<XmlTag> allIncludes = JspDirectiveCollector.collectDirectives(jspFile, JspDirectiveKind.INCLUDE);
      for (XmlTag include: allIncludes) {
        JspFile child = resolveIncludeDirective(include);
        // result.add returns false for a file already collected, so shared includes and cycles are
        // not walked twice. Nested includes recurse with includesOnly and dumb both true.
        if (child != null && result.add(child)) {
          collectAllIncludedFilesRecursively(child, result, true, true);
        }
      }
    } else {
      // Every file the index reports is added, whatever its layer or cyclic flag. The set removes
      // duplicates, and returning true keeps the traversal going.
      JspFileIndex.getInstance(jspFile.getProject()).traverseIncludesGraph(jspFile, (file, layer, isCyclicReference)->{
        result.add(file);
        return true;
      }, includesOnly);
    }
  }

  public static void addPreludes(final @NotNull BaseJspFile jspFile, @NotNull final Set<? super BaseJspFile> toVisit, final boolean includesOnly, boolean dumb) {
    for (PathReference prelude : WebUtil.getPreludes(jspFile)) {
      final PsiElement rurl = prelude.resolve();
      // Unresolved preludes and preludes that are not JSP files are skipped. A newly added prelude
      // is walked recursively for its own preludes, includes and codas.
      if (rurl instanceof BaseJspFile && toVisit.add((BaseJspFile)rurl)) {
        collectAllIncludedFilesRecursively((BaseJspFile)rurl, toVisit, includesOnly, dumb);
      }
    }
  }

  private static void addCodas(final @NotNull BaseJspFile jspFile, @NotNull final Set<? super BaseJspFile> toVisit, final boolean includesOnly, boolean dumb) {
    for (PathReference coda : WebUtil.getCodas(jspFile)) {
      final PsiElement rurl = coda.resolve();
      // Codas follow the same rules as preludes: only newly added BaseJspFile targets are walked
      // further.
      if (rurl instanceof BaseJspFile && toVisit.add((BaseJspFile)rurl)) {
        collectAllIncludedFilesRecursively((BaseJspFile)rurl, toVisit, includesOnly, dumb);
      }
    }
  }

  /**
   * Collects the file's own preludes plus the given include tags and everything they pull in, but
   * not the file's own codas. Only JspFile entries are visited, in HashSet order, which is
   * unspecified.
   */
  public static void visitAllIncludes(@NotNull JspFile jspFile, @NotNull Set<? extends XmlTag> includes, @NotNull JavaJspElementVisitor visitor) {
    final Set<BaseJspFile> toVisit = new HashSet<>(10);
    // Dumb mode is read once here and that value is used for the whole collection.
    boolean dumb = DumbService.getInstance(jspFile.getProject()).isDumb();
    addPreludes(jspFile, toVisit, true, dumb);
    for (final XmlTag include : includes) {
      final JspFile child = resolveIncludeDirective(include);
      if (child != null && toVisit.add(child)) {
        collectAllIncludedFilesRecursively(child, toVisit, true, dumb);
      }
    }
    for (BaseJspFile include : toVisit) {
      if (include instanceof JspFile) {
        visitor.visitJspFile((JspFile)include);
      }
    }
  }


  public static <T extends BaseJspFile> void visitAllIncludedFilesRecursively(final @NotNull T jspFile,
                                                                             final boolean includesOnly,
                                                                             final @NotNull Processor<? super T> visitor) {
    final Set<T> result = collectAllIncludedFilesRecursively(jspFile, includesOnly);
    for (T file : result) {
      // Visiting stops at the first file for which the processor returns false.
      if (!visitor.process(file)) return;
    }
  }

  /**
   * The returned set does not hold jspFile itself unless some include chain leads back to it.
   */
  public static @NotNull <T extends BaseJspFile> Set<T> collectAllIncludedFilesRecursively(@NotNull final T jspFile,
                                                                                          final boolean includesOnly) {
    final Set<BaseJspFile> result = new HashSet<>(10);
    collectAllIncludedFilesRecursively(jspFile, result, includesOnly, DumbService.getInstance(jspFile.getProject()).isDumb());
    // The double cast through Set<?> returns the collected BaseJspFile set typed as Set<T>; no
    // element is checked against T.
    return (Set<T>)(Set<?>)result;
  }
}
