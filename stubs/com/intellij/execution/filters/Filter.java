// Stand-in for the IDE host's console filter: it reads each line the console prints and gives the
// ranges of that line (in offsets of the whole console text) that become links or carry an inlay.
package com.intellij.execution.filters;

import java.util.List;

public interface Filter {
  /** The filter's result for the line, which ends at entireLength in the console text; null when nothing in it matches. */
  Result applyFilter(String line, int entireLength);

  /** The items a line gives. */
  class Result {
    private final List<ResultItem> myItems;

    public Result(List<? extends ResultItem> items) {
      myItems = List.copyOf(items);
    }

    public List<ResultItem> getResultItems() {
      return myItems;
    }
  }

  /** A range of the console text, a link to what hyperlinkInfo does when it has one. */
  class ResultItem {
    private final int myStartOffset;
    private final int myEndOffset;
    private final HyperlinkInfo myHyperlinkInfo;

    public ResultItem(int startOffset, int endOffset, HyperlinkInfo hyperlinkInfo) {
      myStartOffset = startOffset;
      myEndOffset = endOffset;
      myHyperlinkInfo = hyperlinkInfo;
    }

    public int getHighlightStartOffset() {
      return myStartOffset;
    }

    public int getHighlightEndOffset() {
      return myEndOffset;
    }

    public HyperlinkInfo getHyperlinkInfo() {
      return myHyperlinkInfo;
    }
  }
}
