// Stand-in for the IDE host's XML helpers: the namespaces of the JSTL format and Facelets tag
// libraries, and the registration of reference providers for attribute values and tags picked by
// name and filter.
package com.intellij.xml.util;

import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public final class XmlUtil {
  @NonNls public static final String[] JSTL_FORMAT_URIS =
    {"http://java.sun.com/jsp/jstl/fmt", "http://java.sun.com/jstl/fmt", "http://java.sun.com/jstl/fmt_rt", "jakarta.tags.fmt"};
  @NonNls public static final String[] FACELETS_URIS =
    {"http://java.sun.com/jsf/facelets", "http://xmlns.jcp.org/jsf/facelets", "jakarta.faces.facelets"};

  private XmlUtil() {
  }

  public static void registerXmlAttributeValueReferenceProvider(PsiReferenceRegistrar registrar, String @Nullable [] attributeNames,
                                                                @Nullable ElementFilter elementFilter, PsiReferenceProvider provider) {
    registerXmlAttributeValueReferenceProvider(registrar, attributeNames, elementFilter, true, provider);
  }

  /** For the value of an attribute of one of the names (any when null) that the filter takes. */
  public static void registerXmlAttributeValueReferenceProvider(PsiReferenceRegistrar registrar, String @Nullable [] attributeNames,
                                                                @Nullable ElementFilter elementFilter, boolean caseSensitive,
                                                                PsiReferenceProvider provider) {
    registrar.registerReferenceProvider(
      o -> o instanceof XmlAttributeValue value && value.getParent() instanceof XmlAttribute attribute &&
           isOneOf(attribute.getName(), attributeNames, caseSensitive) && (elementFilter == null || elementFilter.isAcceptable(value, value)),
      provider);
  }

  /** For a tag of one of the local names (any when null) that the filter takes. */
  public static void registerXmlTagReferenceProvider(PsiReferenceRegistrar registrar, String @Nullable [] names,
                                                     @Nullable ElementFilter elementFilter, boolean caseSensitive, PsiReferenceProvider provider) {
    registrar.registerReferenceProvider(
      o -> o instanceof XmlTag tag && isOneOf(tag.getLocalName(), names, caseSensitive) &&
           (elementFilter == null || elementFilter.isAcceptable(tag, tag)),
      provider);
  }

  private static boolean isOneOf(String name, String @Nullable [] names, boolean caseSensitive) {
    if (names == null) return true;
    for (String candidate : names) {
      if (caseSensitive ? candidate.equals(name) : candidate.equalsIgnoreCase(name)) return true;
    }
    return false;
  }
}
