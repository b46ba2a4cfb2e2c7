/*
 * Describes one Spring Boot configuration key: its declaration, description, value hints and
 * lazily computed default value and deprecation. The first constructor builds a key from resolved
 * metadata, and the second merges several keys for the same name into one. The default value and
 * deprecation each have two getters. The checked getter computes the value but requires a
 * background thread with read access outside unit tests, while the fast getter returns only what
 * is already computed. The uniform name is derived from the key name on first use and cached.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.microservices.jvm.config.AbstractMetaConfigKey;
import com.intellij.microservices.jvm.config.ConfigKeyDeclarationPsiElement;
import com.intellij.microservices.jvm.config.ConfigKeyPathBeanPropertyResolver;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiAnchor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.util.concurrency.ThreadingAssertions;

import java.util.List;

import kotlin.Lazy;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class SpringBootMetaConfigKey extends AbstractMetaConfigKey {

  private final @NotNull DeclarationResolveResult myResolveResult;
  private final @NotNull PsiAnchor myDeclaration;
  private final @NotNull DescriptionText myDescriptionText;
  /**
   * Computed on first access, so building many keys does not pay for default values or
   * deprecations that are never read.
   */
  private final @NotNull Lazy<@Nullable String> myDefaultValue;
  private final @NotNull Lazy<Deprecation> myDeprecation;
  private final @Nullable String mySourceType;
  private final @NotNull ItemHint myItemHint;
  private final @NotNull ItemHint myKeyItemHint;
  private final @NotNull ConfigKeyPathBeanPropertyResolver myResolver;

  /**
   * Holds the name converted by BinderConfigKeyNameBinder.toUniform; the conversion runs at most
   * once per lazy value.
   */
  private final @NotNull NotNullLazyValue<String> myUniformName;

  public SpringBootMetaConfigKey(@NotNull PsiElement declaration,
                                 @NotNull DeclarationResolveResult resolveResult,
                                 @NotNull String name,
                                 @NotNull DescriptionText descriptionText,
                                 @NotNull Lazy<@Nullable String> defaultValue,
                                 @NotNull Lazy<Deprecation> deprecation,
                                 @Nullable PsiType type,
                                 @NotNull AccessType accessType,
                                 @NotNull ItemHint itemHint,
                                 @NotNull ItemHint keyItemHint,
                                 @NotNull ConfigKeyPathBeanPropertyResolver resolver,
                                 @Nullable String sourceType,
                                 @Nullable PsiClass mapKeyType,
                                 @NotNull Project project) {
    super(name, declaration, type, accessType, project, mapKeyType);
    myResolveResult = resolveResult;
    if (declaration instanceof ConfigKeyDeclarationPsiElement fakeDeclaration && fakeDeclaration.isLazy()) {
      // lazy fake declarations are held by a hard reference
      myDeclaration = new PsiAnchor.HardReference(declaration);
    }
    else {
      // Other declarations are kept as an anchor built by PsiAnchor.create rather than a direct
      // element reference.
      myDeclaration = PsiAnchor.create(declaration);
    }

    myDescriptionText = descriptionText;
    myDefaultValue = defaultValue;
    myDeprecation = deprecation;
    myItemHint = itemHint;
    myKeyItemHint = keyItemHint;
    myResolver = resolver;
    myUniformName = NotNullLazyValue.lazy(() -> BinderConfigKeyNameBinder.toUniform(name));
    mySourceType = sourceType;
  }

  /**
   * Requires a non-empty list, because getFirst throws on an empty one. Every value except the two
   * hints comes from the first key.
   */
  public SpringBootMetaConfigKey(List<SpringBootMetaConfigKey> keys, Project project) {
    super(keys.getFirst().getName(), keys.getFirst().getDeclaration(), keys.getFirst().getType(),
          keys.getFirst().getKeyType().getAccessType(), project, keys.getFirst().getMapKeyType());
    myDeclaration = keys.getFirst().myDeclaration;
    myResolveResult = keys.getFirst().myResolveResult;
    myDescriptionText = keys.getFirst().myDescriptionText;
    myDefaultValue = keys.getFirst().myDefaultValue;
    myDeprecation = keys.getFirst().myDeprecation;
    // Takes the first hint that is not NONE, in list order. For hints [NONE, A, B] the result is
    // A, and it is NONE only if every key has NONE.
    myItemHint = keys.stream().map(it -> it.myItemHint).filter(it -> it != ItemHint.NONE).findFirst().orElse(ItemHint.NONE);
    myKeyItemHint = keys.stream().map(it -> it.myKeyItemHint).filter(it -> it != ItemHint.NONE).findFirst().orElse(ItemHint.NONE);
    myResolver = keys.getFirst().myResolver;
    // Shares the first key's lazy value, so a uniform name already computed there is not
    // recomputed.
    myUniformName = keys.getFirst().myUniformName;
    mySourceType = keys.getFirst().mySourceType;
  }

  /**
   * Outside unit-test mode, asserts a background thread and read access, because reading the lazy
   * value may compute the deprecation.
   */
  public @NotNull Deprecation getDeprecation() {
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      ThreadingAssertions.assertBackgroundThread();
      ThreadingAssertions.assertReadAccess();
    }
    return myDeprecation.getValue();
  }

  /**
   * Never triggers the computation. Until getDeprecation has run, it reports NOT_DEPRECATED even
   * for a key that turns out to be deprecated.
   */
  public @NotNull Deprecation getDeprecationFast() {
    if (myDeprecation.isInitialized()) {
      return myDeprecation.getValue();
    }
    return Deprecation.NOT_DEPRECATED;
  }

  @Override
  public @Nullable String getDefaultValue() {
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      ThreadingAssertions.assertBackgroundThread();
      ThreadingAssertions.assertReadAccess();
    }
    return myDefaultValue.getValue();
  }

  @Nullable
  public String getDefaultValueFast() {
    // Returns null both when nothing is computed yet and when the computed default is null;
    // callers cannot tell these apart.
    return myDefaultValue.isInitialized() ? myDefaultValue.getValue() : null;
  }

  @Override
  public @NotNull DeclarationResolveResult getDeclarationResolveResult() {
    return myResolveResult;
  }

  public @NotNull DescriptionText getDescriptionText() {
    return myDescriptionText;
  }

  @Override
  public @NotNull ItemHint getItemHint() {
    return myItemHint;
  }

  @Override
  public @NotNull ItemHint getKeyItemHint() {
    return myKeyItemHint;
  }

  public ConfigKeyPathBeanPropertyResolver getPropertyResolver() {
    return myResolver;
  }

  public @Nullable String getSourceType() {
    return mySourceType;
  }

  @Override
  public String toString() {
    // Calls the checked getters, so outside unit tests this needs a background thread with read
    // access and may compute the default value and deprecation.
    return "SpringBootApplicationMetaConfigKey{" +
           "myName='" + getName() + '\'' +
           ", myDescriptionText='" + getDescriptionText() + '\'' +
           ", myDefaultValue='" + getDefaultValue() + '\'' +
           ", myDeprecation=" + getDeprecation() +
           ", myConfigType=" + getKeyType() +
           ", myItemHint=" + getItemHint() +
           ", myKeyItemHint=" + getKeyItemHint() +
           '}';
  }

  @NotNull
  String getUniformName() {
    return myUniformName.get();
  }
}
