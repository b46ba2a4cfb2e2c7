// Stand-in for the IDE host's type code fragment: its type is read from the text of its document
// (what the user typed), a class type found by its name among the project's classes.
package com.intellij.psi.impl.source;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCodeFragment;
import com.intellij.psi.PsiTypes;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public final class PsiTypeCodeFragmentImpl extends PsiFileImpl implements PsiTypeCodeFragment {
  private static final IElementType TYPE_TEXT = new IElementType("TYPE_TEXT", null);
  private final PsiElement myContext;
  private final boolean myAllowVoid;
  private VisibilityChecker myVisibilityChecker;

  public PsiTypeCodeFragmentImpl(@NotNull FileViewProvider viewProvider, PsiElement context, boolean allowVoid) {
    super(viewProvider);
    myContext = context;
    myAllowVoid = allowVoid;
  }

  @Override
  protected @NotNull FileElement buildTree(@NotNull CharSequence text) {
    FileElement file = new FileElement(new IFileElementType("TYPE_CODE_FRAGMENT", getViewProvider().getBaseLanguage()), text);
    file.rawAddChild(new LeafPsiElement(TYPE_TEXT, text));
    return file;
  }

  @Override
  public PsiElement getContext() {
    return myContext;
  }

  @Override
  public void setVisibilityChecker(VisibilityChecker checker) {
    myVisibilityChecker = checker;
  }

  @Override
  public VisibilityChecker getVisibilityChecker() {
    return myVisibilityChecker;
  }

  @Override
  public PsiType getType() throws NoTypeException {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(this);
    String text = (document != null ? document.getText() : getText()).trim();
    if (text.isEmpty()) throw new NoTypeException("no type");
    if (text.equals("void")) {
      if (myAllowVoid) return PsiTypes.voidType();
      throw new NoTypeException("void is not allowed");
    }
    PsiType type;
    try {
      type = PsiElementFactory.getInstance(getProject()).createTypeFromText(text, myContext);
    }
    catch (IncorrectOperationException e) {
      // A type that cannot be parsed ends up as NoTypeException in this stub. The platform's
      // fragment throws TypeSyntaxException for text that is not a valid type, and keeps
      // NoTypeException for text that holds no type.
      throw new NoTypeException(e.getMessage());
    }
    if (type instanceof PsiClassType && myVisibilityChecker != null) {
      String name = text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
      PsiClass aClass = JavaPsiFacade.getInstance(getProject()).findClass(name, GlobalSearchScope.allScope(getProject()));
      if (aClass != null && myVisibilityChecker.isDeclarationVisible(aClass, this) == VisibilityChecker.Visibility.NOT_VISIBLE) {
        throw new NoTypeException(name + " is not visible here");
      }
    }
    return type;
  }
}
