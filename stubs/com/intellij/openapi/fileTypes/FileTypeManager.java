// Stand-in for the IDE host's file type manager: the file types plugin.xml registers, by extension.
package com.intellij.openapi.fileTypes;

import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.ide.highlighter.XmlFileType;
import org.jetbrains.annotations.NotNull;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileTypeManager {
  private static final FileTypeManager ourInstance = new FileTypeManager();
  private final Map<String, FileType> myByExtension = new ConcurrentHashMap<>();

  private FileTypeManager() {
    registerFileType(FileTypes.PLAIN_TEXT, "txt");
    registerFileType(XmlFileType.INSTANCE, "xml", "tld", "xsd");
    registerFileType(XHtmlFileType.INSTANCE, "xhtml");
  }

  public static @NotNull FileTypeManager getInstance() {
    return ourInstance;
  }

  public void registerFileType(@NotNull FileType type, String @NotNull ... extensions) {
    for (String extension : extensions) myByExtension.put(extension.toLowerCase(Locale.ROOT), type);
  }

  public @NotNull FileType getFileTypeByFileName(@NotNull String name) {
    int dot = name.lastIndexOf('.');
    if (dot < 0) return FileTypes.UNKNOWN;
    // Only the text after the last dot is looked up; unlike the IDE, exact file names and patterns
    // are not matched.
    return myByExtension.getOrDefault(name.substring(dot + 1).toLowerCase(Locale.ROOT), FileTypes.UNKNOWN);
  }
}
