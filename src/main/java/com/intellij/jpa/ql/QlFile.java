package com.intellij.jpa.ql;

import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * A file holding one query.
 */
public interface QlFile extends PsiFile {
  /** A persistence model put on a file (or its context) by whoever made it, used before the providers are asked. */
  Key<QlModel> PERSISTENCE_MODEL_KEY = Key.create("QL_PERSISTENCE_MODEL");

  /** The query expression of a select statement, else null. */
  @Nullable QlQueryExpression getQuery();

  @NotNull QlModel getQlModel();

  /** The first occurrence of each parameter by name; positional and unnamed parameters by number. */
  @NotNull Map<String, PsiElement> getParameterDeclarations();
}
