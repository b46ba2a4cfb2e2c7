/*
 * Resolves JSP taglib uris to TLD files for a module's web applications, and collects the uris it
 * can resolve into a map. getFacets picks the web applications: the page's own, or those found
 * under the module's content roots. For each one, a plain uri goes through the web.xml taglib
 * mappings and resolveResource, while a urn:jsptagdir: uri names a directory under the web root
 * that TagdirSupport turns into an implicit tag library. Facets are tried in order, and the first
 * one that resolves a uri wins, both in lookup and in collection.
 */
package com.intellij.jsp.web.tld;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag libraries a web application declares: the {@code <taglib>} mappings of its web.xml (taglib-uri to
 * taglib-location, directly under web-app or in jsp-config) and the tag folders under /WEB-INF/tags, by their
 * {@code urn:jsptagdir:} uri. The web applications are the page's web root, or without a page those of the
 * module's content roots.
 */
public class WebTldProvider implements TldProvider {
  @NonNls private static final String TAGDIR_PREFIX = "urn:jsptagdir:";

  @Override
  public @Nullable XmlFile getTldFileByUri(String str, @NotNull Module module, @Nullable JspFile context) {
    for (WebFacet facet : getFacets(module, context)) {
      // A tag-dir uri is resolved only as a directory of this facet's web root, never through the
      // web.xml mappings.
      if (str.startsWith(TAGDIR_PREFIX)) {
        String path = str.substring(TAGDIR_PREFIX.length());
        // Only paths under TAGS_DIR count, and substring(1) drops the path's first character so
        // the lookup is relative to the web root.
        VirtualFile dir = path.startsWith(TAGS_DIR) ? facet.getWebRoot().findFileByRelativePath(path.substring(1)) : null;
        if (dir != null && dir.isDirectory()) {
          return TagdirSupport.getImplicitTagLibForTagDir(path, PsiManager.getInstance(module.getProject()), List.of(dir));
        }
        // A missing directory moves on to the next facet instead of ending the lookup.
        continue;
      }
      String location = getTaglibMappings(facet).get(str);
      XmlFile file = location == null ? null : resolveResource(location, facet);
      if (file != null) return file;
    }
    return null;
  }

  @Override
  public void collectUris(@NotNull Module module, Map<String, XmlFile> map, @Nullable JspFile context) {
    for (WebFacet facet : getFacets(module, context)) {
      for (Map.Entry<String, String> mapping : getTaglibMappings(facet).entrySet()) {
        XmlFile file = resolveResource(mapping.getValue(), facet);
        // Keys already in the map, from earlier facets or from the caller, are kept, and a mapping
        // whose file does not resolve adds nothing.
        if (file != null && !map.containsKey(mapping.getKey())) map.put(mapping.getKey(), file);
      }
      VirtualFile tags = facet.getWebRoot().findFileByRelativePath(TAGS_DIR.substring(1));
      if (tags != null) collectTagDirs(tags, TAGS_DIR, module, map);
    }
  }

  /**
   * Gives this directory and each of its subdirectories, recursively, its own uri: the prefix plus
   * its path, so a subdirectory b of a maps to urn:jsptagdir: + TAGS_DIR + /a/b. Children are
   * visited even when this directory's uri was already taken.
   */
  private static void collectTagDirs(VirtualFile dir, String path, Module module, Map<String, XmlFile> map) {
    String uri = TAGDIR_PREFIX + path;
    if (!map.containsKey(uri)) {
      XmlFile tld = TagdirSupport.getImplicitTagLibForTagDir(path, PsiManager.getInstance(module.getProject()), List.of(dir));
      if (tld != null) map.put(uri, tld);
    }
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collectTagDirs(child, path + "/" + child.getName(), module, map);
    }
  }

  /**
   * The TLD a location names, from the web root: a .tld or .xml file, or the META-INF/taglib.tld of a jar.
   */
  public static @Nullable XmlFile resolveResource(@NotNull String location, @NotNull WebFacet webFacet) {
    VirtualFile file = webFacet.getWebRoot().findFileByRelativePath(location.startsWith("/") ? location.substring(1) : location);
    if (file == null || file.isDirectory()) return null;
    if ("jar".equals(file.getExtension())) {
      try {
        // A jar location stands for the TLD at META-INF/taglib.tld inside it, and an unreadable
        // jar or one without that entry gives null.
        file = JarFileSystem.getInstance().openJar(Path.of(file.getPath())).findFileByRelativePath("META-INF/taglib.tld");
      }
      catch (IOException e) {
        return null;
      }
      if (file == null) return null;
    }
    return PsiManager.getInstance(webFacet.getProject()).findFile(file) instanceof XmlFile xml ? xml : null;
  }

  /** taglib-uri to taglib-location of the facet's web.xml. */
  private static Map<String, String> getTaglibMappings(WebFacet facet) {
    Map<String, String> result = new LinkedHashMap<>();
    VirtualFile webXml = facet.getWebRoot().findFileByRelativePath("WEB-INF/web.xml");
    if (webXml == null || !(PsiManager.getInstance(facet.getProject()).findFile(webXml) instanceof XmlFile xml) || xml.getRootTag() == null) {
      return result;
    }
    // Only direct children of the root tag and of the first jsp-config are searched, with the
    // root's children first.
    List<XmlTag> owners = new ArrayList<>(List.of(xml.getRootTag()));
    XmlTag config = xml.getRootTag().findFirstSubTag("jsp-config");
    if (config != null) owners.add(config);
    for (XmlTag owner : owners) {
      for (XmlTag taglib : owner.getSubTags()) {
        if (!taglib.getName().equals("taglib")) continue;
        XmlTag uri = taglib.findFirstSubTag("taglib-uri");
        XmlTag location = taglib.findFirstSubTag("taglib-location");
        // putIfAbsent keeps the first location declared for a uri, and a taglib that lacks either
        // sub-tag is skipped.
        if (uri != null && location != null) result.putIfAbsent(uri.getValue().getTrimmedText(), location.getValue().getTrimmedText());
      }
    }
    return result;
  }

  /** The page's web facet, else the web roots under the module's content roots. */
  private static List<WebFacet> getFacets(Module module, @Nullable JspFile context) {
    List<WebFacet> result = new ArrayList<>();
    WebFacet contextFacet = context == null ? null : WebUtil.getWebFacet(context);
    if (contextFacet != null) {
      result.add(contextFacet);
      // A page inside a web facet is served by that facet alone, and the content roots are not
      // scanned.
      return result;
    }
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) collectFacets(root, module, result);
    return result;
  }

  /**
   * Searches depth-first and stops descending at a directory that holds a WEB-INF directory,
   * whether or not a facet owns it, so a web root nested inside another one is not found.
   */
  private static void collectFacets(VirtualFile dir, Module module, List<WebFacet> result) {
    VirtualFile webInf = dir.findFileByRelativePath("WEB-INF");
    if (webInf != null && webInf.isDirectory()) {
      WebFacet facet = WebUtil.getWebFacet(webInf, module.getProject());
      if (facet != null) result.add(facet);
      return;
    }
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collectFacets(child, module, result);
    }
  }
}
