/*
 * Keeps downloaded or supplied files in one folder per CacheType under a root, naming each by key
 * plus suffix. getCachedPath either looks a key up or downloads its url, and every write goes
 * through the private save, which copies to a .tmp file, renames it into place and then calls
 * trim. trim caps the folder at maxCount files by deleting those with the oldest modification
 * time, so the cap is checked only after a save, not on construction.
 */
package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

import util.Logger;
import util.IoUtils;

/**
 * A folder of downloaded files, one per key, keeping at most maxCount of them (oldest go first).
 */
public class FileCache {
    private static final String TAG = "FileCache";

    /**
     * Each constant's folder is the subfolder name under the root passed to the constructor.
     */
    public enum CacheType {
        CLOUD_THUMB("cloud_thumb"), CLOUD_VIDEO("cloud_video"), DEVICE_THUMB("device_thumb"),
        DEVICE_UPLOAD("device_upload"), CLOUD_TRACK_FILE("cloud_track");

        public final String folder;

        CacheType(String folder) {
            this.folder = folder;
        }
    }

    private final File dir;
    private final int maxCount;

    public FileCache(String rootDir, CacheType type, int maxCount) {
        this.dir = new File(rootDir, type.folder);
        this.maxCount = maxCount;
        // The folder is created up front so saves and listings can assume it exists; an existing
        // folder is left as is.
        dir.mkdirs();
    }

    public String getDir() {
        return dir.getPath();
    }

    public String getPath(String key, String suffix) {
        // The suffix is appended verbatim, so it carries its own dot: key "abc" with ".jpg" gives
        // <dir>/abc.jpg.
        return new File(dir, key + suffix).getPath();
    }

    /**
     * With a url: downloads it, replacing the cached file of key. Without: the cached file of key.
     * Null when the download fails or nothing is cached.
     */
    public String getCachedPath(String key, String url, String suffix) {
        File file = new File(getPath(key, suffix));
        // With no url nothing is fetched; a path comes back only when the file is already there.
        if (url == null) return file.exists() ? file.getPath() : null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 reply returns null and keeps any file already cached for the key.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            save(key, suffix, conn.getInputStream());
            return file.getPath();
        } catch (IOException e) {
            Logger.error(TAG, e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * IO errors are logged and swallowed, so callers get no signal that the save failed.
     */
    public void save(String key, String suffix, byte[] data) {
        try {
            save(key, suffix, new java.io.ByteArrayInputStream(data));
        } catch (IOException e) {
            Logger.error(TAG, e);
        }
    }

    private void save(String key, String suffix, InputStream in) throws IOException {
        // Writing to a .tmp name first means the final name only appears after the whole stream
        // has been copied.
        File tmp = new File(dir, key + suffix + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            IoUtils.close(out);
            // The input stream is closed here too, so callers hand over ownership of it.
            IoUtils.close(in);
        }
        tmp.renameTo(new File(getPath(key, suffix)));
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles(File::isFile);
        if (files == null || files.length <= maxCount) return;
        // Ascending by lastModified puts the oldest first; e.g. with maxCount 3 and five files,
        // the two oldest are deleted. Every regular file in the folder counts, whatever its key or
        // suffix.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxCount; i++) files[i].delete();
    }
}
