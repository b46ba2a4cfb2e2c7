/*
 * Finds taglib descriptors by walking the module's folders on each call, not by reading a stored
 * index. collect pairs each descriptor file with the uri it declares. Files under content roots
 * are marked SOURCE, and files under the META-INF folders of libraries are marked LIBRARY. Both
 * getTldFiles methods hand the gathered list to the TldProcessorFactory of the context file before
 * returning it. TaglibInfo carries no data.
 */
package com.intellij.jsp.web.tld;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.ResourceRelevance;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

/**
 * The taglib descriptors of the project, by uri.
 */
public final class TaglibIndex {
  private TaglibIndex() {
  }

  /** What the index keeps of one taglib descriptor. */
  public static final class TaglibInfo {
  }

  /** The descriptors of the module that declare the uri. */
  public static @NotNull List<IndexedRelevantResource<String, TaglibInfo>> getTldFiles(@NotNull String uri, @NotNull Module module,
                                                                                      @Nullable JspFile context) {
    List<IndexedRelevantResource<String, TaglibInfo>> result = new ArrayList<>();
    for (IndexedRelevantResource<String, TaglibInfo> resource : collect(module)) {
      // The match is exact and case-sensitive. Duplicates are all kept: a uri declared both in a
      // source TLD and in a jar gives two entries.
      if (uri.equals(resource.getKey())) result.add(resource);
    }
    // The factory gets the list only after it has been filtered by uri, so it sees just the
    // matching entries.
    TldProcessorFactory.getFactory(context).processResources(result);
    return result;
  }

  /**
   * The taglib descriptors the module sees, by the uri they declare: the {@code .tld} files (and Facelets
   * {@code .taglib.xml} files, by their namespace) under its content roots, then those under META-INF of its
   * libraries (folders or jars).
   */
  public static @NotNull List<IndexedRelevantResource<String, TaglibInfo>> getTldFiles(@NotNull Module module, @Nullable JspFile context) {
    List<IndexedRelevantResource<String, TaglibInfo>> result = collect(module);
    TldProcessorFactory.getFactory(context).processResources(result);
    return result;
  }

  /**
   * Content roots come first and libraries second, and callers receive the entries in that order.
   */
  private static List<IndexedRelevantResource<String, TaglibInfo>> collect(Module module) {
    List<IndexedRelevantResource<String, TaglibInfo>> result = new ArrayList<>();
    PsiManager manager = PsiManager.getInstance(module.getProject());
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      collect(root, ResourceRelevance.SOURCE, manager, result);
    }
    for (VirtualFile root : module.getLibraryRoots()) {
      VirtualFile libraryRoot = root;
      // A jar file as a library root can't be searched directly, so it is first opened as an
      // archive root. A jar that fails to open is skipped, and no error is reported.
      if (!root.isDirectory() && "jar".equals(root.getExtension())) {
        try {
          libraryRoot = JarFileSystem.getInstance().openJar(Path.of(root.getPath()));
        }
        catch (IOException e) {
          continue;
        }
      }
      // Only META-INF and the folders under it are searched in a library, so a TLD elsewhere in a
      // jar is not found.
      VirtualFile metaInf = libraryRoot.findFileByRelativePath("META-INF");
      if (metaInf != null) collect(metaInf, ResourceRelevance.LIBRARY, manager, result);
    }
    return result;
  }

  private static void collect(VirtualFile dir, ResourceRelevance relevance, PsiManager manager,
                              List<IndexedRelevantResource<String, TaglibInfo>> result) {
    // The walk goes depth-first through every subfolder.
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        collect(child, relevance, manager, result);
        continue;
      }
      // The Facelets test must come first: a name like a.taglib.xml has the extension xml and
      // would otherwise be dropped by the tld check.
      boolean facelets = isFaceletsTaglib(child);
      if (!facelets && !"tld".equals(child.getExtension())) continue;
      // Files that don't parse as XML are skipped.
      if (!(manager.findFile(child) instanceof XmlFile xml)) continue;
      String uri;
      if (facelets) {
        // A Facelets taglib declares its uri in the namespace element under its root. A .tld file
        // gets its uri from its uri element, through the cache.
        XmlTag namespace = xml.getRootTag() == null ? null : xml.getRootTag().findFirstSubTag("namespace");
        uri = namespace == null ? null : namespace.getValue().getTrimmedText();
      }
      else {
        uri = TaglibUriCacheProvider.getUri(xml);
      }
      // A descriptor that declares no uri is left out, so it can never be found by uri.
      if (uri != null) result.add(new IndexedRelevantResource<>(child, uri, new TaglibInfo(), relevance));
    }
  }

  /** Facelets taglibs are the {@code *.taglib.xml} files. */
  public static boolean isFaceletsTaglib(@Nullable VirtualFile file) {
    // The test goes by file name only and is case-sensitive: a.taglib.xml matches, but
    // a.TAGLIB.xml does not.
    return file != null && file.getName().endsWith(".taglib.xml");
  }
}
