/*
 * Reads the uri element under a TLD's root and caches the text on the file through
 * CachedValuesManager. The cached value depends on the file itself, so any change to the file
 * drops it, and the next getUri reads it again.
 */
package com.intellij.jsp.web.tld;

import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The uri a TLD file declares (its {@code <uri>}), kept on the file until it changes. */
public final class TaglibUriCacheProvider implements CachedValueProvider<String> {
  private final XmlFile myFile;

  private TaglibUriCacheProvider(@NotNull XmlFile file) {
    myFile = file;
  }

  public static @Nullable String getUri(@NotNull XmlFile tldFile) {
    return CachedValuesManager.getCachedValue(tldFile, new TaglibUriCacheProvider(tldFile));
  }

  @Override
  public @Nullable Result<String> compute() {
    XmlTag root = myFile.getRootTag();
    XmlTag uri = root == null ? null : root.findFirstSubTag("uri");
    // Null when the file has no root tag or no uri element. Surrounding whitespace is trimmed from
    // the text.
    return Result.create(uri == null ? null : uri.getValue().getTrimmedText(), myFile);
  }
}
