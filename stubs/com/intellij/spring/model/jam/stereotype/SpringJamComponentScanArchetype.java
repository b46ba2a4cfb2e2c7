// Stand-in for the Spring plug-in's model of a component scan annotation (@ComponentScan and the like),
// read from the attributes written on it: the packages scanned, the filters and the scan options.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SpringJamComponentScanArchetype {
  public enum ScopedProxyMode {
    DEFAULT, NO, INTERFACES, TARGET_CLASS
  }

  public abstract @Nullable PsiAnnotation getAnnotation();

  /** The packages of "value"/"basePackages" and of the classes of "basePackageClasses" the project has. */
  public @NotNull Collection<PsiPackage> getPsiPackages() {
    List<PsiPackage> packages = new ArrayList<>();
    PsiAnnotation annotation = getAnnotation();
    if (annotation == null) return packages;
    JavaPsiFacade facade = JavaPsiFacade.getInstance(annotation.getProject());
    List<String> names = new ArrayList<>(values("value"));
    names.addAll(values("basePackages"));
    for (String classLiteral : values("basePackageClasses")) {
      PsiClass psiClass = resolveClass(classLiteral);
      if (psiClass != null && psiClass.getContainingFile() instanceof PsiJavaFileImpl file) names.add(file.getPackageName());
    }
    for (String name : names) {
      PsiPackage psiPackage = facade.findPackage(name);
      if (psiPackage != null) packages.add(psiPackage);
    }
    return packages;
  }

  public boolean useDefaultFilters() {
    return !"false".equals(text("useDefaultFilters"));
  }

  public boolean isLazyInit() {
    return "true".equals(text("lazyInit"));
  }

  public @Nullable String getResourcePattern() {
    List<String> values = values("resourcePattern");
    return values.isEmpty() ? null : values.get(0);
  }

  public @Nullable ScopedProxyMode getScopedProxy() {
    String text = text("scopedProxy");
    if (text == null) return null;
    String constant = text.substring(text.lastIndexOf('.') + 1);
    for (ScopedProxyMode mode : ScopedProxyMode.values()) {
      if (mode.name().equals(constant)) return mode;
    }
    return null;
  }

  public @Nullable PsiClass getNameGenerator() {
    String text = text("nameGenerator");
    return text == null ? null : resolveClass(text);
  }

  public @Nullable PsiClass getScopeResolver() {
    String text = text("scopeResolver");
    return text == null ? null : resolveClass(text);
  }

  /** The include filters written, each as its text. */
  public @NotNull List<String> getIncludeContextFilters() {
    return values("includeFilters");
  }

  /** The exclude filters written, each as its text. */
  public @NotNull List<String> getExcludeContextFilters() {
    return values("excludeFilters");
  }

  private @Nullable String text(String attribute) {
    PsiAnnotation annotation = getAnnotation();
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    return value == null ? null : value.getText().trim();
  }

  /** The values written for the attribute: one value or those of an array; strings without their quotes. */
  private @NotNull List<String> values(String attribute) {
    PsiAnnotation annotation = getAnnotation();
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    List<String> values = new ArrayList<>();
    if (value == null) return values;
    if (value instanceof PsiLiteralExpression literal && literal.getValue() instanceof String string) {
      values.add(string);
      return values;
    }
    String text = value.getText().trim();
    if (text.startsWith("{") && text.endsWith("}")) text = text.substring(1, text.length() - 1);
    int depth = 0;
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : ',';
      if (c == '(' || c == '{') depth++;
      if (c == ')' || c == '}') depth--;
      if (c == ',' && depth == 0) {
        String item = text.substring(start, i).trim();
        if (item.length() >= 2 && item.startsWith("\"") && item.endsWith("\"")) item = item.substring(1, item.length() - 1);
        if (!item.isEmpty()) values.add(item);
        start = i + 1;
      }
    }
    return values;
  }

  /** The class of a class literal ("Foo.class"), named as the annotation's file names it, when the project or the JDK has it. */
  private @Nullable PsiClass resolveClass(String classLiteral) {
    PsiAnnotation annotation = getAnnotation();
    if (annotation == null) return null;
    String name = classLiteral.endsWith(".class") ? classLiteral.substring(0, classLiteral.length() - ".class".length()) : classLiteral;
    PsiElement file = annotation.getContainingFile();
    String qualified = file instanceof PsiJavaFileImpl javaFile ? javaFile.qualify(name) : name;
    return JavaPsiFacade.getInstance(annotation.getProject()).findClass(qualified, annotation.getResolveScope());
  }
}
