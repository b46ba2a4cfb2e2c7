// Stand-in for the IDE host's bean property: a property by its getter or setter.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtilBase;
import org.jetbrains.annotations.NotNull;

public class BeanProperty {
  private final PsiMethod myMethod;

  protected BeanProperty(@NotNull PsiMethod method) {
    myMethod = method;
  }

  public @NotNull PsiMethod getMethod() {
    return myMethod;
  }

  public PsiNamedElement getPsiElement() {
    return myMethod;
  }

  public @NotNull String getName() {
    return PropertyUtilBase.getPropertyName(myMethod);
  }

  /** The getter's return type, or the type of the setter's parameter. */
  public @NotNull PsiType getPropertyType() {
    PsiType returnType = myMethod.getReturnType();
    return PropertyUtilBase.isSimplePropertyGetter(myMethod) && returnType != null
           ? returnType : myMethod.getParameterList().getParameters()[0].getType();
  }

  /** The property of a simple getter or setter, else null. */
  public static BeanProperty createBeanProperty(@NotNull PsiMethod method) {
    return PropertyUtilBase.isSimplePropertyGetter(method) || PropertyUtilBase.isSimplePropertySetter(method) ? new BeanProperty(method) : null;
  }
}
