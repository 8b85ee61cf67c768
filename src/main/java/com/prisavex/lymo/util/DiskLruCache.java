package com.prisavex.lymo.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CacheEditorOutputStream;

/**
 * A size-bounded cache of files in one directory. Each entry has a string key and a fixed number of
 * values, each value one file: "key.N" once committed, "key.N.tmp" while an editor writes it.
 *
 * <p>A journal file records every operation, one line each, so the cache can be rebuilt when it is
 * opened again:
 * <pre>
 *     libcore.io.DiskLruCache      (header: magic, journal version, app version, value count, blank)
 *     1
 *     287
 *     1
 *
 *     DIRTY Home-19000             an edit started
 *     CLEAN Home-19000 1532        the edit was committed; the lengths of the values follow
 *     READ Home-19000              the entry was read (keeps the LRU order)
 *     REMOVE Home-19000            the entry was removed or its edit aborted
 * </pre>
 * A DIRTY line without a later CLEAN or REMOVE marks an edit that never finished; its files are
 * deleted when the journal is read. When the values' total size exceeds maxSize, the least
 * recently used entries are removed. The journal is rewritten compactly once it holds many
 * redundant lines.
 *
 * <p>An entry has at most one editor at a time. Readers get a Snapshot holding the value files
 * open, so a later edit or removal does not disturb an open snapshot.
 */
public final class DiskLruCache implements Closeable {

    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";

    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The journal is rebuilt once it holds this many redundant lines, and at least as many as there
     * are entries.
     */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;

    private long size = 0;
    private Writer journalWriter;
    private int redundantOpCount;

    /**
     * Access order, so iteration starts at the least recently used entry.
     */
    private final LinkedHashMap<String, Entry> lruEntries =
            new LinkedHashMap<String, Entry>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, creating it if needed. An existing journal written with a
     * different appVersion or valueCount, or one that cannot be read, makes the whole directory be
     * cleared and the cache start empty.
     *
     * @param appVersion written into the journal; a new version drops the old entries
     * @param valueCount number of values per entry, at least 1
     * @param maxSize    maximum total bytes of all values
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }

        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                boolean complete = cache.readJournal();
                cache.processJournal();
                if (complete) {
                    cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(cache.journalFile, true), UTF_8));
                } else {
                    // The last line was cut off, so the journal is written afresh.
                    cache.rebuildJournal();
                }
                return cache;
            } catch (IOException journalIsCorrupt) {
                cache.delete();
            }
        }

        directory.mkdirs();
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    /**
     * Replays the journal into lruEntries. Returns false when the last line has no line end.
     */
    private boolean readJournal() throws IOException {
        String journal = readFully(journalFile);
        String[] lines = journal.split("\n", -1);
        // Six pieces at least: the five header lines and what follows the last line end.
        if (lines.length < 6
                || !MAGIC.equals(lines[0])
                || !VERSION_1.equals(lines[1])
                || !Integer.toString(appVersion).equals(lines[2])
                || !Integer.toString(valueCount).equals(lines[3])
                || !"".equals(lines[4])) {
            throw new IOException("unexpected journal header in " + journalFile);
        }

        int lineCount = 0;
        // The last piece is what follows the final line end: empty for a complete journal.
        for (int i = 5; i < lines.length - 1; i++) {
            readJournalLine(lines[i]);
            lineCount++;
        }
        redundantOpCount = lineCount - lruEntries.size();
        return lines[lines.length - 1].isEmpty();
    }

    private static String readFully(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];

        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }

        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }

        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                try {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } catch (NumberFormatException e) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            entry.currentEditor = new Editor(this, entry);
        } else if (parts[0].equals(READ) && parts.length == 2) {
            // The get() above already moved the entry to the most recently used end.
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Sums the sizes of the committed entries and drops the entries whose edit never finished,
     * together with their files.
     */
    private void processJournal() throws IOException {
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal holding one line per entry to a temporary file, then renames it over the
     * current journal, so a crash leaves either the old or the new journal.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }

        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), UTF_8));
        try {
            writer.write(MAGIC + "\n");
            writer.write(VERSION_1 + "\n");
            writer.write(Integer.toString(appVersion) + "\n");
            writer.write(Integer.toString(valueCount) + "\n");
            writer.write("\n");
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }

        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTmp + " to " + journalFile);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), UTF_8));
        redundantOpCount = 0;
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    /**
     * Returns a snapshot of the entry, or null if there is no committed entry for the key. The
     * snapshot holds the value files open and must be closed.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }

        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A value file was deleted behind the cache's back.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }

        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        journalWriter.flush();
        if (journalRebuildRequired()) {
            rebuildJournal();
        }

        return new Snapshot(ins);
    }

    /**
     * Returns an editor for the key, or null if another edit of it is in progress. A new key gets
     * an entry that becomes readable once the editor commits.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }

        Editor editor = new Editor(this, entry);
        entry.currentEditor = editor;

        // The DIRTY line is flushed before any value is written, so an edit cut short is found
        // on the next open.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        // A first commit must write every value.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    deleteIfExists(clean);
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot rename " + dirty + " to " + clean);
                    }
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirty);
            }
        }

        redundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();

        if (size > maxSize) {
            trimToSize();
        }
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
    }

    private boolean journalRebuildRequired() {
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Deletes the entry's files. Returns false if there is no such entry or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            deleteIfExists(entry.getCleanFile(i));
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }

        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        journalWriter.flush();

        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return true;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Trims to maxSize and flushes the journal.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Aborts the edits in progress and closes the journal. The entries stay on disk for the next
     * open.
     */
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Removes least recently used entries until the size fits. Entries being edited are skipped.
     */
    private void trimToSize() throws IOException {
        while (size > maxSize) {
            String eldestKey = null;
            for (Map.Entry<String, Entry> e : lruEntries.entrySet()) {
                if (e.getValue().currentEditor == null) {
                    eldestKey = e.getKey();
                    break;
                }
            }
            if (eldestKey == null) {
                return;
            }
            remove(eldestKey);
        }
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    private void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            deleteIfExists(file);
        }
    }

    /**
     * Keys are written into journal lines, so they must be non-empty and hold no space or line end.
     */
    private void validateKey(String key) {
        if (key.isEmpty() || key.contains(" ") || key.contains("\n") || key.contains("\r")) {
            throw new IllegalArgumentException("keys must not be empty or contain spaces or newlines: \"" + key + "\"");
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The values of one entry as they were when get() was called.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes the values of one entry. Nothing is visible to readers until commit().
     */
    public static final class Editor {
        private final DiskLruCache cache;
        private final Entry entry;
        private final boolean[] written;
        private boolean hasErrors;

        private Editor(DiskLruCache cache, Entry entry) {
            this.cache = cache;
            this.entry = entry;
            this.written = new boolean[cache.valueCount];
        }

        /**
         * Called by CacheEditorOutputStream when a write to the value file fails.
         */
        public static void setHasErrors(Editor editor, boolean hasErrors) {
            editor.hasErrors = hasErrors;
        }

        /**
         * Returns a stream that writes the value at index. Its I/O errors are not thrown; they make
         * commit() drop the entry instead.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (cache) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                written[index] = true;
                return new CacheEditorOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)));
            }
        }

        /**
         * Publishes the written values. After a write error the entry is removed instead.
         */
        public void commit() throws IOException {
            if (hasErrors) {
                cache.completeEdit(this, false);
                cache.remove(entry.key);
            } else {
                cache.completeEdit(this, true);
            }
        }

        /**
         * Drops the written values; a committed entry keeps its previous values.
         */
        public void abort() throws IOException {
            cache.completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
