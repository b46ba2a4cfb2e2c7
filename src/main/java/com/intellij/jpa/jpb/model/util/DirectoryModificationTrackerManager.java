/*
 * Keeps one modification counter per directory path for a project and bumps the counters when
 * file-system events touch those paths. Callers ask for a tracker by absolute path, and the first
 * request for a path creates its tracker. A message-bus listener set up in the constructor filters
 * each batch of events and passes the matching ones to updateTrackers, which checks every cached
 * key against the event's paths. Soft values let an unused tracker be collected, so a later
 * request for the same path gets a new one.
 */
package com.intellij.jpa.jpb.model.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.intellij.jpa.jpb.model.core.ParentDisposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.messages.MessageBusConnection;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;

@Service(Service.Level.PROJECT)
public final class DirectoryModificationTrackerManager {
  private static final Logger LOGGER = Logger.getInstance(DirectoryModificationTrackerManager.class);

  /**
   * Keys are system-independent path strings, so they use the same slash form as VirtualFile
   * paths.
   */
  private final LoadingCache<String, SimpleModificationTracker> trackers =
          CacheBuilder.newBuilder()
                  .softValues()
                  .build(CacheLoader.from(SimpleModificationTracker::new));

  public DirectoryModificationTrackerManager(Project project) {
    // The connection belongs to the project's parent disposable, so the listener is removed when
    // that disposable is disposed.
    MessageBusConnection connection = project.getMessageBus().connect(ParentDisposable.getInstance(project));
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        for (var event : events) {
          // Content changes, copies, creations, deletions, moves and renames count; other
          // property changes leave trackers untouched.
          if (event instanceof VFileContentChangeEvent
                  || event instanceof VFileCopyEvent
                  || event instanceof VFileCreateEvent
                  || event instanceof VFileDeleteEvent
                  || event instanceof VFileMoveEvent
                  || event instanceof VFilePropertyChangeEvent propertyEvent && propertyEvent.isRename()) {
            updateTrackers(event);
          }
        }
      }
    });
  }

  public static DirectoryModificationTrackerManager getInstance(@NotNull Project project) {
    return project.getService(DirectoryModificationTrackerManager.class);
  }

  public static ModificationTracker getDirectoryTracker(@NotNull Project project, Path absolutePath) {
    return getInstance(project).getDirectoryTracker(absolutePath);
  }

  private void updateTrackers(VFileEvent event) {
    VirtualFile file = event.getFile();

    // Events with no resolvable file change no tracker.
    if (file == null) {
      return;
    }

    // For a copy, the event's file is the source, so the target folder is the path that changed.
    var path = event instanceof VFileCopyEvent copyEvent ? copyEvent.getNewParent().getPath() : file.getPath();
    // A move also changes the folder the file left.
    var oldPath = event instanceof VFileMoveEvent moveEvent ? moveEvent.getOldParent().getPath() : path;

    // With key "/p/src", deleting directory "/p" gives path "/p", and "/p/src" starts with "/p/",
    // so that tracker is bumped.
    for (var entry : trackers.asMap().entrySet()) {
      // A tracker is bumped whenever its key string appears anywhere in the changed file's path
      // (before or after a move), or when a deleted directory contains its key, so one event can
      // bump several trackers.
      if (path.contains(entry.getKey()) || oldPath.contains(entry.getKey())
              || (event instanceof VFileDeleteEvent && entry.getKey().startsWith(path + "/"))) {
        entry.getValue().incModificationCount();
      }
    }
  }

  public ModificationTracker getDirectoryTracker(Path absolutePath) {
    try {
      // Backslashes become forward slashes, so "C:\proj\src" and "C:/proj/src" share one tracker.
      return trackers.get(FileUtil.toSystemIndependentName(absolutePath.toString()));
    } catch (ExecutionException e) {
      LOGGER.warn("Error during directory tracker retrieval", e);
      // EVER_CHANGED reports a new count on each call, so anything cached against it is recomputed
      // rather than left stale.
      return ModificationTracker.EVER_CHANGED;
    }
  }
}
