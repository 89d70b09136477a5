/*
 * File helpers over java.io: deleting by path, sorting a name by extension into image, video or
 * audio, cutting a device path down to a cache key, and unpacking a tar archive into a folder.
 * untar reads the archive in 512-byte blocks through readFully and writes each regular file's
 * bytes.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: delete, type by extension, cache keys and unpacking the thumbnail archive (tar).
 */
public class FileUtils {
    private static final String[] IMAGES = {"jpg", "jpeg", "png", "bmp", "gif", "webp"};
    private static final String[] VIDEOS = {"mp4", "mov", "avi", "ts", "mkv", "3gp"};
    private static final String[] AUDIOS = {"mp3", "aac", "wav", "amr", "m4a"};

    /**
     * A null path gives false, as does a file that is absent or can't be removed.
     */
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean isImage(String name) {
        return hasExt(name, IMAGES);
    }

    public static boolean isVideo(String name) {
        return hasExt(name, VIDEOS);
    }

    public static boolean isAudio(String name) {
        return hasExt(name, AUDIOS);
    }

    /**
     * The extension is the text after the last dot, lower-cased with Locale.US so the phone's
     * language doesn't change the match: "A.MP4" gives "mp4", "a.tar.gz" gives "gz", and a name
     * with no dot gives false; name must not be null.
     */
    private static boolean hasExt(String name, String[] exts) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : exts) if (e.equals(ext)) return true;
        return false;
    }

    // 设备文件名转成缓存key: 去掉目录 (the thumbnail is looked up by the file name as it is)
    public static String toFileKey(String fileName) {
        // With no slash, lastIndexOf gives -1 and the whole name is kept.
        return fileName.substring(fileName.lastIndexOf('/') + 1);
    }

    // 解开tar包到目录
    public static void untar(String archivePath, String destDir) throws IOException {
        try (InputStream in = new FileInputStream(archivePath)) {
            byte[] header = new byte[512];
            // Stops at end of input or at a header whose first byte is zero, as in the empty
            // blocks that end a tar.
            while (readFully(in, header) == 512 && header[0] != 0) {
                String name = new String(header, 0, 100, "UTF-8").trim().replace("\0", "");
                long size = Long.parseLong(new String(header, 124, 12, "US-ASCII").replace("\0", "").trim(), 8);
                File out = new File(destDir, name);
                // Type flag '0' or zero is a regular file; other entries still have their data
                // blocks read, so the next header stays aligned.
                boolean isFile = header[156] == '0' || header[156] == 0;
                if (isFile) out.getParentFile().mkdirs();
                OutputStream os = isFile ? new FileOutputStream(out) : null;
                byte[] buf = new byte[512];
                // Data fills whole 512-byte blocks, and only the first left bytes of the last one
                // are written: 700 bytes take two blocks, writing 512 then 188.
                for (long left = size; left > 0; left -= 512) {
                    if (readFully(in, buf) < 512) throw new IOException("truncated tar: " + name);
                    if (os != null) os.write(buf, 0, (int) Math.min(512, left));
                }
                IoUtils.close(os);
            }
        }
    }

    /**
     * One read may return fewer bytes than asked, so it loops; a short count comes back only at
     * end of stream.
     */
    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int r = in.read(buf, n, buf.length - n);
            if (r < 0) break;
            n += r;
        }
        return n;
    }
}
