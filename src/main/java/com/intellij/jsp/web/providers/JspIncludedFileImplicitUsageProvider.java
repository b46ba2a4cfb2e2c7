/*
 * Reports implicit reads, writes and usages of an element only in JSP files that include other
 * files or are included by them. isUnusedImportEnabled makes that decision, and getSearcher turns
 * it into either a reference search or null. The three checks then scan the search results: any
 * reference at all counts as a usage, while a read or a write needs a reference inside an
 * expression that is accessed that way.
 */
package com.intellij.jsp.web.providers;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.codeInsight.daemon.UnusedImportProvider;
import com.intellij.jsp.JspSpiUtil;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JspIncludedFileImplicitUsageProvider implements ImplicitUsageProvider, UnusedImportProvider {

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    Query<PsiReference> query = getSearcher(element);
    if (query == null) {
      return false;
    }

    for (PsiReference reference : query.asIterable()) {
      // Passing false lets the reference element count if it is an expression itself. The write
      // check below does the same.
      PsiExpression enclosingExpr = PsiTreeUtil.getParentOfType(reference.getElement(), PsiExpression.class, false);
      if (enclosingExpr != null && PsiUtil.isAccessedForReading(enclosingExpr)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    Query<PsiReference> query = getSearcher(element);
    // findFirst stops at the first hit, so a usage is confirmed without walking the whole query.
    return query != null && query.findFirst() != null;
  }

  @Nullable
  private Query<PsiReference> getSearcher(PsiElement element) {
    // Returning null instead of an empty query lets every caller skip the search entirely when the
    // condition does not hold.
    if (isUnusedImportEnabled(element)) {
      return ReferencesSearch.search(element);
    }
    return null;
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    Query<PsiReference> query = getSearcher(element);
    if (query == null) {
      return false;
    }

    for (PsiReference reference : query.asIterable()) {
      // References with no enclosing expression are ignored here, as they are in isImplicitRead.
      PsiExpression enclosingExpr = PsiTreeUtil.getParentOfType(reference.getElement(), PsiExpression.class, false);
      if (enclosingExpr != null && PsiUtil.isAccessedForWriting(enclosingExpr)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isUnusedImportEnabled(@NotNull PsiElement element) {
    if (JspPsiUtil.isInJspFile(element)) {
      JspFile jspFile = JspPsiUtil.getJspFile(element);
      if (jspFile != null) {
        final boolean doubleCheckUsages = JspSpiUtil.isIncludedOrIncludesSomething(jspFile);
        if (doubleCheckUsages) {
          return true;
        }
      }
    }
    return false;
  }
}
