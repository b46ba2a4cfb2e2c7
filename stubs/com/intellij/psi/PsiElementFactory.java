// Stand-in for the IDE host's Java element factory: makes types from their text.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiElementFactory implements PsiJavaParserFacade {
  private final JavaPsiFacade myFacade;

  PsiElementFactory(JavaPsiFacade facade) {
    myFacade = facade;
  }

  public static @NotNull PsiElementFactory getInstance(@NotNull com.intellij.openapi.project.Project project) {
    return JavaPsiFacade.getElementFactory(project);
  }

  /** The type of the class with its own type parameters as its type arguments (Base<T> for class Base<T>). */
  public @NotNull PsiClassType createType(@NotNull PsiClass aClass) {
    String name = aClass.getQualifiedName() != null ? aClass.getQualifiedName() : aClass.getName();
    PsiTypeParameter[] parameters = aClass.getTypeParameters();
    String text = parameters.length == 0 ? name
                  : name + java.util.Arrays.stream(parameters).map(PsiTypeParameter::getName).collect(java.util.stream.Collectors.joining(", ", "<", ">"));
    return (PsiClassType)createTypeFromText(text, aClass);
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
            arguments.add(argument.startsWith("?") ? wildcard(argument, context) : createTypeFromText(argument, context));
            start = i + 1;
          }
        }
        return arguments.toArray(new PsiType[0]);
      }

      /** The class of the name, or the type parameter of that (simple) name of a class around the context. */
      @Override
      public @Nullable PsiClass resolve() {
        if (context == null) return null;
        String name = trimmed.contains("<") ? trimmed.substring(0, trimmed.indexOf('<')) : trimmed;
        if (!name.contains(".")) {
          for (PsiElement scope = context; scope != null && !(scope instanceof PsiFile); scope = scope.getParent()) {
            if (!(scope instanceof PsiClass scopeClass)) continue;
            for (PsiTypeParameter parameter : scopeClass.getTypeParameters()) {
              if (name.equals(parameter.getName())) return parameter;
            }
          }
        }
        return myFacade.findClass(name, context.getResolveScope());
      }

      /** The class's type parameters put for the type arguments written; none for a raw use. */
      @Override
      public @NotNull ClassResolveResult resolveGenerics() {
        PsiClass psiClass = resolve();
        PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
        PsiType[] arguments = getParameters();
        if (psiClass != null && psiClass.getTypeParameters().length == arguments.length) {
          for (int i = 0; i < arguments.length; i++) substitutor = substitutor.put(psiClass.getTypeParameters()[i], arguments[i]);
        }
        PsiSubstitutor result = substitutor;
        return new ClassResolveResult() {
          @Override
          public @NotNull PsiSubstitutor getSubstitutor() {
            return result;
          }
        };
      }
    };
  }

  /** The wildcard argument of the text: ?, ? extends X or ? super X. */
  private @NotNull PsiWildcardType wildcard(@NotNull String text, @Nullable PsiElement context) {
    String boundText = text.substring(1).trim().replaceFirst("^(extends|super)\\s+", "");
    PsiType bound = boundText.isEmpty() ? null : createTypeFromText(boundText, context);
    return new PsiWildcardType() {
      @Override
      public @Nullable PsiType getBound() {
        return bound;
      }

      @Override
      public @NotNull String getCanonicalText() {
        return text;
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
