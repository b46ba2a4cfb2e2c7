// Stand-in for the IDE host's content event: the content, its index and what happened to it.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;

public class ContentManagerEvent {
  public enum ContentOperation { add, remove, undefined }

  private final Content myContent;
  private final int myIndex;
  private final ContentOperation myOperation;

  public ContentManagerEvent(Object source, Content content, int index, ContentOperation operation) {
    myContent = content;
    myIndex = index;
    myOperation = operation;
  }

  public @NotNull Content getContent() {
    return myContent;
  }

  public int getIndex() {
    return myIndex;
  }

  public ContentOperation getOperation() {
    return myOperation;
  }
}
