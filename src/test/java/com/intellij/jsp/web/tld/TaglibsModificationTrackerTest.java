/*
 * Tests that the project's tag-library modification tracker counts only the changes that may touch
 * a tag library. The last registered VFS listener and the last PSI tree-change listener are
 * fetched and given events directly. After each group of events the tracker's modification count
 * is compared with the count before.
 */
package com.intellij.jsp.web.tld;

import com.intellij.jsp.JspTestHost;
import com.intellij.jsp.web.JspTagLibsModificationTrackerManager;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.PsiTreeChangeListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TaglibsModificationTrackerTest {
  @TempDir Path dir;

  @Test
  void countsTheChangesThatMayTouchATagLibrary() throws Exception {
    JspTestHost host = new JspTestHost(dir);
    ModificationTracker tracker = JspTagLibsModificationTrackerManager.getTracker(host.project);
    List<VirtualFileListener> fileListeners = VirtualFileManager.getInstance().getListeners();
    // Taking the last entry relies on the tracker's listener being the newest one registered, once
    // the host project is built.
    VirtualFileListener files = fileListeners.get(fileListeners.size() - 1);
    List<PsiTreeChangeListener> psiListeners = PsiManager.getInstance(host.project).getTreeChangeListeners();
    PsiTreeChangeListener psi = psiListeners.get(psiListeners.size() - 1);

    VirtualFile tag = host.write("web/WEB-INF/tags/a.tag", "");
    VirtualFile page = host.write("web/a.jsp", "");
    long count = tracker.getModificationCount();
    // Creating a JSP page adds exactly one to the count.
    files.fileCreated(new VirtualFileEvent(page));
    assertEquals(++count, tracker.getModificationCount());
    // Deleting that page, changing its contents and changing its "writable" property add nothing.
    files.fileDeleted(new VirtualFileEvent(page));
    files.contentsChanged(new VirtualFileEvent(page));
    files.propertyChanged(new VirtualFilePropertyEvent(page, "writable"));
    assertEquals(count, tracker.getModificationCount());
    // Each of the next five events adds one: deleting a .tag file, changing a jar under
    // WEB-INF/lib, changing a .taglib.xml file, renaming any file (PROP_NAME) and deleting a .tld
    // file.
    files.fileDeleted(new VirtualFileEvent(tag));
    files.contentsChanged(new VirtualFileEvent(host.write("web/WEB-INF/lib/t.jar", "")));
    files.contentsChanged(new VirtualFileEvent(host.write("web/WEB-INF/x.taglib.xml", "")));
    files.propertyChanged(new VirtualFilePropertyEvent(page, VirtualFile.PROP_NAME));
    files.fileDeleted(new VirtualFileEvent(host.write("web/WEB-INF/b.tld", "<taglib/>")));
    assertEquals(count + 5, tracker.getModificationCount());
    count += 5;

    // A PSI change inside a JSP page adds nothing, and neither does one with no file.
    psi.childAdded(new PsiTreeChangeEvent(PsiManager.getInstance(host.project).findFile(page), null));
    psi.childAdded(new PsiTreeChangeEvent(null, null));
    assertEquals(count, tracker.getModificationCount());
    // A PSI change inside a .tld file and a change of the file-types property add one each.
    psi.childReplaced(new PsiTreeChangeEvent(PsiManager.getInstance(host.project).findFile(host.write("web/WEB-INF/c.tld", "<taglib/>")), null));
    psi.propertyChanged(new PsiTreeChangeEvent(null, PsiTreeChangeEvent.PROP_FILE_TYPES));
    assertEquals(count + 2, tracker.getModificationCount());
  }
}
