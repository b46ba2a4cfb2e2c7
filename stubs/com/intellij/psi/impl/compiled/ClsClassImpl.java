// Stand-in for the IDE host's PSI of a compiled class: a class of the JDK (java.lang.String,
// java.util.List, ...), read from the running JDK by reflection. It has its name, kind, modifiers, type
// parameters and supers (with their type arguments); its members are not read (it stands for a library
// class whose sources are not opened).
package com.intellij.psi.impl.compiled;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.impl.PsiElementBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ClsClassImpl extends PsiElementBase implements PsiClass {
  private final PsiManager myManager;
  private final Class<?> myClass;

  private ClsClassImpl(@NotNull PsiManager manager, @NotNull Class<?> aClass) {
    myManager = manager;
    myClass = aClass;
  }

  /** The JDK class of the qualified name (a nested class named with dots), else null. */
  public static @Nullable PsiClass find(@NotNull Project project, @NotNull String qualifiedName) {
    if (!qualifiedName.startsWith("java.") && !qualifiedName.startsWith("javax.")) return null;
    String binaryName = qualifiedName;
    while (true) {
      try {
        return new ClsClassImpl(PsiManager.getInstance(project), Class.forName(binaryName, false, ClassLoader.getPlatformClassLoader()));
      }
      catch (ClassNotFoundException | LinkageError e) {
        int dot = binaryName.lastIndexOf('.');
        if (dot < 0) return null;
        binaryName = binaryName.substring(0, dot) + "$" + binaryName.substring(dot + 1);
      }
    }
  }

  @Override
  public @Nullable String getQualifiedName() {
    return myClass.getCanonicalName();
  }

  @Override
  public @NotNull String getName() {
    return myClass.getSimpleName();
  }

  @Override
  public boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
    for (PsiClass superClass : getSupers()) {
      if (superClass.equals(baseClass) || checkDeep && superClass.isInheritor(baseClass, true)) return true;
    }
    return false;
  }

  @Override
  public PsiTypeParameter @NotNull [] getTypeParameters() {
    return java.util.Arrays.stream(myClass.getTypeParameters())
      .map(variable -> new TypeParameterImpl(myManager, myClass, variable.getName())).toArray(PsiTypeParameter[]::new);
  }

  /** The generic super class and interfaces, with the type arguments the class puts for their parameters. */
  @Override
  public com.intellij.psi.PsiClassType @NotNull [] getSuperTypes() {
    List<java.lang.reflect.Type> types = new ArrayList<>(List.of(myClass.getGenericInterfaces()));
    if (myClass.getGenericSuperclass() != null) types.add(0, myClass.getGenericSuperclass());
    return types.stream()
      .map(type -> JavaPsiFacade.getElementFactory(getProject()).createTypeFromText(type.getTypeName().replace('$', '.'), this))
      .toArray(com.intellij.psi.PsiClassType[]::new);
  }

  /**
   * Always empty in this stub, unlike the real compiled class, which lists the fields read from
   * its class file; getAllFields, the method and constructor getters and findFieldByName below
   * likewise find nothing here.
   */
  @Override
  public PsiField @NotNull [] getFields() {
    return new PsiField[0];
  }

  @Override
  public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
    // Always null here, whereas the real compiled class finds the annotations recorded in its
    // class file.
    return null;
  }

  @Override
  public PsiField @NotNull [] getAllFields() {
    return new PsiField[0];
  }

  @Override
  public PsiMethod @NotNull [] getMethods() {
    return new PsiMethod[0];
  }

  @Override
  public PsiMethod @NotNull [] getAllMethods() {
    return new PsiMethod[0];
  }

  @Override
  public PsiMethod @NotNull [] getConstructors() {
    return new PsiMethod[0];
  }

  @Override
  public @Nullable PsiField findFieldByName(@NotNull String name, boolean checkBases) {
    return null;
  }

  @Override
  public @Nullable PsiClass getContainingClass() {
    Class<?> enclosing = myClass.getDeclaringClass();
    return enclosing == null ? null : new ClsClassImpl(myManager, enclosing);
  }

  @Override
  public boolean hasModifierProperty(@NotNull String name) {
    return List.of(Modifier.toString(myClass.getModifiers()).split(" ")).contains(name);
  }

  @Override
  public boolean isEnum() {
    return myClass.isEnum();
  }

  @Override
  public boolean isRecord() {
    return myClass.isRecord();
  }

  @Override
  public boolean isInterface() {
    return myClass.isInterface();
  }

  @Override
  public PsiClass @NotNull [] getSupers() {
    List<PsiClass> supers = new ArrayList<>();
    if (myClass.getSuperclass() != null) supers.add(new ClsClassImpl(myManager, myClass.getSuperclass()));
    for (Class<?> implemented : myClass.getInterfaces()) supers.add(new ClsClassImpl(myManager, implemented));
    return supers.toArray(PsiClass[]::new);
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  /**
   * This stub calls visitElement for every visitor; the real class calls visitClass when the
   * visitor is a Java element visitor.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  /**
   * Null here, unlike the real class, whose parent is its compiled file or enclosing class;
   * getContainingFile below likewise gives null in this stub.
   */
  @Override
  public @Nullable PsiElement getParent() {
    return null;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() {
    return null;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ClsClassImpl other && other.myClass == myClass && o instanceof PsiTypeParameter == this instanceof PsiTypeParameter;
  }

  @Override
  public boolean isEquivalentTo(@Nullable PsiElement another) {
    return equals(another);
  }

  @Override
  public int hashCode() {
    return myClass.hashCode();
  }

  @Override
  public String toString() {
    return "PsiClass:" + getName();
  }

  /** A type parameter of a JDK class, known by its class and name. */
  private static final class TypeParameterImpl extends ClsClassImpl implements PsiTypeParameter {
    private final String myName;

    private TypeParameterImpl(@NotNull PsiManager manager, @NotNull Class<?> owner, @NotNull String name) {
      super(manager, owner);
      myName = name;
    }

    @Override
    public @Nullable String getQualifiedName() {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public PsiTypeParameter @NotNull [] getTypeParameters() {
      return new PsiTypeParameter[0];
    }

    @Override
    public com.intellij.psi.PsiClassType @NotNull [] getSuperTypes() {
      return new com.intellij.psi.PsiClassType[0];
    }

    @Override
    public PsiClass @NotNull [] getSupers() {
      return PsiClass.EMPTY_ARRAY;
    }

    @Override
    public @Nullable PsiClass getContainingClass() {
      return null;
    }

    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      return false;
    }

    @Override
    public boolean isEnum() {
      return false;
    }

    @Override
    public boolean isRecord() {
      return false;
    }

    @Override
    public boolean isInterface() {
      return false;
    }

    @Override
    public boolean equals(Object o) {
      return super.equals(o) && o instanceof TypeParameterImpl other && other.myName.equals(myName);
    }

    @Override
    public int hashCode() {
      return super.hashCode() * 31 + myName.hashCode();
    }

    @Override
    public String toString() {
      return "PsiTypeParameter:" + myName;
    }
  }
}
