// Stand-in for the IDE host's filter of index inputs by file type.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public class DefaultFileTypeSpecificInputFilter implements FileBasedIndex.InputFilter {
  private final Set<FileType> myFileTypes;

  public DefaultFileTypeSpecificInputFilter(FileType... fileTypes) {
    myFileTypes = Set.of(fileTypes);
  }

  @Override
  public boolean acceptInput(VirtualFile file) {
    return myFileTypes.contains(file.getFileType());
  }
}
