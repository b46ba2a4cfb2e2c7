/*
 * Root PSI file of a JPQL query: it locates the query expression, resolves the persistence model
 * used to interpret it, and builds a table of input parameter declarations. Both the model and the
 * parameter table are cached and recomputed after changes, and a parameter definition stays valid
 * only while the current table still holds an equal entry.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.ui.IconManager;
import com.intellij.ui.PlatformIcons;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QlFileImpl extends PsiFileBase implements QlFile {
  /**
   * Maps each parameter name to its first occurrence; the result depends on this file, so it is
   * rebuilt whenever the file changes.
   */
  private final CachedValue<Map<String, PsiElement>> myParameters = CachedValuesManager.getManager(getManager().getProject()).<Map<String, PsiElement>>createCachedValue(
    () -> {
      final Map<String, PsiElement> map = new HashMap<>();
      accept(new QlRecursiveVisitor() {
        @Override
        public void visitInputParameter(@NotNull QlInputParameter o) {
          final String name = getParameterName(o);
          // unnamed parameters are keyed by the number of parameters collected so far
          final String realName = StringUtil.isEmpty(name) ? String.valueOf(map.size()) : name;
          // Later occurrences with the same key are ignored, so for ":id ... :id" only the first
          // usage becomes the declaration.
          if (!map.containsKey(realName)) {
            map.put(realName, new ParameterDefinition(o));
          }
        }
      });
      return CachedValueProvider.Result.create(map, this);
    }, false);

  private static String getParameterName(QlInputParameter o) {
    // Drops the leading marker character and trims, so ":name" gives "name" and "?1" gives "1"; a
    // lone "?" gives an empty name.
    return o.getText().substring(1).trim();
  }

  public QlFileImpl(@NotNull final FileViewProvider provider, @NotNull final JpqlLanguage language) {
    super(provider, language);
  }

  @NotNull
  public FileType getFileType() {
    final LanguageFileType associatedFileType = ((JpqlLanguage)getLanguage()).getAssociatedFileType();
    assert associatedFileType != null;
    return associatedFileType;
  }

  /**
   * Returns a query only when the first child is a select statement whose expression is a
   * QlQueryExpression; any other shape, including an empty file, gives null.
   */
  public QlQueryExpression getQuery() {
    final PsiElement child = getFirstChild();
    final QlExpression e = child instanceof QlSelectStatement ? ((QlSelectStatement)child).getExpression() : null;
    return e instanceof QlQueryExpression ? (QlQueryExpression)e : null;
  }

  @Nullable
  private static QlModel getPersistenceModel(final PsiElement psiElement) {
    // Cached on the element and recomputed after any PSI modification, as tracked by the global
    // modification count.
    return CachedValuesManager.getCachedValue(psiElement, () -> {
      return CachedValueProvider.Result.create(calcModel(psiElement), PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @Nullable
  private static QlModel calcModel(final PsiElement psiElement) {
    // Completion runs on a copy of the file, so the element is mapped back to the original before
    // providers see it.
    PsiElement originalElement = CompletionUtil.getOriginalOrSelf(psiElement);
    // The first provider returning a non-null model wins; null means that no provider supplied a
    // model for the element.
    for (QlModelProvider provider : QlModelProvider.EP_NAME.getExtensionList()) {
      QlModel model = provider.getQlModel(originalElement);
      if (model != null) {
        return model;
      }
    }
    return null;
  }

  @NotNull
  public QlModel getQlModel() {
    // Lookup order: user data on the context element, then on this file, then on the original
    // file, then the providers, then the empty model, so the result is never null.
    final PsiElement context = getContext();
    QlModel model = context != null ? context.getUserData(PERSISTENCE_MODEL_KEY) : null;
    if (model == null) model = getUserData(PERSISTENCE_MODEL_KEY);
    if (model == null) model = getOriginalFile().getUserData(PERSISTENCE_MODEL_KEY);
    if (model == null) {
      final PsiFile file = getOriginalFile();
      model = getPersistenceModel(file);
      if (model == null) model = QlModel.getEmptyModel(file.getProject());
    }
    assert model != null;
    return model;
  }

  @NotNull
  public Map<String, PsiElement> getParameterDeclarations() {
    return myParameters.getValue();
  }

  /**
   * Fake, renameable PSI element standing for a parameter declaration; its name, range and
   * navigation target all come from the backing usage.
   */
  public class ParameterDefinition extends RenameableFakePsiElement implements PsiNamedElement, NavigationItem {
    private final QlInputParameter myUsage;

      public ParameterDefinition(QlInputParameter o) {
        super(QlFileImpl.this);
        myUsage = o;
      }

      public String getName() {
        return getParameterName(myUsage);
      }

      @Nullable
      public TextRange getTextRange() {
        return myUsage.getTextRange();
      }

      @NotNull
      public PsiElement getNavigationElement() {
        return myUsage;
      }

      public PsiElement getParent() {
        return getContainingFile();
      }

      @NonNls
      public String getTypeName() {
        return "Query Parameter";
      }

      @NotNull
      public Icon getIcon() {
        return IconManager.getInstance().getPlatformIcon(PlatformIcons.Parameter);
      }

      /**
       * Equality and hash depend only on the usage, so definitions rebuilt on recomputation equal
       * earlier ones for the same usage.
       */
      @Override
      public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ParameterDefinition that = (ParameterDefinition)o;

        if (!myUsage.equals(that.myUsage)) return false;

        return true;
      }

      @Override
      public int hashCode() {
        return myUsage.hashCode();
      }

    @Override
    public boolean isValid() {
      // containsValue compares with equals, so a definition becomes invalid once its usage is gone
      // or is no longer the first occurrence of its name.
      return super.isValid() && getParameterDeclarations().containsValue(this);
    }
  }
}
