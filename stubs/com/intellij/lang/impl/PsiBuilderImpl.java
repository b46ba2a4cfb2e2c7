// Stand-in for the IDE host's tree builder implementation. It lexes the whole text first, then keeps
// the markers as a list of start and done events in text order; getTreeBuilt() turns that list into
// a tree of CompositeElement and LeafPsiElement nodes under a FileElement. Whitespace tokens are
// skipped by the parser: a node starts at its first non-whitespace token and ends after its last one.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Event> myEvents = new ArrayList<>();
  private int myCurrent;

  public PsiBuilderImpl(@NotNull Lexer lexer, @NotNull TokenSet whitespaces, @NotNull TokenSet comments, @NotNull CharSequence text) {
    myText = text;
    myWhitespaces = whitespaces;
    myComments = comments;
    lexer.start(text);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      lexer.advance();
    }
    myStarts.add(text.length());
    skipWhitespace();
  }

  private boolean isSkipped(int index) {
    IElementType type = myTypes.get(index);
    // WHITE_SPACE is always skipped here, even when it is not in the given sets; the host's
    // builder checks only the whitespace and comment sets.
    return myWhitespaces.contains(type) || myComments.contains(type) || type == TokenType.WHITE_SPACE;
  }

  private void skipWhitespace() {
    while (myCurrent < myTypes.size() && isSkipped(myCurrent)) myCurrent++;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myCurrent < myTypes.size() ? myTypes.get(myCurrent) : null;
  }

  @Override
  public @Nullable String getTokenText() {
    return myCurrent < myTypes.size() ? myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString() : null;
  }

  @Override
  public int getCurrentOffset() {
    return myStarts.get(myCurrent);
  }

  @Override
  public void advanceLexer() {
    if (myCurrent < myTypes.size()) {
      myCurrent++;
      skipWhitespace();
    }
  }

  @Override
  public boolean eof() {
    return myCurrent >= myTypes.size();
  }

  @Override
  public int rawTokenIndex() {
    return myCurrent;
  }

  @Override
  public @Nullable IElementType rawLookup(int steps) {
    int index = myCurrent + steps;
    return index >= 0 && index < myTypes.size() ? myTypes.get(index) : null;
  }

  @Override
  public @NotNull CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public @NotNull Marker mark() {
    StartMarker marker = new StartMarker(myCurrent);
    myEvents.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String message) {
    mark().error(message);
  }

  @Override
  public @Nullable Marker getLatestDoneMarker() {
    for (int i = myEvents.size() - 1; i >= 0; i--) {
      if (myEvents.get(i) instanceof DoneEvent done) return done.myStart;
    }
    return null;
  }

  /** A done marker ends before the whitespace that precedes the current token, but never before the event set last. */
  private int doneIndex() {
    int lowest = myEvents.isEmpty() ? 0 : myEvents.get(myEvents.size() - 1).myIndex;
    int index = myCurrent;
    while (index > lowest && isSkipped(index - 1)) index--;
    return index;
  }

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    Deque<CompositeElement> stack = new ArrayDeque<>();
    CompositeElement root = null;
    int token = 0;
    for (Event event : myEvents) {
      if (!stack.isEmpty()) token = addLeaves(stack.peek(), token, event.myIndex);
      if (event instanceof StartMarker start) {
        if (start.myDoneEvent == null) throw new IllegalStateException("Marker not done: " + start.myIndex);
        stack.push(createNode(start));
      }
      else {
        StartMarker start = ((DoneEvent)event).myStart;
        CompositeElement node = stack.pop();
        if (start.myCollapse) {
          TreeElement leaf = new LeafPsiElement(start.myType, myText.subSequence(myStarts.get(start.myIndex), myStarts.get(event.myIndex)));
          stack.peek().rawAddChild(leaf);
          continue;
        }
        if (stack.isEmpty()) {
          root = node;
        }
        else {
          stack.peek().rawAddChild(node);
        }
      }
      if (root != null) break;
    }
    if (root == null) throw new IllegalStateException("No root marker was done");
    addLeaves(root, token, myTypes.size());
    return root;
  }

  private CompositeElement createNode(StartMarker start) {
    if (start.myErrorMessage != null) return new PsiErrorElementImpl(start.myErrorMessage);
    if (start.myType instanceof IFileElementType) return new FileElement(start.myType, myText);
    return new CompositeElement(start.myType);
  }

  private int addLeaves(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      parent.rawAddChild(new LeafPsiElement(myTypes.get(i), myText.subSequence(myStarts.get(i), myStarts.get(i + 1))));
    }
    return Math.max(from, to);
  }

  private abstract static class Event {
    int myIndex;
  }

  private static final class DoneEvent extends Event {
    final StartMarker myStart;

    DoneEvent(StartMarker start, int index) {
      myStart = start;
      myIndex = index;
    }
  }

  private final class StartMarker extends Event implements Marker {
    IElementType myType;
    String myErrorMessage;
    boolean myCollapse;
    DoneEvent myDoneEvent;

    StartMarker(int index) {
      myIndex = index;
    }

    @Override
    public @NotNull Marker precede() {
      StartMarker marker = new StartMarker(myIndex);
      myEvents.add(myEvents.indexOf(this), marker);
      return marker;
    }

    private void close(IElementType type) {
      if (myDoneEvent != null) throw new IllegalStateException("Marker already done");
      myType = type;
      myDoneEvent = new DoneEvent(this, Math.max(myIndex, doneIndex()));
      myEvents.add(myDoneEvent);
    }

    @Override
    public void done(@NotNull IElementType type) {
      close(type);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      myCollapse = true;
      close(type);
    }

    @Override
    public void drop() {
      myEvents.remove(this);
      if (myDoneEvent != null) myEvents.remove(myDoneEvent);
    }

    @Override
    public void rollbackTo() {
      int position = myEvents.indexOf(this);
      myEvents.subList(position, myEvents.size()).clear();
      myCurrent = myIndex;
    }

    @Override
    public void error(@NotNull String message) {
      myErrorMessage = message;
      close(TokenType.ERROR_ELEMENT);
    }

    @Override
    public @Nullable IElementType getTokenType() {
      return myType;
    }

    @Override
    public int getStartOffset() {
      return myStarts.get(myIndex);
    }

    @Override
    public int getEndOffset() {
      return myDoneEvent == null ? getCurrentOffset() : myStarts.get(myDoneEvent.myIndex);
    }
  }
}
