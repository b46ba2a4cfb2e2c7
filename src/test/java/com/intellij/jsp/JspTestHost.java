/*
 * Sets up a JSP-ready host for one test and writes files under a given root folder. The
 * constructor installs a new global application with the XML parser definition and two JSP project
 * services, then maps the JSP and JSPX extensions to their file types. write puts text on disk and
 * wraps the path in a VirtualFile; psi writes the same way and then asks the held project's
 * PsiManager for the parsed file. Every construction replaces the application, so a test registers
 * its extra extensions after creating the host.
 */
package com.intellij.jsp;

import com.intellij.host.HostProject;
import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** What plugin.xml registers for the JSP support, set up for the tests, and a web folder to write pages in. */
public final class JspTestHost {
  /**
   * Field initializers run before the constructor body, so the project exists before the
   * application below is installed.
   */
  public final Project project = new HostProject();
  private final Path myRoot;

  public JspTestHost(Path root) {
    myRoot = root;
    Application application = new Application();
    // Registered by class name, like the services below; the implementing classes are looked up by
    // these strings.
    application.getExtensionArea().registerExtension("com.intellij.lang.parserDefinition", "com.intellij.lang.xml.XMLParserDefinition");
    application.registerProjectService(JspManager.class.getName(), "com.intellij.jsp.web.JspManagerImpl");
    application.registerProjectService("com.intellij.jsp.web.JspTagLibsModificationTrackerManager",
                                       "com.intellij.jsp.web.tld.JspTagLibsModificationTrackerManagerImpl");
    // Everything registered before this call goes into the application that becomes the global one
    // from here on.
    ApplicationManager.setApplication(application);
    // Only these five extensions get JSP file types; others such as .xml and .tld are left to the
    // host's own handling.
    FileTypeManager.getInstance().registerFileType(NewJspFileType.INSTANCE, "jsp", "jspf", "tag");
    FileTypeManager.getInstance().registerFileType(JspxFileType.INSTANCE, "jspx", "tagx");
  }

  /**
   * Resolves the path under the root, creates any missing parent folders and writes the text,
   * replacing any existing file. Each call returns a new VirtualFile over the path.
   */
  public VirtualFile write(String path, String text) throws IOException {
    Path file = myRoot.resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
    return new VirtualFile(file);
  }

  public PsiFile psi(String path, String text) throws IOException {
    // Writes first so that the file exists on disk when PsiManager looks it up.
    return PsiManager.getInstance(project).findFile(write(path, text));
  }
}
