// Stand-in for the IDE host's Java element factory: makes types from their text.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiElementFactory implements PsiJavaParserFacade {
  private final JavaPsiFacade myFacade;

  PsiElementFactory(JavaPsiFacade facade) {
    myFacade = facade;
  }

  private static final java.util.regex.Pattern TYPE_TEXT =
    java.util.regex.Pattern.compile("[\\p{javaJavaIdentifierStart}][\\p{javaJavaIdentifierPart}.]*(<[\\p{javaJavaIdentifierPart}.,?<> \\[\\]]*>)?(\\[])*");

  /**
   * A primitive, an array or a class type named by text (generic arguments are kept in its text);
   * text that is no type throws IncorrectOperationException.
   */
  @Override
  public @NotNull PsiType createTypeFromText(@NotNull String text, @Nullable PsiElement context) {
    String trimmed = text.trim();
    if (!TYPE_TEXT.matcher(trimmed).matches()) throw new com.intellij.util.IncorrectOperationException("Incorrect type '" + text + "'");
    if (trimmed.endsWith("[]")) return new PsiArrayType(createTypeFromText(trimmed.substring(0, trimmed.length() - 2), context));
    PsiPrimitiveType primitive = PsiTypes.byName(trimmed);
    if (primitive != null) return primitive;
    return new com.intellij.psi.impl.source.PsiClassReferenceType() {
      @Override
      public @NotNull String getCanonicalText() {
        return trimmed;
      }

      /** The arguments between the outer angle brackets, each made of its text. */
      @Override
      public PsiType @NotNull [] getParameters() {
        int open = trimmed.indexOf('<');
        if (open < 0 || !trimmed.endsWith(">")) return new PsiType[0];
        java.util.List<PsiType> arguments = new java.util.ArrayList<>();
        String inner = trimmed.substring(open + 1, trimmed.length() - 1);
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= inner.length(); i++) {
          char c = i < inner.length() ? inner.charAt(i) : ',';
          if (c == '<') depth++;
          if (c == '>') depth--;
          if (c == ',' && depth == 0) {
            String argument = inner.substring(start, i).trim();
            if (!argument.startsWith("?")) arguments.add(createTypeFromText(argument, context));
            start = i + 1;
          }
        }
        return arguments.toArray(new PsiType[0]);
      }

      @Override
      public @Nullable PsiClass resolve() {
        return context == null ? null : myFacade.findClass(trimmed.contains("<") ? trimmed.substring(0, trimmed.indexOf('<')) : trimmed,
                                                           context.getResolveScope());
      }

      @Override
      public @NotNull ClassResolveResult resolveGenerics() {
        PsiClass psiClass = resolve();
        return new ClassResolveResult() {
          @Override
          public @NotNull PsiSubstitutor getSubstitutor() {
            return PsiSubstitutor.EMPTY;
          }
        };
      }
    };
  }

  /**
   * An element of the type over the text, in the context: here an EL holder (the one kind the JSP support makes),
   * with the text as its one token, as the stand-in's JSP parser makes holders.
   */
  public @NotNull PsiElement createDummyHolder(@NotNull String text, @NotNull com.intellij.psi.tree.IElementType type, @Nullable PsiElement context) {
    com.intellij.psi.impl.source.xml.XmlCompositeNode holder =
      new com.intellij.psi.impl.source.xml.XmlCompositeNode(type, com.intellij.psi.impl.source.jsp.ELExpressionHolderImpl::new);
    holder.rawAddChild(new com.intellij.psi.impl.source.xml.XmlTokenImpl(com.intellij.psi.xml.XmlTokenType.EL_EXPRESSION, text));
    return holder.getPsi();
  }
}
