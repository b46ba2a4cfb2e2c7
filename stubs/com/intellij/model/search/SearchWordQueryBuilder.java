// Stand-in for the IDE host's word search: the occurrences of a whole word in the text of the
// project's Java files (in code: not in comments or strings is not told apart here), each at the
// innermost element that holds it.
package com.intellij.model.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.uast.UastMetaLanguage;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchWordQueryBuilder {
  private final Project myProject;
  private final String myWord;
  private GlobalSearchScope myScope;

  SearchWordQueryBuilder(@NotNull Project project, @NotNull String word) {
    myProject = project;
    myWord = word;
  }

  public @NotNull SearchWordQueryBuilder inContexts(@NotNull SearchContext context) {
    return this;
  }

  /** Java files only: the one language of UastMetaLanguage here. */
  public @NotNull SearchWordQueryBuilder inFilesWithLanguage(@NotNull UastMetaLanguage language) {
    return this;
  }

  public @NotNull SearchWordQueryBuilder inScope(@NotNull GlobalSearchScope scope) {
    myScope = scope;
    return this;
  }

  public <T> @NotNull Query<T> buildQuery(@NotNull LeafOccurrenceMapper<T> mapper) {
    return () -> {
      List<T> results = new ArrayList<>();
      Pattern word = Pattern.compile("\\b" + Pattern.quote(myWord) + "\\b");
      for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(myProject)) {
        if (myScope != null && !myScope.contains(file.getVirtualFile())) continue;
        Matcher matcher = word.matcher(file.getText());
        while (matcher.find()) {
          PsiElement start = innermost(file, matcher.start());
          results.addAll(mapper.mapOccurrence(new LeafOccurrence(file, start, matcher.start() - start.getTextRange().getStartOffset())));
        }
      }
      return results;
    };
  }

  private static PsiElement innermost(PsiElement element, int offset) {
    for (PsiElement child : element.getChildren()) {
      if (child.getTextRange() != null && child.getTextRange().getStartOffset() <= offset && offset < child.getTextRange().getEndOffset()) {
        return innermost(child, offset);
      }
    }
    return element;
  }
}
