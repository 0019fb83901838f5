/*
 * Manages the on-disk log files. A single file named active-log receives output and is moved to a
 * timestamped archive name when rolled, or when its header no longer matches the current device,
 * user and build. Archives are then uploaded one at a time and pruned to a configured count.
 * archiveAndUpload drives the main path: archive, queue uploads when enabled, then delete the
 * oldest excess archives. The uploader calls back onUploadSucceeded or onUploadFailed to start the
 * next file or release the reservation. The lock monitor covers directory work and the shared date
 * formatter, the uploadQueue monitor covers the queue and currentUpload, and methods needing both
 * take uploadQueue first.
 */
package com.amazon.switchyard.logging;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.io.Closer;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * Responsible for managing the device storage for logs. Handles archiving and housekeeping for
 * the log files within the SDK.
 */
class LogFileManager implements LogUploader.UploadObserver {
    /**
     * Guards file moves, creation, listing and deletion in the log folder, and every use of
     * dateFormat, including the parse the name filter does while listing.
     */
    private final Object lock = new Object();
    /**
     * Primarily a FIFO queue of files waiting to be uploaded.
     *
     * Once a file has been submitted for upload, it's immediately removed from this queue.
     * If it's deleted due to old age, it will be discarded from the queue (if present.)
     */
    private final Queue<File> uploadQueue = new LinkedList<>();

    /**
     * File that is currently uploading.  This is a permanent reservation on files during upload
     * and ensures that no two simultaneous uploads of a single file occur.
     */
    private File currentUpload = null;

    /**
     * Produces the timestamp part of archive names; the pattern contains no hyphen, so the filter
     * can split names on '-' into exactly three parts, and its fixed width lets names sort by
     * time.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);

    /**
     * Listing with this filter also deletes stray files, so every directory listing doubles as
     * cleanup.
     */
    private final FilenameFilter archivedFileFilter = new ArchivedLogFileNameFilter();

    private final LogConfig config;

    private final LogUploader uploader;

    private final RemoteLoggingSdkEventPublisher eventPublisher;

    private final LogCallbacks callbacks;
    private LogHeader header;

    LogFileManager(LogConfig config, LogCallbacks callbacks, LogUploader uploader,
                   RemoteLoggingSdkEventPublisher eventPublisher, LogHeader header) {
        this.config = config;
        this.callbacks = callbacks;
        this.uploader = uploader;
        this.eventPublisher = eventPublisher;
        this.header = header;
    }

    /**
     * Moves the given file to a free name of the form log-<timestamp>-NNNN in the log folder and
     * records its size; if the move fails, the source stays in place and nothing is recorded.
     */
    void archiveFile(File toArchive) {
        synchronized (lock) {
            // The formatter is shared with the archive filter, so it is used only under the lock.
            String dateString = dateFormat.format(new Date());
            boolean taken;
            File archiveFile;
            // Suffixes count up from 0000, so two archives made within the same millisecond become
            // -0000 and -0001 instead of overwriting each other.
            int suffix = 0;
            do {
                String archiveName =
                        String.format(Locale.US, "log-%s-%04d", dateString, suffix++);
                archiveFile = new File(getLogDirectory(), archiveName);
                taken = archiveFile.exists();
            } while (taken);

            try {
                Files.move(toArchive, archiveFile.getAbsoluteFile());
                // Size is read from the new path, since the source path no longer exists after the
                // move.
                double logSize = (double) archiveFile.length();
                eventPublisher.recordArchivedLogFile(archiveFile.getName(), logSize);
            } catch (IOException e) {
                // The move failed; might try again later
            }
        }
    }

    /**
     * Takes the head of the queue as the new reservation; an empty queue leaves currentUpload
     * null, which tells queueArchivedFiles to start the next file directly.
     */
    private void uploadNextFile() {
        synchronized (uploadQueue) {
            currentUpload = uploadQueue.poll();

            if (currentUpload != null) {
                uploader.uploadAsync(currentUpload, this);
            }
        }
    }

    /**
     * Name and size are captured before deleting because length() of a missing file returns 0.
     */
    private void deleteAndReport(File f, String reason) {
        double fileSize = f.length();
        String fileName = f.getName();

        f.delete();

        eventPublisher.recordDeletedLogFile(reason, fileSize, fileName);
    }

    /**
     * Keeps at most config.getNumFiles() archives by deleting the oldest first from the
     * time-sorted listing. For example, with 7 archives and a limit of 5 it removes 2, and if the
     * oldest is the file being uploaded it is skipped and the next two go instead. Deleted files
     * are also removed from the upload queue so they are not handed to the uploader.
     */
    private void deleteOldArchives() {
        synchronized (uploadQueue) {
            synchronized (lock) {
                ArrayList<File> archives = listArchivedFiles();

                int archiveCount = archives.size();
                int maxCount = config.getNumFiles();
                int removed = 0;
                // Stops once enough files are removed or the list runs out; a limit at or above
                // the count makes the bound zero or negative, so nothing is deleted.
                for (int i = 0; removed < (archiveCount - maxCount) && i < archives.size(); i++) {
                    File f = archives.get(i);

                    if (!f.equals(currentUpload)) {
                        uploadQueue.remove(f);
                        deleteAndReport(f, "oldFile");
                        removed++;
                    }
                }
            }
        }
    }

    private void uploadIfEnabled() {
        if (config.isLogUploadingEnabled()) {
            queueArchivedFiles();
        }
    }

    /**
     * Archives an existing active log whose header differs from a freshly built one, for example
     * after the user id or build changed, so getActiveLogFile then starts a new file with the
     * current header. An unreadable header comes back null, does not equal the expected one, and
     * is archived too.
     */
    private void archiveStaleActiveLog() {
        synchronized (lock) {
            File activeLog = new File(getLogDirectory(), "active-log");

            if (activeLog.exists()) {
                LogHeader.Header actualHeader = header.readHeader(activeLog);
                LogHeader.Header expectedHeader = header.createHeader();

                if (!expectedHeader.equals(actualHeader)) {
                    archiveFile(activeLog);
                }
            }
        }
    }

    /**
     * Appends an [ApplicationMetaData] section holding the value from callbacks.getUserId();
     * nothing is written when callbacks is null or the value is null.
     */
    private void writeCustomHeader(FileOutputStream stream) throws IOException {
        if (callbacks == null) {
            return;
        }

        // User generated header value
        String userHeaderData = null;
        try {
            userHeaderData = callbacks.getUserId();

            // A value longer than half the configured file size is swapped for a note giving its
            // length; with a file size of 1000, a 600-character value is dropped. The check counts
            // characters, not encoded bytes.
            if (userHeaderData != null && userHeaderData.length() > (config.getFileSize() / 2)) {
                userHeaderData = String.format(Locale.US, "Dropped custom header because it's " +
                                "length:%d bytes was larger than half the file.",
                        userHeaderData.length());
            }
        } catch (Exception e) {
            // A failing callback does not stop file creation; its exception text is written in
            // place of the value.
            userHeaderData = "Exception generating custom header:\n" + e.toString();
        }

        if (userHeaderData != null) {
            Charset charset = Charsets.UTF_8;

            stream.write("[ApplicationMetaData]\n".getBytes(charset));
            stream.write(userHeaderData.getBytes(charset));
            stream.write("\n".getBytes(charset));
        }
    }

    /**
     * Opening the stream without append replaces any content, so the file holds only the standard
     * header and the optional custom section. Closer closes the stream even when a write throws,
     * and the IOException still reaches the caller.
     */
    private void writeHeader(File active) throws IOException {
        Closer closer = Closer.create();

        try {
            FileOutputStream stream = closer.register(new FileOutputStream(active));
            stream.write(header.formatHeader().getBytes(Charsets.UTF_8));
            writeCustomHeader(stream);
        } finally {
            closer.close();
        }
    }

    @Override
    public void onUploadFailed(File upload) {
        synchronized (uploadQueue) {
            currentUpload = null;
        }
    }

    @Override
    public void onUploadSucceeded(File upload) {
        uploadNextFile();

        synchronized (lock) {
            deleteAndReport(upload, "uploadSuccess");
        }
    }

    /**
     * Returns the active log, first archiving one with a stale header and then creating a new file
     * with a header when none exists, all under lock so no archive or listing interleaves.
     */
    File getActiveLogFile() throws IOException {
        synchronized (lock) {
            archiveStaleActiveLog();

            File active = new File(getLogDirectory(), "active-log");
            boolean newFile = !active.exists();

            if (newFile) {
                active.createNewFile();
                writeHeader(active);
            }

            return active;
        }
    }

    /**
     * Returns archives sorted by name, which is oldest first given the name format; when list()
     * returns null, the result is an empty list.
     */
    ArrayList<File> listArchivedFiles() {
        synchronized (lock) {
            String[] logNames = getLogDirectory().list(archivedFileFilter);

            if (logNames != null) {
                Arrays.sort(logNames);

                ArrayList<File> logFiles = new ArrayList<>(logNames.length);
                for (String name : logNames) {
                    logFiles.add(new File(getLogDirectory(), name));
                }

                return logFiles;
            } else {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Resolves the log folder under the JVM temp directory on every call and recreates it when
     * missing, deleting a plain file at that path first; throws IllegalStateException when the
     * folder cannot be created.
     */
    @VisibleForTesting
    File getLogDirectory() {
        String tempDir = System.getProperty("java.io.tmpdir");
        File dir = new File(tempDir, "com.amazon.switchyard.logging");

        if (!dir.exists() || dir.isFile()) {
            // Delete the file if it exists.
            dir.delete();

            boolean success = dir.mkdir();
            if (!success) {
                throw new IllegalStateException(
                        "Unable to create folder in temp dir to store log files, folder name:"
                                + dir.getAbsolutePath());
            }
        }

        return dir;
    }

    /**
     * Archiving first makes the new file visible to the queueing step, and pruning last drops
     * deleted files from the queue just built.
     */
    public void archiveAndUpload(File activeFile) {
        archiveFile(activeFile);
        uploadIfEnabled();
        deleteOldArchives();
    }

    /**
     * Each archive that is neither queued nor uploading goes straight to the uploader if nothing
     * is running, else to the back of the queue, so uploads are handed out one at a time in name
     * order. For example, with archives A, B and C and nothing uploading, A starts and B and C are
     * queued. The pending count, including the one in flight, is then recorded.
     */
    void queueArchivedFiles() {
        synchronized (uploadQueue) {
            synchronized (lock) {
                ArrayList<File> files = listArchivedFiles();
                for (File f : files) {
                    boolean alreadyQueued = uploadQueue.contains(f);
                    boolean uploading = f.equals(currentUpload);
                    boolean scheduled = false;

                    if (!alreadyQueued && !uploading) {
                        if (currentUpload == null) {
                            currentUpload = f;
                            uploader.uploadAsync(f, this);
                            scheduled = true;
                        }

                        if (!scheduled) {
                            uploadQueue.offer(f);
                        }
                    }
                }

                double queueSize = uploadQueue.size() + (currentUpload == null ? 0 : 1);
                eventPublisher.recordLogUpload(queueSize);
            }
        }
    }

    /**
     * Accepts names of the form log-<timestamp>-<integer>; every other name is rejected and,
     * except active-log, deleted.
     */
    private class ArchivedLogFileNameFilter implements FilenameFilter {
        private boolean isArchivedLogName(String name) {
            String[] parts = name.split("-");

            // active-log splits into two parts, so it is rejected here and handled in accept.
            if (parts.length != 3) {
                return false;
            }

            String prefix = parts[0];
            String timestamp = parts[1];
            String index = parts[2];

            try {
                // Uses the shared formatter; this filter is only invoked from listArchivedFiles,
                // which holds lock.
                dateFormat.parse(timestamp);
            } catch (ParseException e) {
                return false;
            }

            if (!"log".equals(prefix)) {
                return false;
            }
            try {
                Integer.parseInt(index);
            } catch (NumberFormatException e) {
                return false;
            }

            return true;
        }

        @Override
        public boolean accept(File directory, String fileName) {
            if (isArchivedLogName(fileName)) {
                return true;
            }
            // The active log is left out of the archive list but kept on disk; any other
            // unrecognised file is deleted and reported as unknownFile.
            if (!"active-log".equals(fileName)) {
                deleteAndReport(new File(directory, fileName), "unknownFile");
            }

            return false;
        }
    }
}
