/*
 * Wraps the stream that writes one value of a disk cache entry so that write, flush and close
 * never throw. Each call forwards to the wrapped stream, and an IOException is recorded on the
 * owning editor through a static setter. Callers learn about failures only by checking that editor
 * afterwards.
 */
package unnamed;

import com.prisavex.lymo.util.DiskLruCache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Swallows I/O failures and marks the owning editor as having errors instead
public class CacheEditorOutputStream extends FilterOutputStream {
    final DiskLruCache.Editor editor;

    public CacheEditorOutputStream(DiskLruCache.Editor editor, OutputStream outputStream) {
        super(outputStream);
        this.editor = editor;
    }

    @Override public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            DiskLruCache.Editor.setHasErrors(editor, true);
        }
    }

    @Override public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            DiskLruCache.Editor.setHasErrors(editor, true);
        }
    }

    /**
     * A failed close is flagged the same way, so closing never raises an exception even when the
     * underlying close fails.
     */
    @Override public void close() {
        try {
            out.close();
        } catch (IOException e) {
            DiskLruCache.Editor.setHasErrors(editor, true);
        }
    }

    @Override public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            DiskLruCache.Editor.setHasErrors(editor, true);
        }
    }
}
