// Stand-in for the IDE host's metadata registrar: pairs of an element filter and the metadata class
// made (by its no-argument constructor, then init) for the elements the filter takes.
package com.intellij.psi.meta;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MetaDataRegistrar {
  private record Registration(ElementFilter filter, Class<? extends PsiMetaData> metaDataClass) {
  }

  private final List<Registration> myRegistrations = new ArrayList<>();

  public <T extends PsiMetaData> void registerMetaData(@NotNull ElementFilter filter, @NotNull Class<T> metadataDescriptorClass) {
    myRegistrations.add(new Registration(filter, metadataDescriptorClass));
  }

  /** The metadata of the first registration (of the contributors of plugin.xml) whose filter takes the element. */
  public static @Nullable PsiMetaData getMetaData(@NotNull PsiElement element) {
    MetaDataRegistrar registrar = new MetaDataRegistrar();
    for (MetaDataContributor contributor
      : ExtensionPointName.<MetaDataContributor>create("com.intellij.metaDataContributor").getExtensionList()) {
      contributor.contributeMetaData(registrar);
    }
    for (Registration registration : registrar.myRegistrations) {
      if (registration.filter().isClassAcceptable(element.getClass()) && registration.filter().isAcceptable(element, element)) {
        try {
          PsiMetaData metaData = registration.metaDataClass().getDeclaredConstructor().newInstance();
          metaData.init(element);
          return metaData;
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot make " + registration.metaDataClass().getName(), e);
        }
      }
    }
    return null;
  }
}
