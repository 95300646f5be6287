// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.fileservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Files kept in memory by path. */
public class FileService {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * Stores the content under the item's path and returns the path stored under; when the path is
     * taken and the item asks for a new file, "(n)" goes before the extension instead of overwriting.
     */
    public synchronized String upload(FileItem item) {
        String path = item.getPath();
        int dot = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.lastIndexOf('.') : path.length();
        for (int n = 1; item.isCreateNewFileWhenExists() && files.containsKey(path); n++) {
            path = item.getPath().substring(0, dot) + "(" + n + ")" + item.getPath().substring(dot);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = item.getInputStream()) {
            for (int read; (read = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.put(path, bytes.toByteArray());
        return path;
    }

    /** The content stored under the path, or null when there is none. */
    public InputStream getInputStream(String path) {
        byte[] content = files.get(path);
        return content == null ? null : new ByteArrayInputStream(content);
    }
}
