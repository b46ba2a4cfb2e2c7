// Stand-in for the IDE host's registry of file types: the types plugin.xml registers (told by the
// file, or by the default extension), then the types of the bundled plug-ins the stand-in has
// (properties), else plain text.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.properties.PropertiesFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.ex.FileTypeIdentifiableByVirtualFile;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class FileTypeRegistry {
  private static final FileTypeRegistry ourInstance = new FileTypeRegistry();

  public static FileTypeRegistry getInstance() {
    return ourInstance;
  }

  public FileType getFileTypeByFile(VirtualFile file) {
    List<FileType> types = new ArrayList<>();
    if (ApplicationManager.getApplication() != null) {
      types.addAll(ExtensionPointName.<FileType>create("com.intellij.fileType").getExtensionList());
    }
    for (FileType type : types) {
      if (type instanceof FileTypeIdentifiableByVirtualFile identifiable && identifiable.isMyFileType(file)) return type;
    }
    types.add(PropertiesFileType.INSTANCE);
    for (FileType type : types) {
      if (!(type instanceof FileTypeIdentifiableByVirtualFile) && type.getDefaultExtension().equals(file.getExtension())) return type;
    }
    return PlainTextFileType.INSTANCE;
  }
}
