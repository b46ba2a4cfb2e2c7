package com.intellij.jpa.ql.model;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * The persistence model a query is read against. Providers (QlModelProvider) give the model of a
 * query's place; a query with none gets the project's empty model.
 */
public interface QlModel {
  Key<QlModel> EMPTY_MODEL_KEY = Key.create("QL_EMPTY_MODEL");

  /** The entity classes a query can name, by entity name; the empty model has none. */
  default @NotNull Map<String, PsiClass> getEntities() {
    return Map.of();
  }

  static @NotNull QlModel getEmptyModel(@NotNull Project project) {
    synchronized (project) {
      QlModel model = project.getUserData(EMPTY_MODEL_KEY);
      if (model == null) {
        model = new QlModel() {
          @Override
          public String toString() {
            return "empty model of " + project.getName();
          }
        };
        project.putUserData(EMPTY_MODEL_KEY, model);
      }
      return model;
    }
  }
}
