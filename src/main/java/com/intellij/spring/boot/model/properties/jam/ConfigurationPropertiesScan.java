/*
 * Turns a @ConfigurationPropertiesScan on a class into beans. getPackageNames collects the
 * packages the annotation names, and getScannedElements walks the @ConfigurationProperties classes
 * of a module's runtime scope, keeping those in one of these packages or below. Each kept class
 * goes to ConfigurationPropertiesDiscoverer with a flag, taken from the module's Boot library
 * version, that decides the bean's name. The class and annotation are fixed at construction, so a
 * subclass can hand in another annotation whose attributes are read the same way.
 */
package com.intellij.spring.boot.model.properties.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.TestSourcesFilter;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.boot.model.properties.ConfigurationPropertiesDiscoverer;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.xml.context.SpringBeansPackagesScan;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code @ConfigurationPropertiesScan} on a class: the {@code @ConfigurationProperties} classes in the
 * packages it names ("value", "basePackages", the packages of "basePackageClasses"), or in the class's
 * own package when it names none, become beans.
 */
public class ConfigurationPropertiesScan implements SpringBeansPackagesScan {
  public static final String ANNOTATION = "org.springframework.boot.context.properties.ConfigurationPropertiesScan";

  public static final JamClassMeta<ConfigurationPropertiesScan> JAM_KEY =
    new JamClassMeta<>(ANNOTATION, psiClass -> new ConfigurationPropertiesScan(psiClass, psiClass.getAnnotation(ANNOTATION)));

  private final PsiClass myClass;
  private final PsiAnnotation myAnnotation;

  protected ConfigurationPropertiesScan(@NotNull PsiClass psiClass, @NotNull PsiAnnotation annotation) {
    myClass = psiClass;
    myAnnotation = annotation;
  }

  public @NotNull PsiClass getPsiElement() {
    return myClass;
  }

  public @NotNull PsiAnnotation getAnnotation() {
    return myAnnotation;
  }

  /** The packages scanned, the annotated class's own when the annotation names none. */
  public @NotNull Set<String> getPackageNames() {
    // Insertion order is kept and repeats drop out, so "com.a" written in both value and
    // basePackages is scanned once.
    Set<String> packages = new LinkedHashSet<>();
    for (String attribute : List.of("value", "basePackages")) {
      for (PsiAnnotationMemberValue value : AnnotationUtil.arrayAttributeValues(myAnnotation.findDeclaredAttributeValue(attribute))) {
        // Only plain string literals count; a constant reference or any other expression adds no
        // package.
        if (value instanceof PsiLiteralExpression literal && literal.getValue() instanceof String name) packages.add(name);
      }
    }
    for (PsiClass psiClass : EnableConfigurationProperties.classLiterals(myAnnotation, "basePackageClasses")) {
      // A class outside a Java file has no package name here and adds nothing.
      ContainerUtil.addIfNotNull(packages, packageName(psiClass));
    }
    // The fallback applies only when no attribute gave a package: an annotation without attributes
    // on com.example.App scans {"com.example"}.
    if (packages.isEmpty()) ContainerUtil.addIfNotNull(packages, packageName(myClass));
    return packages;
  }

  @Override
  public @NotNull List<CommonSpringBean> getScannedElements(@NotNull Module module, boolean includeTests) {
    Set<String> packages = getPackageNames();
    boolean atLeast14 = SpringBootLibraryUtil.isAtLeastVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_1_4_0);
    List<CommonSpringBean> beans = new ArrayList<>();
    for (ConfigurationProperties properties : JamService.getJamService(module.getProject()).getJamClassElements(
      ConfigurationProperties.CLASS_META, ConfigurationProperties.ANNOTATION, GlobalSearchScope.moduleRuntimeScope(module, includeTests))) {
      PsiClass psiClass = (PsiClass)properties.getPsiElement();
      PsiFile file = psiClass.getContainingFile();
      // With tests excluded, classes in test sources are skipped; a class without a file is kept.
      if (!includeTests && file != null && TestSourcesFilter.isTestSources(file.getVirtualFile(), module.getProject())) continue;
      String packageName = packageName(psiClass);
      // A class matches a scanned package or any package below it. For "com.example",
      // com.example.web matches, while com.examples does not, because of the added dot. An empty
      // scanned name, which comes from the default package, matches every class, and a class
      // without a package name never matches.
      if (packageName != null && ContainerUtil.exists(packages, scanned -> scanned.isEmpty() || packageName.equals(scanned) ||
                                                                             packageName.startsWith(scanned + "."))) {
        beans.add(ConfigurationPropertiesDiscoverer.createConfigurationPropertiesBean(properties, psiClass, atLeast14));
      }
    }
    return beans;
  }

  private static @Nullable String packageName(@NotNull PsiClass psiClass) {
    return psiClass.getContainingFile() instanceof PsiJavaFile file ? file.getPackageName() : null;
  }
}
