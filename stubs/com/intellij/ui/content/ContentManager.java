// Stand-in for the IDE host's content manager of a tool window: its contents as the tabs of a
// Swing tabbed pane; closeable contents get a close button that removes them.
package com.intellij.ui.content;

import com.intellij.icons.AllIcons;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

/**
 * A class with a public constructor here; in the IDE host ContentManager is an interface whose
 * instances come from the content factory or the tool window.
 */
public class ContentManager {
  private final JTabbedPane myTabs = new JTabbedPane();
  private final List<Content> myContents = new ArrayList<>();
  private final List<ContentManagerListener> myListeners = new ArrayList<>();
  private final ContentFactory myFactory = new ContentFactory();
  private Content mySelected;

  public ContentManager() {
    myTabs.addChangeListener(e -> {
      int index = myTabs.getSelectedIndex();
      Content selected = index < 0 ? null : myContents.get(index);
      if (selected != mySelected) fireSelection(selected);
    });
  }

  public JComponent getComponent() {
    return myTabs;
  }

  public ContentFactory getFactory() {
    return myFactory;
  }

  public void addContentManagerListener(ContentManagerListener listener) {
    myListeners.add(listener);
  }

  public void removeContentManagerListener(ContentManagerListener listener) {
    myListeners.remove(listener);
  }

  public Content[] getContents() {
    return myContents.toArray(new Content[0]);
  }

  public Content findContent(String displayName) {
    for (Content content : myContents) {
      if (content.getDisplayName().equals(displayName)) return content;
    }
    return null;
  }

  public Content getSelectedContent() {
    return mySelected;
  }

  public void addContent(Content content) {
    content.myManager = this;
    myContents.add(content);
    myTabs.addTab(content.getDisplayName(), content.getComponent());
    int index = myContents.size() - 1;
    if (content.isCloseable()) myTabs.setTabComponentAt(index, header(content));
    for (ContentManagerListener listener : List.copyOf(myListeners)) {
      listener.contentAdded(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.add));
    }
    if (mySelected == null) setSelectedContent(content);
  }

  /**
   * The dispose flag is ignored here, whereas the IDE host disposes the removed content when it is
   * true.
   */
  public boolean removeContent(Content content, boolean dispose) {
    int index = myContents.indexOf(content);
    if (index < 0) return false;
    if (content == mySelected) fireSelection(null);
    myContents.remove(index);
    myTabs.removeTabAt(index);
    content.myManager = null;
    for (ContentManagerListener listener : List.copyOf(myListeners)) {
      listener.contentRemoved(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.remove));
    }
    if (mySelected == null && !myContents.isEmpty()) setSelectedContent(myContents.get(Math.max(0, index - 1)));
    return true;
  }

  public void setSelectedContent(Content content) {
    int index = myContents.indexOf(content);
    if (index >= 0 && myTabs.getSelectedIndex() != index) myTabs.setSelectedIndex(index);
    else if (content != mySelected) fireSelection(content);
  }

  void componentChanged(Content content) {
    int index = myContents.indexOf(content);
    if (index >= 0) myTabs.setComponentAt(index, content.getComponent());
  }

  private void fireSelection(Content selected) {
    Content old = mySelected;
    mySelected = selected;
    for (ContentManagerListener listener : List.copyOf(myListeners)) {
      if (old != null) {
        listener.selectionChanged(new ContentManagerEvent(this, old, myContents.indexOf(old), ContentManagerEvent.ContentOperation.remove));
      }
      if (selected != null) {
        listener.selectionChanged(new ContentManagerEvent(this, selected, myContents.indexOf(selected), ContentManagerEvent.ContentOperation.add));
      }
    }
  }

  private JComponent header(Content content) {
    JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    header.setOpaque(false);
    header.add(new JLabel(content.getDisplayName()));
    JButton close = new JButton(AllIcons.Actions.Close);
    close.setBorder(BorderFactory.createEmptyBorder());
    close.setContentAreaFilled(false);
    close.addActionListener(e -> removeContent(content, true));
    header.add(close);
    return header;
  }
}
