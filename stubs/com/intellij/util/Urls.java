// Stand-in for the IDE host's URL parser: "scheme://rest" gives a URL with that scheme, any other
// text a URL with no scheme whose path is the text.
package com.intellij.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Urls {
  private static final Pattern SCHEME = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*)://(.*)$", Pattern.DOTALL);

  private Urls() {
  }

  public static Url parseEncoded(String url) {
    if (url.isBlank()) return null;
    Matcher matcher = SCHEME.matcher(url);
    return matcher.matches() ? new Url(matcher.group(1), matcher.group(2)) : new Url(null, url);
  }
}
