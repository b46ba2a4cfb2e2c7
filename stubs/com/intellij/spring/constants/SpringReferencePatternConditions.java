// Stand-in for the Spring plug-in's pattern conditions. The stand-in has no Spring facets: a project has
// one when a module has the Spring core library (SpringCommonUtils.isSpringConfigured).
package com.intellij.spring.constants;

import com.intellij.patterns.PatternCondition;
import com.intellij.psi.PsiElement;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public final class SpringReferencePatternConditions {
  public static final PatternCondition<PsiElement> PROJECT_HAS_SPRING_FACETS_CONDITION = new PatternCondition<>("projectHasSpringFacets") {
    @Override
    public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
      return SpringCommonUtils.isSpringConfigured(element.getProject());
    }
  };

  private SpringReferencePatternConditions() {
  }
}
