/*
 * Defines ways to resolve a taglib URI to its descriptor XmlFile for a module and to collect every
 * URI a provider knows into a map. Four built-in providers are given: MAPPED reads user-defined
 * external resource mappings, DEFAULT reads the taglib index, LOCAL resolves against the web facet
 * of the JSP in context, and WEB is a WebTldProvider. ALL lists them in the order MAPPED, DEFAULT,
 * LOCAL, WEB. The collectUris methods shown here never overwrite a URI already in the map, so when
 * one map is passed through several providers in turn, earlier ones win.
 */
package com.intellij.jsp.web.tld;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.index.IndexedRelevantResource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TldProvider {

  @NonNls
  String TAGS_DIR = "/WEB-INF/tags";

  @Nullable
  XmlFile getTldFileByUri(String str, @NotNull Module module, @Nullable JspFile context);

  void collectUris(@NotNull Module module, Map<String, XmlFile> map, @Nullable JspFile context);

  TldProvider DEFAULT = new TldProvider() {
    public XmlFile getTldFileByUri(String str, @NotNull Module module, @Nullable JspFile context) {
      final List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> tldFiles = TaglibIndex.getTldFiles(str, module, context);
      if (tldFiles.isEmpty()) return null;
      // Of several indexed descriptors for the URI, the greatest by the resources' own ordering is
      // taken; the others are not tried even if it fails to load as XML.
      final IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resource = Collections.max(tldFiles);
      final PsiManager psiManager = PsiManager.getInstance(module.getProject());
      final PsiFile file = psiManager.findFile(resource.getFile());
      return file instanceof XmlFile ? (XmlFile)file : null;
    }

    public void collectUris(@NotNull Module module, Map<String, XmlFile> urlToDescriptorMap, JspFile context) {
      final List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> indexedUris = TaglibIndex.getTldFiles(module, context);
      for (IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resource : indexedUris) {
        final PsiManager psiManager = PsiManager.getInstance(module.getProject());
        final PsiFile xml = psiManager.findFile(resource.getFile());
        if (xml instanceof XmlFile) {
          final String uri = resource.getKey();
          // The first resource seen for a URI is kept, and entries put by earlier callers are
          // never replaced.
          if (!urlToDescriptorMap.containsKey(uri)) {
            urlToDescriptorMap.put(uri, (XmlFile)xml);
          }
        }
      }
    }
  };

  TldProvider LOCAL = new TldProvider() {
    public XmlFile getTldFileByUri(String str, @NotNull Module module, @Nullable JspFile context) {
      // Without a JSP context there is no web facet to resolve against; this provider also
      // contributes no URIs to collectUris.
      if (context == null) return null;
      final WebFacet webFacet = WebUtil.getWebFacet(context);
      if (webFacet == null) return null;

      return WebTldProvider.resolveResource(str, webFacet);
    }

    public void collectUris(@NotNull Module module, Map<String, XmlFile> urlToDescriptorMap, JspFile context) {
    }
  };

  TldProvider WEB = new WebTldProvider();
  TldProvider MAPPED = new TldProvider() {
    public XmlFile getTldFileByUri(String str, @NotNull Module module, @Nullable JspFile context) {
      final ExternalResourceManagerEx erm = ExternalResourceManagerEx.getInstanceEx();
      // Only project-level user mappings are consulted; a location that does not load as a
      // descriptor gives null.
      String location = erm.getUserResource(module.getProject(), str, null);

      if (location != null) {
        final XmlFile tldFile = findXmlFile(module, location);
        if (tldFile != null) return tldFile;
      }

      return null;
    }

    public void collectUris(@NotNull Module module, Map<String, XmlFile> urlToDescriptorMap, JspFile context) {
      final ExternalResourceManager erm = ExternalResourceManager.getInstance();
      for (String url : erm.getResourceUrls(null, false)) {
        final String location = erm.getResourceLocation(url, module.getProject());
        if (location != null) {
          final XmlFile tldFile = findXmlFile(module, location);
          // A URL whose location resolves to a descriptor is added only if the map lacks it.
          if (tldFile != null && !urlToDescriptorMap.containsKey(url)) {
            urlToDescriptorMap.put(url, tldFile);
          }
        }
      }
    }

    @Nullable
    private static XmlFile findXmlFile(final Module module, final String location) {
      // Accepts .tld or .xml locations only, resolved from the location string with no base file,
      // and only when the document's metadata is an XmlNSDescriptor, so ordinary XML without
      // namespace metadata is rejected.
      if (location.endsWith(".tld") || location.endsWith(".xml")) {
        final VirtualFile library = VfsUtilCore.findRelativeFile(location, null);
        if (library != null) {
          PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(library);
          if (psiFile instanceof XmlFile) {
            final XmlDocument xmlDocument = ((XmlFile)psiFile).getDocument();

            if (xmlDocument != null && xmlDocument.getMetaData() instanceof XmlNSDescriptor) {
              return (XmlFile)psiFile;
            }
          }
        }
      }
      return null;
    }
  };

  TldProvider[] ALL = new TldProvider[]{MAPPED, DEFAULT, LOCAL, WEB};
}
