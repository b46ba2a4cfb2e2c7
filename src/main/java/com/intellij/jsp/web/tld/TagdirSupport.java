/*
 * Builds an in-memory tag library descriptor for a tag directory. The descriptor's tags are the
 * .tag and .tagx files found directly inside the given directories. The generated file remembers
 * those directories through pointers stored as user data, and getTagFiles reads them back. Only
 * files produced by getImplicitTagLibForTagDir carry this data.
 */
package com.intellij.jsp.web.tld;

import com.intellij.javaee.web.WebDirectoryElement;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagdirSupport
{
  @NonNls public static final String TAG_EXTENSION = "tag";
  @NonNls public static final String TAGX_EXTENSION = "tagx";
  @NonNls public static final String WEB_INF = "/WEB-INF/";

  /**
   * Pointers rather than plain files, so the stored directories follow renames and moves.
   */
  private static final Key<VirtualFilePointer[]> DIRECTORIES_KEY = Key.create("TagDirOriginalDirs");

  @Nullable
  public static XmlFile getImplicitTagLibForTagDir(String tagdir, PsiManager manager, final WebDirectoryElement element)
  {
    // Uses the directory element's original virtual files as the directories to scan.
    return getImplicitTagLibForTagDir(tagdir, manager, element.getOriginalVirtualFiles());
  }
  
  @Nullable
  public static XmlFile getImplicitTagLibForTagDir(String tagdir, PsiManager manager, final @NotNull List<? extends VirtualFile> directories)
  {
    @NonNls final StringBuilder buf = new StringBuilder();
    // The tagdir must start with "/WEB-INF/", since that prefix length is cut off unchecked;
    // "/WEB-INF/tags/util" gives the short name "tags-util".
    buf.append("<taglib>\n<tlib-version>1.0</tlib-version>\n<short-name>").append(tagdir.substring(WEB_INF.length()).replace('/', '-'));
    buf.append("</short-name>\n");
    // The URI is the full tagdir with the urn:jsptagdir: prefix, the same form the reference
    // provider completes.
    buf.append("<uri>").append("urn:jsptagdir:");
    buf.append(tagdir);
    buf.append("</uri>");

    for (final VirtualFile dir : directories)
    {
      // Only direct children are scanned, not subdirectories; a name present in two directories
      // produces two tag-file entries.
      for(final VirtualFile file : dir.getChildren())
      {
        final String ext = file.getExtension();
        if (TAG_EXTENSION.equals(ext) || TAGX_EXTENSION.equals(ext))
        {
          buf.append("  <tag-file>\n");
          buf.append("    <name>");
          // Names and paths are XML-escaped so characters like & or < keep the generated text well
          // formed.
          buf.append(StringUtil.escapeXmlEntities(file.getNameWithoutExtension()));
          buf.append("</name>\n");

          buf.append("    <path>");
          buf.append(StringUtil.escapeXmlEntities(file.getPresentableUrl()));
          buf.append("</path>\n");
          buf.append("  </tag-file>\n");
        }
      }
    }
    buf.append("</taglib>");

    // The .tld name picks the file type; if the result is not an XmlFile, nothing is returned and
    // no directories are stored.
    final PsiFile out = PsiFileFactory.getInstance(manager.getProject()).createFileFromText("__unnamed.tld", buf.toString());
    if(out instanceof XmlFile)
    {
      out.putUserData(DIRECTORIES_KEY, ContainerUtil.map2Array(directories, VirtualFilePointer.class,
                                                               virtualFile -> VirtualFilePointerManager.getInstance()
                                                                 .create(virtualFile, out.getProject(), null)));
      return (XmlFile)out;
    }
    return null;
  }
  
  @Nullable
  public static List<VirtualFile> getTagFiles(XmlFile xmlFile)
  {
    final VirtualFilePointer[] pointers = xmlFile.getUserData(DIRECTORIES_KEY);
    // Returns null for files without stored pointers, and leaves out pointers whose file no longer
    // exists.
    return pointers == null ? null : ContainerUtil.mapNotNull(pointers, VirtualFilePointer::getFile);
  }
}
