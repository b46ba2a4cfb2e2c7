package com.intellij.jsp.web;

import com.intellij.javaee.web.WebUtil;
import com.intellij.jsp.JspManager;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the tag libraries of a page's web root: each .tld file under WEB-INF, by the uri it
 * declares; a uri that is a path from the web root names its TLD file directly. A page of a module
 * asks the tag library helper, which knows the taglib mappings of web.xml too.
 */
public final class JspManagerImpl extends JspManager {
  @NonNls private static final String TLD_EXTENSION = "tld";
  /** The tags of a TLD whose value TaglibReferenceProvider makes references of. */
  @NonNls public static final String[] myTagLibProviderNames = {"name-given", "function-name", "tag-name", "function-signature", "path", "source"};
  private final Project myProject;

  public JspManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  public static JspManagerImpl getInstance(@NotNull Project project) {
    return (JspManagerImpl)JspManager.getInstance(project);
  }

  /** As the tag library helper finds it for the page's module (web.xml mappings too); without a module, by the page's web root. */
  @Override
  public @Nullable XmlFile getTldFileByUri(@NotNull String uri, @NotNull JspFile context) {
    Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module != null) return getTldFileByUri(uri, module, context);
    XmlFile tld = getTaglibUrisMap(context).get(uri);
    if (tld != null) return tld;
    VirtualFile root = WebUtil.getWebRoot(context);
    VirtualFile file = root == null || !uri.startsWith("/") ? null : root.findFileByRelativePath(uri);
    return file != null && PsiManager.getInstance(myProject).findFile(file) instanceof XmlFile xmlFile ? xmlFile : null;
  }

  @Override
  public String @NotNull [] getPossibleTldUris(@NotNull JspFile file) {
    return getTaglibUrisMap(file).keySet().toArray(new String[0]);
  }

  /** As the tag library helper service finds it for the module; without a module, by the page's web root. */
  @Override
  public @Nullable XmlFile getTldFileByUri(@NotNull String uri, @Nullable Module module, @NotNull JspFile context) {
    if (module == null) return getTldFileByUri(uri, context);
    return ApplicationManager.getApplication().getService(JspTagLibHelper.class).getTldFileByUri(uri, module, context);
  }

  @Override
  public @Nullable String getPrefixForNamespace(@NotNull String namespace, @NotNull JspFile context) {
    for (XmlTag taglib : context.getDirectiveTags(JspDirectiveKind.TAGLIB, false)) {
      if (namespace.equals(taglib.getAttributeValue("uri")) && taglib.getAttributeValue("prefix") != null) {
        return taglib.getAttributeValue("prefix");
      }
    }
    XmlFile tld = getTldFileByUri(namespace, ModuleUtilCore.findModuleForPsiElement(context), context);
    XmlTag shortName = tld == null || tld.getRootTag() == null ? null : tld.getRootTag().findFirstSubTag("short-name");
    return shortName == null ? null : shortName.getValue().getTrimmedText();
  }

  @Override
  public @NotNull List<Pair<String, String>> getAvailableFunctions(@NotNull JspFile context) {
    List<Pair<String, String>> result = new ArrayList<>();
    for (String uri : getUsableUris(context, false)) {
      for (String function : getFunctionNames(uri, context)) result.add(Pair.create(function, uri));
    }
    return result;
  }

  @Override
  public @NotNull Set<String> getNamespacesByFunctionName(@NotNull String name, @NotNull JspFile context, boolean directivesOnly) {
    Set<String> result = new LinkedHashSet<>();
    for (String uri : getUsableUris(context, directivesOnly)) {
      if (getFunctionNames(uri, context).contains(name)) result.add(uri);
    }
    return result;
  }

  /** The uris of the page's taglib directives, then (unless directivesOnly) those of the TLDs of its web root. */
  private Set<String> getUsableUris(JspFile context, boolean directivesOnly) {
    Set<String> uris = new LinkedHashSet<>();
    for (XmlTag taglib : context.getDirectiveTags(JspDirectiveKind.TAGLIB, false)) {
      String uri = taglib.getAttributeValue("uri");
      if (uri != null) uris.add(uri);
    }
    if (!directivesOnly) uris.addAll(List.of(getPossibleTldUris(context)));
    return uris;
  }

  /** The names of the {@code <function>}s of the TLD of the uri. */
  private List<String> getFunctionNames(String uri, JspFile context) {
    List<String> names = new ArrayList<>();
    XmlFile tld = getTldFileByUri(uri, ModuleUtilCore.findModuleForPsiElement(context), context);
    XmlTag root = tld == null ? null : tld.getRootTag();
    if (root == null) return names;
    for (XmlTag function : root.getSubTags()) {
      XmlTag name = function.getLocalName().equals("function") ? function.findFirstSubTag("name") : null;
      if (name != null) names.add(name.getValue().getTrimmedText());
    }
    return names;
  }

  /** As the web helper service reads it from the web application's web.xml. */
  @Override
  public @NotNull JspVersion getJspVersion(@NotNull PsiFile file) {
    return ApplicationManager.getApplication().getService(JspWebHelper.class).getJspVersion(file);
  }

  /** The uris of the TLDs under the WEB-INF folders of the module's content roots, and of the tag folders under WEB-INF/tags. */
  @Override
  public String @NotNull [] getPossibleTldUris(@NotNull Module module) {
    Map<String, XmlFile> result = new LinkedHashMap<>();
    List<String> tagDirs = new ArrayList<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      VirtualFile webInf = root.findFileByRelativePath("WEB-INF");
      if (webInf == null) continue;
      collectTlds(webInf, result);
      VirtualFile tags = webInf.findFileByRelativePath("tags");
      if (tags != null) collectTagDirs(tags, "/WEB-INF/tags", tagDirs);
    }
    List<String> uris = new ArrayList<>(result.keySet());
    uris.addAll(tagDirs);
    return uris.toArray(new String[0]);
  }

  private static void collectTagDirs(VirtualFile dir, String path, List<String> result) {
    result.add("urn:jsptagdir:" + path);
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collectTagDirs(child, path + "/" + child.getName(), result);
    }
  }

  /** The TLD files under WEB-INF of the page's web root, by their uri. */
  private Map<String, XmlFile> getTaglibUrisMap(@NotNull JspFile context) {
    Map<String, XmlFile> result = new LinkedHashMap<>();
    VirtualFile root = WebUtil.getWebRoot(context);
    VirtualFile webInf = root == null ? null : root.findFileByRelativePath("WEB-INF");
    if (webInf != null) collectTlds(webInf, result);
    return result;
  }

  private void collectTlds(VirtualFile dir, Map<String, XmlFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        collectTlds(child, result);
      }
      else if (TLD_EXTENSION.equals(child.getExtension()) && PsiManager.getInstance(myProject).findFile(child) instanceof XmlFile tld) {
        XmlTag root = tld.getRootTag();
        XmlTag uri = root == null ? null : root.findFirstSubTag("uri");
        if (uri != null) result.putIfAbsent(uri.getText().replaceAll("<[^>]*>", "").trim(), tld);
      }
    }
  }
}
