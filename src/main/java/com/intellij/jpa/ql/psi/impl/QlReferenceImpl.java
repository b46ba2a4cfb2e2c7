package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Resolution of QL references.
 */
public final class QlReferenceImpl {
  private QlReferenceImpl() {
  }

  /**
   * Offers the members of the class that expression stands for (the attributes a path "alias.x" can
   * go on with; for a collection-valued path, those of its elements); returns false as soon as the processor stops.
   */
  public static boolean processQualifierExpression(@NotNull Project project, @Nullable QlReferenceExpression expression,
                                                   @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                   @NotNull PsiElement place) {
    PsiType type = expression == null ? null : getElementType(expression.getPsiType());
    PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    return psiClass == null || psiClass.processDeclarations(processor, state, null, place);
  }

  /**
   * What reference names: for "q.x" the attribute x of q's class, or when q names a package its class or
   * package x; for a plain name the nearest alias (or, in HQL, attribute of a FROM entity) the scopes
   * around it declare, else the entity of that name in the query's persistence model, else the package of
   * that name. Null when nothing of that name is known.
   */
  public static @Nullable PsiElement resolve(@NotNull QlReferenceExpression reference) {
    QlIdentifier identifier = reference.getIdentifier();
    if (identifier == null) return null;
    String name = identifier.getText();
    PsiElement[] found = new PsiElement[1];
    PsiScopeProcessor processor = (element, state) -> {
      if (name.equals(getDeclaredName(element))) {
        found[0] = element;
        return false;
      }
      return true;
    };
    if (reference.getFirstChild() instanceof QlExpression qualifier) {
      // a path goes on from what its qualifier stands for; only references have members to offer
      if (qualifier instanceof QlReferenceExpression qualifierReference) {
        processQualifierExpression(reference.getProject(), qualifierReference, processor, ResolveState.initial(), reference);
        if (found[0] == null && resolve(qualifierReference) instanceof PsiPackage aPackage) {
          // a fully qualified class name goes on through its packages
          String qualifiedName = aPackage.getQualifiedName() + "." + name;
          PsiClass psiClass = JavaPsiFacade.getInstance(reference.getProject()).findClass(qualifiedName, reference.getResolveScope());
          return psiClass != null ? psiClass : JavaPsiFacade.getInstance(reference.getProject()).findPackage(qualifiedName);
        }
      }
      return found[0];
    }
    PsiElement lastParent = reference;
    for (PsiElement run = reference.getParent(); run != null; lastParent = run, run = run.getParent()) {
      if (!run.processDeclarations(processor, ResolveState.initial(), lastParent, reference) || run instanceof PsiFile) break;
    }
    if (found[0] != null) return found[0];
    PsiFile file = reference.getContainingFile();
    PsiElement entity = file instanceof QlFile qlFile ? qlFile.getQlModel().getEntities().get(name) : null;
    return entity != null ? entity : JavaPsiFacade.getInstance(reference.getProject()).findPackage(name);
  }

  /**
   * The type of one element of a collection type (of a value of a map type), as a join over a collection-valued path
   * stands for one element; any other type as it is.
   */
  public static @Nullable PsiType getElementType(@Nullable PsiType type) {
    PsiClass psiClass = type instanceof PsiClassType classType ? classType.resolve() : null;
    if (psiClass == null) return type;
    for (String container : List.of("java.util.Collection", "java.util.Map")) {
      PsiClass containerClass = JavaPsiFacade.getInstance(psiClass.getProject()).findClass(container, psiClass.getResolveScope());
      if (containerClass == null || !InheritanceUtil.isInheritorOrSelf(psiClass, containerClass, true)) continue;
      PsiTypeParameter[] parameters = containerClass.getTypeParameters();
      PsiSubstitutor substitutor =
        TypeConversionUtil.getClassSubstitutor(containerClass, psiClass, ((PsiClassType)type).resolveGenerics().getSubstitutor());
      return substitutor == null || parameters.length == 0 ? null : substitutor.substitute(parameters[parameters.length - 1]);
    }
    return type;
  }

  private static @Nullable String getDeclaredName(@NotNull PsiElement element) {
    if (element instanceof QlAliasDefinition alias) {
      return alias.getIdentifier() == null ? null : alias.getIdentifier().getText();
    }
    return element instanceof PsiNamedElement named ? named.getName() : null;
  }
}
