/*
 * Finds where a module launches a Spring Boot application and which configuration classes each
 * launch passes in. A word search for `SpringApplication` or `SpringApplicationBuilder` narrows
 * the search to the classes that mention them. Calls to the relevant library methods are then
 * searched only inside those classes. Each call's class-literal arguments, direct or one call
 * level down, are resolved to `PsiClass`es. Launches that yield at least one class become
 * `LauncherConfigurations` pairing the call with its classes.
 */
package com.intellij.spring.boot.utils;

import com.intellij.model.search.SearchContext;
import com.intellij.model.search.SearchService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.spring.boot.model.SpringBootAutodetectedModelsSearcher.LauncherConfigurations;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringFunctionalSearchersUtils;
import com.intellij.uast.UastMetaLanguage;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UClassLiteralExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;

public final class SpringBootAutodetectedModelsUtils {

  /**
   * Gets the launcher's configurations used to run Spring Boot application
   *
   * @param module is the source module of running uCallExpression
   * @return launcher's configurations with the scoped uCallExpression used to run the application
   */
  @NotNull
  public static Set<LauncherConfigurations> getSpringApplicationLauncherConfigurations(@NotNull Module module) {
    // Plain `SpringApplication` launches and builder-based launches are collected separately and
    // merged, with set semantics removing duplicates.
    Set<LauncherConfigurations> configurations = new HashSet<>();
    configurations.addAll(getSpringApplicationLaunchers(module));
    configurations.addAll(getSpringApplicationBuilderLaunchers(module));
    // When nothing is found the shared immutable empty set is returned instead of the mutable one,
    // so callers must not modify the result.
    return configurations.isEmpty() ? Collections.emptySet() : configurations;
  }

  private static Set<LauncherConfigurations> getSpringApplicationLaunchers(@NotNull Module module) {
    Set<LauncherConfigurations> configurations = new HashSet<>();

    // The search runs in a fresh recursion context, so recursion guards active in the caller do
    // not cut it short.
    RecursionManager.runInNewContext(() -> {
      Set<? extends LocalSearchScope> launcherScopes = getSpringApplicationLauncherScopes(module);
      // If no class in the module mentions `SpringApplication` in code, the method returns before
      // the library class is looked up.
      if (launcherScopes.isEmpty()) return;

      PsiClass springApplicationClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.boot.SpringApplication");
      if (springApplicationClass == null) return;

      // Looking the methods up by the class's simple name yields its constructors, so `new
      // SpringApplication(App.class)` is found alongside `SpringApplication.run(App.class, args)`.
      PsiMethod[] constructors = SpringFunctionalSearchersUtils.findMethods("SpringApplication", springApplicationClass);
      PsiMethod[] runs = SpringFunctionalSearchersUtils.findMethods("run", springApplicationClass);
      configurations.addAll(getLauncherConfigurations(module, runs, launcherScopes));
      configurations.addAll(getLauncherConfigurations(module, constructors, launcherScopes));
    });

    return configurations.isEmpty() ? Collections.emptySet() : configurations;
  }

  private static Set<LauncherConfigurations> getSpringApplicationBuilderLaunchers(@NotNull Module module) {
    Set<LauncherConfigurations> configurations = new HashSet<>();

    RecursionManager.runInNewContext(() -> {
      PsiClass applicationBuilderClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.boot.builder.SpringApplicationBuilder");
      if (applicationBuilderClass == null) return;

      // This yields the builder's `run(...)` call expressions found in classes mentioning
      // `SpringApplicationBuilder`, not scopes, despite the helper's name.
      Set<UCallExpression> launcherExpressions = getRunExpressionSearchScopes(applicationBuilderClass, getSpringApplicationBuilderLauncherScopes(module));
      if (launcherExpressions.isEmpty()) return;

      for (UCallExpression uCallExpression : launcherExpressions) {
        // A call without a Java PSI cannot serve as a search scope, so it is skipped.
        PsiElement expressionJavaPsi = uCallExpression.getJavaPsi();
        if (expressionJavaPsi == null) continue;

        // `parent`, `child` and `sibling` calls are searched only inside the `run` call's own PSI
        // element, which for a chain such as `new
        // SpringApplicationBuilder().parent(A.class).child(B.class).run(args)` includes the whole
        // qualifier, yielding {A, B}.
        Set<PsiClass> configurationClasses = new HashSet<>();
        configurationClasses.addAll(getConfigurationClasses(module,
                                        SpringFunctionalSearchersUtils.findMethods("parent", applicationBuilderClass),
                                        new LocalSearchScope(expressionJavaPsi)));
        configurationClasses.addAll(getConfigurationClasses(module,
                                        SpringFunctionalSearchersUtils.findMethods("child", applicationBuilderClass),
                                        new LocalSearchScope(expressionJavaPsi)));
        configurationClasses.addAll(getConfigurationClasses(module,
                                        SpringFunctionalSearchersUtils.findMethods("sibling", applicationBuilderClass),
                                        new LocalSearchScope(expressionJavaPsi)));
        // A builder `run` with no class literals in its chain produces no entry.
        if (!configurationClasses.isEmpty()) {
          configurations.add(new LauncherConfigurations(uCallExpression, configurationClasses));
        }
      }
    });

    return configurations.isEmpty() ? Collections.emptySet() : configurations;
  }

  /**
   * Every `run` overload of the given class is searched in every scope, and the matching call
   * expressions are merged into one set.
   */
  private static @NotNull Set<UCallExpression> getRunExpressionSearchScopes(@NotNull PsiClass springApplicationClass, @NotNull Set<? extends LocalSearchScope> launcherScopes) {
    return Arrays.stream(SpringFunctionalSearchersUtils.findMethods("run", springApplicationClass))
      .flatMap(runMethod -> launcherScopes.stream()
        .flatMap(localSearchScope -> SpringFunctionalSearchersUtils.findMethodCallsWithSearchService(runMethod, localSearchScope).stream()))
      .collect(Collectors.toSet());
  }

  @NotNull
  private static Set<PsiClass> getConfigurationClasses(@NotNull Module module, PsiMethod[] methods, LocalSearchScope...launcherScopes) {
    // Unlike `getLauncherConfigurations`, this flattens the classes from all matching calls into
    // one set and drops which call each came from.
    return Arrays.stream(methods)
      .flatMap(runMethod -> Arrays.stream(launcherScopes)
        .flatMap(localSearchScope -> SpringFunctionalSearchersUtils.findMethodCallsWithSearchService(runMethod, localSearchScope).stream()))
      .flatMap(uCallExpression -> getConfigurationClasses(module, uCallExpression).stream())
      .collect(Collectors.toSet());
  }

  @NotNull
  private static Set<LauncherConfigurations> getLauncherConfigurations(@NotNull Module module, PsiMethod[] methods, @NotNull Set<? extends LocalSearchScope> launcherScopes) {
    Set<LauncherConfigurations> configurations = new HashSet<>();

    // Each call found for any method in any scope becomes its own entry, provided it names at
    // least one resolvable class.
    for (PsiMethod runMethod : methods) {
      for (LocalSearchScope localSearchScope : launcherScopes) {
        for (UCallExpression uCallExpression : SpringFunctionalSearchersUtils.findMethodCallsWithSearchService(runMethod, localSearchScope)) {
          Set<PsiClass> classes = getConfigurationClasses(module, uCallExpression);
          if (!classes.isEmpty()) {
            configurations.add(new LauncherConfigurations(uCallExpression, classes));
          }
        }
      }
    }

    return configurations;
  }

  private static Set<PsiClass> getConfigurationClasses(@NotNull Module module, @NotNull UCallExpression uCallExpression) {
    Set<PsiClass> configurations = new HashSet<>();
    // Only class literals count: in `run(App.class, args)` the result is {App}, and `args` is
    // ignored.
    for (UExpression argument : uCallExpression.getValueArguments()) {
      if (argument instanceof UClassLiteralExpression) {
        ContainerUtil.addIfNotNull(configurations, getClassConfiguration((UClassLiteralExpression)argument));
      }
      else if (argument instanceof UCallExpression) {
        // Arguments of a nested call are inspected one level deep only; deeper nesting and
        // non-literal expressions such as variables are not followed.
        for (UExpression valueArgument : ((UCallExpression)argument).getValueArguments()) {
          if (valueArgument instanceof UClassLiteralExpression) {
            ContainerUtil.addIfNotNull(configurations, getClassConfiguration((UClassLiteralExpression)valueArgument));
          }
        }
      }
    }
    return configurations;
  }

  @Nullable
  private static PsiClass getClassConfiguration(UClassLiteralExpression argument) {
    PsiType type = argument.getType();
    // A literal whose type is not a class type, or whose class does not resolve, gives null, which
    // `addIfNotNull` then drops.
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }

  @NotNull
  private static Set<? extends LocalSearchScope> getSpringApplicationLauncherScopes(@NotNull Module module) {
    return getLauncherScopes(module, "SpringApplication");
  }

  @NotNull
  private static Set<? extends LocalSearchScope> getSpringApplicationBuilderLauncherScopes(@NotNull Module module) {
    return getLauncherScopes(module, "SpringApplicationBuilder");
  }

  @NotNull
  private static Set<LocalSearchScope> getLauncherScopes(@NotNull Module module, String magicWord) {
    // The word is searched in code only, within files of UAST-supported languages and within the
    // module's runtime scope, where `false` leaves test sources out.
    return SearchService.getInstance().searchWord(module.getProject(), magicWord)
      .inContexts(SearchContext.inCode())
      .inFilesWithLanguage(UastMetaLanguage.INSTANCE)
      .inScope(module.getModuleRuntimeScope(false))
      .buildQuery((occurrence) -> {
        // An occurrence is kept only when its start element begins exactly at the word, so matches
        // found part-way into a longer element are ignored.
        if ((occurrence.getOffsetInStart() != 0)) return Collections.emptySet();

        UClass aClass = UastContextKt.getUastParentOfType(occurrence.getStart(), UClass.class);
        return aClass != null ? Collections.singleton(aClass) : Collections.emptySet();
      })
      .findAll()
      .stream()
      .map(aClass -> new LocalSearchScope(aClass.getJavaPsi()))
      .collect(Collectors.toSet());
  }
}
