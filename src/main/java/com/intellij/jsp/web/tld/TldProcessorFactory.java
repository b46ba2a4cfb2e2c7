/*
 * Chooses, per JSP file, the strategy that names the user-data key under which its taglib URI map
 * is cached and that filters indexed taglib resources. getFactory returns the first registered
 * extension that accepts the file, falling back to a built-in default that accepts everything and
 * uses one shared key.
 */
package com.intellij.jsp.web.tld;

import com.intellij.jsp.web.UriFactoryMap;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.ResourceRelevance;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TldProcessorFactory {

  @NonNls public final static ExtensionPointName<TldProcessorFactory> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.javaee.taglibUriProcessor");
  /**
   * DEFAULT is built before CACHED_VALUE_KEY is assigned, but getKey reads the field only when
   * called, so it sees the initialized key.
   */
  private final static TldProcessorFactory DEFAULT = new TldProcessorFactory() {

    public boolean isProcessable(@Nullable JspFile jspFile) {
      return true;
    }

    @NotNull
    public Key<CachedValue<UriFactoryMap>> getKey() {
      return CACHED_VALUE_KEY;
    }
  };
  private static final Key<CachedValue<UriFactoryMap>> CACHED_VALUE_KEY = new Key<CachedValue<UriFactoryMap>>("taglib uris");

  @NotNull
  public static TldProcessorFactory getFactory(@Nullable JspFile jspFile) {
    // A null file never consults extensions and always gets DEFAULT.
    if (jspFile != null) {
      for (TldProcessorFactory factory : EXTENSION_POINT_NAME.getExtensionList()) {
        if (factory.isProcessable(jspFile)) {
          return factory;
        }
      }
    }
    return DEFAULT;
  }

  public static Key<CachedValue<UriFactoryMap>> getUserDataKey(@Nullable JspFile jspFile) {
    final TldProcessorFactory factory = getFactory(jspFile);
    return factory.getKey();
  }

  public abstract boolean isProcessable(@Nullable JspFile jspFile);

  @NotNull
  public abstract Key<CachedValue<UriFactoryMap>> getKey();

  public void processResources(final List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> resourceList) {
    for (Iterator<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> it = resourceList.iterator(); it.hasNext(); ) {
      IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resource = it.next();
      // Removes entries in place: standard-relevance ones always, and a facelets taglib only while
      // other entries remain, judged by the list's current size. E.g. [standard x.tld,
      // y.taglib.xml]: x.tld goes, the size becomes 1, so y.taglib.xml stays.
      if (resource.getRelevance()==ResourceRelevance.STANDARD || (TaglibIndex.isFaceletsTaglib(resource.getFile()) && resourceList.size()>1)) {
        it.remove();
      }
    }
  }
}
