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
    return new PsiClassType() {
      @Override
      public @NotNull String getCanonicalText() {
        return trimmed;
      }

      @Override
      public @Nullable PsiClass resolve() {
        return context == null ? null : myFacade.findClass(trimmed.contains("<") ? trimmed.substring(0, trimmed.indexOf('<')) : trimmed,
                                                           context.getResolveScope());
      }

      /** The top-level type arguments between the outer angle brackets, each made a type. */
      @Override
      public PsiType @NotNull [] getParameters() {
        int open = trimmed.indexOf('<');
        if (open < 0 || !trimmed.endsWith(">")) return new PsiType[0];
        java.util.List<PsiType> parameters = new java.util.ArrayList<>();
        int depth = 0;
        int start = open + 1;
        for (int i = start; i < trimmed.length() - 1; i++) {
          char c = trimmed.charAt(i);
          if (c == '<') depth++;
          else if (c == '>') depth--;
          else if (c == ',' && depth == 0) {
            parameters.add(createTypeFromText(trimmed.substring(start, i), context));
            start = i + 1;
          }
        }
        parameters.add(createTypeFromText(trimmed.substring(start, trimmed.length() - 1), context));
        return parameters.toArray(new PsiType[0]);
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
}
