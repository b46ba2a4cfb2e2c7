/*
 * Injects the Properties language into string literals of a `properties` attribute in test
 * sources, where the annotation's own type carries a JUnit `@ExtendWith` that
 * `ExtendsWithSpringExtension` accepts. The platform offers each `PsiLiteralExpression` named by
 * `elementsToInjectIn` to `getLanguagesToInject`. That method first requires Spring Boot on the
 * project's classpath, then matches the literal against the lazily built `Holder` pattern. For a
 * literal that matches, it registers one injection place covering the literal's value text.
 */
package com.intellij.spring.boot.testing;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lang.properties.PropertiesLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.TestSourcesFilter;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.model.jam.testContexts.junit.ExtendsWithSpringExtension;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Injects Properties language into literals of the {@code properties} attribute of annotations
 * meta-annotated with Spring's JUnit {@code @ExtendWith} extension, in test sources.
 */
 final class SpringTestingConfigFileAttributeInjector implements MultiHostInjector {

  /**
   * Only read to check whether the project has the Spring Boot library.
   */
  private final Project myProject;

  /**
   * A nested holder class delays building the pattern until `Holder` is first accessed, which
   * happens in `getLanguagesToInject`.
   */
  private static class Holder {
    /**
     * The name-value pair may sit up to three levels above the literal, so both `properties =
     * "a=b"` and `properties = {"a=b", "c=d"}` match; in the array form the literal's parent is
     * the array initializer, whose parent is the pair.
     */
    private static final ElementPattern<PsiLiteralExpression> INLINE_PROPERTIES_ATTRIBUTE_PATTERN =
        PsiJavaPatterns.literalExpression()
            .withAncestor(
                3,
                PsiJavaPatterns.psiNameValuePair()
                    .withName("properties")
                    .inFile(
                        PlatformPatterns.psiFile().with(new PatternCondition<>("inTestSources") {
                          @Override
                          public boolean accepts(@NotNull PsiFile file, ProcessingContext context) {
                            // Using the original file keeps the test-source check working on
                            // non-physical copies of a file, which may have no virtual file of
                            // their own.
                            return TestSourcesFilter.isTestSources(file.getOriginalFile().getVirtualFile(), file.getProject());
                          }
                        })
                    )
                    .withParent(
                        PlatformPatterns.psiElement(PsiAnnotationParameterList.class).withParent(
                            PsiJavaPatterns.psiAnnotation().with(new PatternCondition<>("isAnnotatedWithSpringExtension") {
                              @Override
                              public boolean accepts(@NotNull PsiAnnotation annotation, ProcessingContext context) {
                                // An annotation whose type cannot be resolved never matches.
                                PsiClass annotationClass = annotation.resolveAnnotationType();
                                if (annotationClass == null) return false;
                                // The check looks at the annotation class itself, so a composed
                                // annotation meta-annotated with `@ExtendWith` for the Spring
                                // extension is accepted.
                                PsiAnnotation extendsWith = AnnotationUtil.findAnnotation(annotationClass, "org.junit.jupiter.api.extension.ExtendWith");
                                return ExtendsWithSpringExtension.isJUnitSpringExtension(extendsWith);
                              }
                            })
                        )
                    )
            );
  }

  SpringTestingConfigFileAttributeInjector(Project project) {
    myProject = project;
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // Checked before the pattern, so projects without Spring Boot never pay for pattern matching.
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(myProject)) return;

    if (Holder.INLINE_PROPERTIES_ATTRIBUTE_PATTERN.accepts(context)) {
      // Empty prefix and suffix, together with the manipulator's value range, make the injected
      // text exactly the literal's content without its quotes.
      registrar.startInjecting(PropertiesLanguage.INSTANCE)
          .addPlace("", "", (PsiLanguageInjectionHost)context, ElementManipulators.getValueTextRange(context))
          .doneInjecting();
    }
  }

  @Override
  public @NotNull @Unmodifiable List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    // Only literal expressions are offered to this injector, which is why the cast to
    // `PsiLanguageInjectionHost` in `getLanguagesToInject` relies on literals being hosts.
    return Collections.singletonList(PsiLiteralExpression.class);
  }
}
