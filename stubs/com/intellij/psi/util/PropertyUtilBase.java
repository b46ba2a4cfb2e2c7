// Stand-in for the IDE host's bean property helpers: getters getX()/isX() with no parameters,
// setters setX(value) with one.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertyUtilBase {
  private PropertyUtilBase() {
  }

  public static boolean isSimplePropertyGetter(@NotNull PsiMethod method) {
    if (method.hasParameters()) return false;
    PsiType type = method.getReturnType();
    if (type == null || PsiTypes.voidType().equals(type)) return false;
    String name = method.getName();
    if (isPrefixed(name, "get")) return true;
    return isPrefixed(name, "is") && PsiTypes.booleanType().equals(type);
  }

  public static boolean isSimplePropertySetter(@NotNull PsiMethod method) {
    // Unlike the IDE, which also requires a void return type or one of the method's own class,
    // this stub ignores the setter's return type.
    return isPrefixed(method.getName(), "set") && method.getParameterList().getParameters().length == 1;
  }

  /** "getServerPort" gives "serverPort". */
  public static @NotNull String getPropertyName(@NotNull PsiMethod method) {
    String name = method.getName();
    // The stub strips a prefix from any name, where the IDE's version gives null for a method that
    // is neither a getter nor a setter.
    String bare = name.substring(name.startsWith("is") ? 2 : 3);
    return bare.length() > 1 && Character.isUpperCase(bare.charAt(1)) ? bare : Character.toLowerCase(bare.charAt(0)) + bare.substring(1);
  }

  public static @Nullable PsiMethod findPropertySetter(@NotNull PsiClass aClass, @NotNull String propertyName, boolean isStatic,
                                                       boolean checkSuperClasses) {
    for (PsiMethod method : checkSuperClasses ? aClass.getAllMethods() : aClass.getMethods()) {
      if (method.hasModifierProperty(PsiModifier.STATIC) == isStatic && isSimplePropertySetter(method) &&
          getPropertyName(method).equals(propertyName)) {
        return method;
      }
    }
    return null;
  }

  public static @Nullable PsiMethod findPropertyGetter(@NotNull PsiClass aClass, @NotNull String propertyName, boolean isStatic,
                                                       boolean checkSuperClasses, boolean acceptBoxedBooleans) {
    for (PsiMethod method : checkSuperClasses ? aClass.getAllMethods() : aClass.getMethods()) {
      if (method.hasModifierProperty(PsiModifier.STATIC) == isStatic && isSimplePropertyGetter(method) &&
          getPropertyName(method).equals(propertyName)) {
        return method;
      }
      if (acceptBoxedBooleans && method.hasModifierProperty(PsiModifier.STATIC) == isStatic && !method.hasParameters() &&
          isPrefixed(method.getName(), "is") && method.getReturnType() != null &&
          method.getReturnType().equalsToText("java.lang.Boolean") && getPropertyName(method).equals(propertyName)) {
        return method;
      }
    }
    return null;
  }

  private static boolean isPrefixed(String name, String prefix) {
    return name.length() > prefix.length() && name.startsWith(prefix) && Character.isUpperCase(name.charAt(prefix.length()));
  }
}
