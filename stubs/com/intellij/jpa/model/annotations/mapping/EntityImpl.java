// Stand-in for the JavaEE plug-in's JAM model of a JPA entity: the @Entity class (Jakarta or javax) and
// the class its @IdClass names (a class literal, resolved by its written name in the entity's package or
// as qualified).
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntityImpl {
  public static final Meta ENTITY_META = new Meta();

  private final PsiClass myClass;

  private EntityImpl(PsiClass psiClass) {
    myClass = psiClass;
  }

  /** The entity's @IdClass; null when it has none. */
  public @Nullable ClassValue getIdClassValue() {
    PsiAnnotation idClass = myClass.getAnnotation("jakarta.persistence.IdClass");
    if (idClass == null) idClass = myClass.getAnnotation("javax.persistence.IdClass");
    PsiAnnotationMemberValue value = idClass == null ? null : idClass.findAttributeValue("value");
    return value == null ? null : new ClassValue(myClass, value.getText().replaceAll("\\.class$", "").trim());
  }

  public static final class Meta {
    private Meta() {
    }

    /** The entity model of the class; null when it carries no @Entity. */
    public @Nullable EntityImpl getJamElement(@NotNull PsiClass psiClass) {
      boolean entity = psiClass.getAnnotation("jakarta.persistence.Entity") != null || psiClass.getAnnotation("javax.persistence.Entity") != null;
      return entity ? new EntityImpl(psiClass) : null;
    }
  }

  /** A class-valued attribute: the class it names, when the project has it. */
  public static final class ClassValue {
    private final PsiClass myContext;
    private final String myName;

    private ClassValue(PsiClass context, String name) {
      myContext = context;
      myName = name;
    }

    public @Nullable PsiClass getValue() {
      JavaPsiFacade facade = JavaPsiFacade.getInstance(myContext.getProject());
      GlobalSearchScope scope = GlobalSearchScope.allScope(myContext.getProject());
      String qualifiedName = myContext.getQualifiedName();
      String packageName = qualifiedName == null || !qualifiedName.contains(".") ? "" : qualifiedName.substring(0, qualifiedName.lastIndexOf('.'));
      PsiClass inPackage = packageName.isEmpty() ? null : facade.findClass(packageName + "." + myName, scope);
      return inPackage != null ? inPackage : facade.findClass(myName, scope);
    }
  }
}
