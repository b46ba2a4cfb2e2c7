// Stand-in for the IDE host's toolbar button of a decorated list or table.
package com.intellij.ui;

public class AnActionButton {
}
