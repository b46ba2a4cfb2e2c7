// Stand-in for the host's JPA support as a provider of QL models: the model of a query's project holds
// the classes of the project's Java files that carry @Entity (jakarta or javax), under the entity's
// name (the annotation's name attribute, else the class's short name).
package com.intellij.jpa.model;

import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JpaQlModelProvider implements QlModelProvider {
  private static final List<String> ENTITY_ANNOTATIONS = List.of("jakarta.persistence.Entity", "javax.persistence.Entity");

  @Override
  public @Nullable QlModel getQlModel(@NotNull PsiElement element) {
    Map<String, PsiClass> entities = new LinkedHashMap<>();
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(element.getProject())) {
      for (PsiClass psiClass : file.getClasses()) {
        for (String annotationName : ENTITY_ANNOTATIONS) {
          PsiAnnotation annotation = psiClass.getAnnotation(annotationName);
          if (annotation == null) continue;
          PsiAnnotationMemberValue name = annotation.findAttributeValue("name");
          entities.put(name instanceof PsiLiteralExpression literal && literal.getValue() instanceof String s ? s : psiClass.getName(), psiClass);
        }
      }
    }
    if (entities.isEmpty()) return null;
    Map<String, PsiClass> model = Collections.unmodifiableMap(entities);
    return new QlModel() {
      @Override
      public @NotNull Map<String, PsiClass> getEntities() {
        return model;
      }

      @Override
      public String toString() {
        return "entities " + model.keySet();
      }
    };
  }
}
