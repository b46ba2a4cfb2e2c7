// Stand-in for the IDE host's base of generated parsers: the helpers the generated rule methods call.
// A rule opens a section (a marker plus a frame), matches tokens and sub-rules, and closes the section:
// the marker becomes a node of the frame's type when the rule matched or was pinned, else it is rolled
// back. Modifiers: _COLLAPSE_ (1) leaves out a node that would only wrap one child of a type in the same
// extends set; _LEFT_ (2) makes the node enclose the node done just before the section as its left
// part; _AND_ (8) and _NOT_ (16) only look ahead and consume nothing. Failed token matches are kept as
// "expected" items at the furthest offset reached; report_error_ and pinned sections turn them into an
// error node at the current token, and a recovery predicate skips tokens into an error node.
package com.intellij.lang.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeneratedParserUtilBase {
  public static final int _NONE_ = 0;
  public static final int _COLLAPSE_ = 1;
  public static final int _LEFT_ = 2;
  public static final int _AND_ = 8;
  public static final int _NOT_ = 16;

  private static final int MAX_RECURSION_LEVEL = 1000;
  private static final Key<ErrorState> ERROR_STATE = Key.create("GeneratedParserUtilBase.ErrorState");

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  private static final class Expected {
    final int offset;
    final int sequence;
    final String text;
    final String got;

    Expected(int offset, int sequence, String text, String got) {
      this.offset = offset;
      this.sequence = sequence;
      this.text = text;
      this.got = got;
    }
  }

  private static final class Frame {
    Frame parent;
    int level;
    int modifiers;
    IElementType elementType;
    String name;
    int offset;
    int sequence;
    int errorsAtEntry;
    PsiBuilder.Marker leftMarker;
  }

  private static final class ErrorState {
    TokenSet[] extendsSets = new TokenSet[0];
    Frame currentFrame;
    int predicateCount;
    int sequence;
    int lastErrorOffset = -1;
    int errorCount;
    final List<Expected> expected = new ArrayList<>();
    /** The error count and offset when each open section began, put back when it is rolled back (its errors go with it). */
    final Map<PsiBuilder.Marker, int[]> errorsAtStart = new IdentityHashMap<>();

    PsiBuilder.Marker open(PsiBuilder.Marker marker) {
      errorsAtStart.put(marker, new int[]{errorCount, lastErrorOffset});
      return marker;
    }

    void closed(PsiBuilder.Marker marker, boolean rolledBack) {
      int[] saved = errorsAtStart.remove(marker);
      if (rolledBack && saved != null) {
        errorCount = saved[0];
        lastErrorOffset = saved[1];
      }
    }
  }

  private static ErrorState state(PsiBuilder builder) {
    ErrorState state = builder.getUserData(ERROR_STATE);
    if (state == null) {
      state = new ErrorState();
      builder.putUserData(ERROR_STATE, state);
    }
    return state;
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, LightPsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    state.extendsSets = extendsSets == null ? new TokenSet[0] : extendsSets;
    builder.putUserData(ERROR_STATE, state);
    return builder;
  }

  public static TokenSet create_token_set_(IElementType... types) {
    return TokenSet.create(types);
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  // ---- tokens

  private static String tokenName(IElementType type) {
    String name = type.toString();
    return !name.isEmpty() && Character.isLetter(name.charAt(0)) ? name : "'" + name + "'";
  }

  private static void addExpected(PsiBuilder builder, String text) {
    ErrorState state = state(builder);
    if (state.predicateCount > 0) return;
    int offset = builder.getCurrentOffset();
    if (!state.expected.isEmpty() && state.expected.get(0).offset < offset) state.expected.clear();
    if (state.expected.isEmpty() || state.expected.get(0).offset == offset) {
      state.expected.add(new Expected(offset, state.sequence++, text, builder.getTokenText()));
    }
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() == type) return true;
    addExpected(builder, tokenName(type));
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... types) {
    IElementType current = builder.getTokenType();
    for (IElementType type : types) {
      if (current == type) return true;
    }
    if (frameName != null && !frameName.isEmpty()) {
      addExpected(builder, frameName);
    }
    else {
      for (IElementType type : types) addExpected(builder, tokenName(type));
    }
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() != type) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType type) {
    if (consumeTokenFast(builder, type)) return true;
    addExpected(builder, tokenName(type));
    return false;
  }

  /** Matches the current token by its text, whatever its type, ignoring case. */
  public static boolean consumeToken(PsiBuilder builder, String text) {
    String current = builder.getTokenText();
    if (current != null && current.equalsIgnoreCase(text)) {
      builder.advanceLexer();
      return true;
    }
    addExpected(builder, "'" + text + "'");
    return false;
  }

  /**
   * Matches the tokens in a row. With pin > 0, once the first pin tokens matched the rest is committed:
   * a later mismatch is reported as an error and the result is still true.
   */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... types) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < types.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (!result && !pinned) break;
      if (result && !consumeToken(builder, types[i])) {
        result = false;
        if (pinned) reportError(builder);
      }
    }
    return pinned || result;
  }

  /** Like consumeTokens, but goes back to where it started when the tokens don't match. */
  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... types) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, pin, types);
    if (result) marker.drop();
    else marker.rollbackTo();
    return result;
  }

  // ---- errors

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) reportError(builder);
    return result;
  }

  private static void reportError(PsiBuilder builder) {
    ErrorState state = state(builder);
    if (state.predicateCount > 0) return;
    int offset = builder.getCurrentOffset();
    if (offset == state.lastErrorOffset) return;
    state.lastErrorOffset = offset;
    state.errorCount++;
    builder.error(expectedMessage(builder, state));
  }

  /** What was expected where the parse got furthest (here or past here). */
  private static String expectedMessage(PsiBuilder builder, ErrorState state) {
    Expected furthest = state.expected.isEmpty() ? null : state.expected.get(0);
    return furthest != null && furthest.offset > builder.getCurrentOffset() ? expectedMessage(furthest.offset, furthest.got, state)
                                                                             : expectedMessage(builder.getCurrentOffset(), builder.getTokenText(), state);
  }

  /** "A, B or C expected, got 'x'" for what was expected at offset, where the token text was got (null at the end). */
  private static String expectedMessage(int offset, String got, ErrorState state) {
    Set<String> items = new LinkedHashSet<>();
    for (Expected expected : state.expected) {
      if (expected.offset == offset) items.add(expected.text);
    }
    if (items.isEmpty()) return got == null ? "Unexpected end of file" : "'" + got + "' unexpected";
    List<String> list = new ArrayList<>(items);
    String text = list.size() == 1 ? list.get(0)
                                   : String.join(", ", list.subList(0, list.size() - 1)) + " or " + list.get(list.size() - 1);
    return text + " expected, " + (got == null ? "unexpected end of file" : "got '" + got + "'");
  }

  // ---- sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return state(builder).open(builder.mark());
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType elementType, boolean result) {
    state(builder).closed(marker, !result);
    if (result) {
      if (elementType != null) marker.done(elementType);
      else marker.drop();
    }
    else {
      marker.rollbackTo();
    }
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, @Nullable String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers,
                                                 @Nullable IElementType elementType, @Nullable String frameName) {
    ErrorState state = state(builder);
    Frame frame = new Frame();
    frame.parent = state.currentFrame;
    frame.level = level;
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.offset = builder.getCurrentOffset();
    frame.sequence = state.sequence;
    frame.errorsAtEntry = state.errorCount;
    if ((modifiers & _LEFT_) != 0) frame.leftMarker = builder.getLatestDoneMarker();
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicateCount++;
    state.currentFrame = frame;
    return state.open(builder.mark());
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned,
                                   @Nullable Parser recover) {
    exit_section_(builder, level, marker, null, result, pinned, recover);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser recover) {
    ErrorState state = state(builder);
    Frame frame = state.currentFrame;
    if (frame == null || frame.level != level) throw new IllegalStateException("Section closed out of order at level " + level);
    state.currentFrame = frame.parent;
    IElementType type = elementType != null ? elementType : frame.elementType;

    state.closed(marker, !result && !pinned || (frame.modifiers & (_AND_ | _NOT_)) != 0);
    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      marker.rollbackTo();
      state.predicateCount--;
      return;
    }
    if (!result && !pinned && frame.name != null && !frame.name.isEmpty() && state.predicateCount == 0) {
      // a named rule that failed where it began is expected under its name, not its inner tokens
      state.expected.removeIf(e -> e.offset == frame.offset && e.sequence >= frame.sequence);
      if (state.expected.isEmpty() || state.expected.get(0).offset == frame.offset) {
        state.expected.add(new Expected(frame.offset, state.sequence++, frame.name, builder.getTokenText()));
      }
    }
    if (result || pinned) {
      // a pinned rule that failed says so once, unless an error inside it has been reported already
      if (pinned && !result && state.errorCount == frame.errorsAtEntry) reportError(builder);
      if (recover != null && state.predicateCount == 0) recover(builder, level, recover, result || pinned, state);
      close(builder, marker, type, frame, state);
    }
    else {
      marker.rollbackTo();
      if (recover != null && state.predicateCount == 0) recover(builder, level, recover, false, state);
    }
  }

  /** Skips the tokens the predicate accepts into one error node. */
  private static void recover(PsiBuilder builder, int level, Parser recover, boolean matched, ErrorState state) {
    if (builder.eof() || !recover.parse(builder, level)) return;
    if (state.lastErrorOffset == builder.getCurrentOffset()) {
      // the error here has been reported already: the tokens are only skipped
      while (!builder.eof() && recover.parse(builder, level)) builder.advanceLexer();
      return;
    }
    Expected furthest = state.expected.isEmpty() ? null : state.expected.get(0);
    String message = matched && (furthest == null || furthest.offset <= builder.getCurrentOffset())
                     ? "'" + builder.getTokenText() + "' unexpected" : expectedMessage(builder, state);
    state.lastErrorOffset = builder.getCurrentOffset();
    state.errorCount++;
    PsiBuilder.Marker error = builder.mark();
    while (!builder.eof() && recover.parse(builder, level)) builder.advanceLexer();
    error.error(message);
  }

  private static void close(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType type, Frame frame, ErrorState state) {
    if (type == null) {
      marker.drop();
      return;
    }
    PsiBuilder.Marker left = frame.leftMarker;
    if ((frame.modifiers & _LEFT_) != 0 && left != null && left.getEndOffset() <= marker.getStartOffset() &&
        builder.getOriginalText().subSequence(left.getEndOffset(), marker.getStartOffset()).toString().isBlank()) {
      marker.drop();
      left.precede().done(type);
      return;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0) {
      PsiBuilder.Marker last = builder.getLatestDoneMarker();
      if (last != null && last != marker && last.getStartOffset() == marker.getStartOffset() &&
          builder.getOriginalText().subSequence(last.getEndOffset(), builder.getCurrentOffset()).toString().isBlank() &&
          sameExtendsSet(state, type, last.getTokenType())) {
        marker.drop();
        return;
      }
    }
    marker.done(type);
  }

  private static boolean sameExtendsSet(ErrorState state, IElementType type, IElementType child) {
    if (type == child) return true;
    for (TokenSet set : state.extendsSets) {
      if (set.contains(type) && set.contains(child)) return true;
    }
    return false;
  }
}
