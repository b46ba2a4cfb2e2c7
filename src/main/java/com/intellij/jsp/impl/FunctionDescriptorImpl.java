package com.intellij.jsp.impl;

import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code <function>} tag of a TLD: {@code <name>} is the EL name, {@code <function-signature>}
 * the Java method ("java.lang.String concat(java.lang.String, java.lang.String)").
 */
public class FunctionDescriptorImpl extends TldMetaData implements FunctionDescriptor {
  public FunctionDescriptorImpl() {
    super("name");
  }

  @Override
  public String getFunctionSignature() {
    String signature = getSubTagValue("function-signature");
    return signature == null ? "" : signature;
  }

  /** The text before the method name: the return type. */
  @Override
  public String getFunctionReturnType() {
    String head = getHead();
    int space = head.lastIndexOf(' ');
    return space < 0 ? "" : head.substring(0, space).trim();
  }

  @Override
  public String getFunctionName() {
    String head = getHead();
    return head.substring(head.lastIndexOf(' ') + 1);
  }

  @Override
  public String[] getFunctionParameters() {
    String signature = getFunctionSignature();
    int open = signature.indexOf('(');
    int close = signature.lastIndexOf(')');
    if (open < 0 || close < open) return ArrayUtilRt.EMPTY_STRING_ARRAY;
    String list = signature.substring(open + 1, close).trim();
    if (list.isEmpty()) return ArrayUtilRt.EMPTY_STRING_ARRAY;
    List<String> parameters = new ArrayList<>();
    // Commas inside type arguments ("java.util.Map<K,V>") do not separate parameters.
    int depth = 0;
    int start = 0;
    for (int i = 0; i < list.length(); i++) {
      char c = list.charAt(i);
      if (c == '<') depth++;
      else if (c == '>') depth--;
      else if (c == ',' && depth == 0) {
        parameters.add(list.substring(start, i).trim());
        start = i + 1;
      }
    }
    parameters.add(list.substring(start).trim());
    return ArrayUtilRt.toStringArray(parameters);
  }

  @Override
  public int getParameterCount() {
    return getFunctionParameters().length;
  }

  /** The signature up to its '(' with the spaces at its ends dropped: "type name". */
  private String getHead() {
    String signature = getFunctionSignature();
    int open = signature.indexOf('(');
    return (open < 0 ? signature : signature.substring(0, open)).trim();
  }
}
