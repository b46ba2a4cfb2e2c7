/*
 * Keeps a modification count that rises whenever files that can affect taglib resolution change,
 * so cached taglib data can be checked against it. The constructor registers a virtual file
 * listener with the global VirtualFileManager and a PSI tree listener with the project's
 * PsiManager, both tied to the given disposable so they are removed when it is disposed. Both
 * listeners bump the same inherited counter and judge relevance by file name through isTaglib,
 * though some events bump it with no name check at all.
 */
package com.intellij.jsp.web.tld;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileCopyEvent;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.PsiTreeChangeListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class TaglibsModificationTracker extends SimpleModificationTracker implements ModificationTracker {
  @NonNls private static final String FACELETS_TAGLIB = ".taglib.xml";

  private final VirtualFileListener myFileListener = new VirtualFileListener() {
    // Any created file bumps the count, with no name check.
    public void fileCreated(@NotNull final VirtualFileEvent event) { incModificationCount(); }

    public void fileDeleted(@NotNull final VirtualFileEvent event) { fileChanged(event); }

    public void fileMoved(@NotNull final VirtualFileMoveEvent event) { fileChanged(event); }

    public void propertyChanged(@NotNull final VirtualFilePropertyEvent event) {
      // Any rename counts, since a rename can give a file a taglib name or take one away, e.g.
      // foo.xml renamed to foo.taglib.xml.
      if (event.getPropertyName().equals(VirtualFile.PROP_NAME)) incModificationCount();
    }

    public void fileCopied(@NotNull final VirtualFileCopyEvent event) { fileChanged(event); }

    // Deletes, moves and copies count only for tag files and taglib descriptors.
    private void fileChanged(final VirtualFileEvent eventImpl) {
      if (isTaglib(eventImpl.getFile().getName())) incModificationCount();
    }

    public void contentsChanged(@NotNull final VirtualFileEvent event) {
      final VirtualFile file = event.getFile();
      // Jar archives count on any content change, whatever their names, as they may bundle
      // descriptors that the name check cannot see.
      if (isTaglib(file.getName()) || "jar".equals(file.getExtension())) {
        incModificationCount();
      }
    }
  };

  private final PsiTreeChangeListener myPsiListener = new PsiTreeChangeAdapter() {
    public void childAdded(@NotNull final PsiTreeChangeEvent event) { processChange(event.getFile()); }

    public void childRemoved(@NotNull final PsiTreeChangeEvent event) { processChange(event.getFile()); }

    public void childReplaced(@NotNull final PsiTreeChangeEvent event) { processChange(event.getFile()); }

    public void childMoved(@NotNull final PsiTreeChangeEvent event) { processChange(event.getFile()); }

    public void propertyChanged(@NotNull final PsiTreeChangeEvent event) {
      // File type reassignment and unloaded PSI are not tied to one file, so they bump the count
      // without a name check.
      if (PsiTreeChangeEvent.PROP_FILE_TYPES.equals(event.getPropertyName()) ||
          PsiTreeChangeEvent.PROP_UNLOADED_PSI.equals(event.getPropertyName())) {
        incModificationCount();
      }
    }

    private void processChange(final PsiFile file) {
      // Events without a single owning file, and PSI with no backing virtual file, are ignored.
      if (file == null) return;

      final VirtualFile virtualFile = file.getVirtualFile();
      if (virtualFile != null && isTaglib(virtualFile.getName())) {
        incModificationCount();
      }
    }

    public void childrenChanged(@NotNull final PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }
  };

  public TaglibsModificationTracker(final Project project, final Disposable parentDisposable) {
    final PsiManager psiManager = PsiManager.getInstance(project);
    psiManager.addPsiTreeChangeListener(myPsiListener, parentDisposable);
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    fileManager.addVirtualFileListener(myFileListener, parentDisposable);
  }

  private static boolean isTaglib(@NonNls final String name) {
    // Matches by suffix only: a.tld, a.tag, a.tagx and a.taglib.xml match while web.xml does not;
    // a null name gives false.
    return name != null && (name.endsWith(".tld") || name.endsWith(FACELETS_TAGLIB) || name.endsWith(".tag") || name.endsWith(".tagx"));
  }
}
