/*
 * Builds and caches thumbnail paths for cloud-stored files and for files listed on a device, and
 * keeps per-file upload marker files. For a CloudFile with a remoteFile, the device-thumbnail
 * cache is used; otherwise the cloud-thumbnail cache is checked by cfid, then a resize or snapshot
 * query is appended to the file URL according to its CloudBrand and FileType. parseThumb fills the
 * device-thumbnail cache from a downloaded archive, either by untarring it or by slicing byte
 * ranges out of it. The caches are static and shared by every caller, all rooted at
 * DalterexSDK.baseStorage's root directory.
 */
package com.dalterex.app.core.modules.netdev.fw;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.FileCache;

import util.AppConfig;
import util.StringUtils;

import util.FileUtils;

public class CloudThumb {


    private static final int THUMB_WIDTH = 270;
    private static final int THUMB_HEIGHT = 270;

    public static final String THUMB_SUFFIX = ".jpg";

    /**
     * Each cache is built once, when the class is initialised, so DalterexSDK.baseStorage must
     * already be set up before CloudThumb is first touched.
     */
    private static FileCache cloudThumb = new FileCache(DalterexSDK.baseStorage.getRootDir(), FileCache.CacheType.CLOUD_THUMB, 300);
    public static FileCache cloudVideo = new FileCache(DalterexSDK.baseStorage.getRootDir(), FileCache.CacheType.CLOUD_VIDEO, 20);

    private static FileCache deviceThumb = new FileCache(DalterexSDK.baseStorage.getRootDir(), FileCache.CacheType.DEVICE_THUMB, 300);

    private static FileCache deviceUpload = new FileCache(DalterexSDK.baseStorage.getRootDir(), FileCache.CacheType.DEVICE_UPLOAD, 300);


    private static Bitmap createVideoThumbnail(String path, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ((path.startsWith("http://")) || (path.startsWith("https://")) || (path.startsWith("widevine://")))
                retriever.setDataSource(path, new Hashtable<String, String>());
            else
                retriever.setDataSource(path);
            // Takes the sync frame nearest time 0. Any failure here is printed, and the method
            // then returns null.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Throwable t) {
            }
        }
        if (bitmap == null) return null;
        // OPTIONS_RECYCLE_INPUT lets the full-size frame be recycled once it has been scaled and
        // cropped to width by height.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }


    public static String getThumb(CloudFile cloudFile) {
        // When the file came from a device, the cloud lookup is skipped and the local
        // device-thumbnail path is returned.
        if (cloudFile.remoteFile != null) return getThumb(cloudFile.remoteFile);

        // The cache is first asked by cfid with no source URL, and a non-empty result is returned
        // at once. Only on a miss does the code go on to build a service URL.
        String thumbUrl = cloudThumb.getCachedPath(String.valueOf(cloudFile.cfid), null, THUMB_SUFFIX);
        if (thumbUrl != null && thumbUrl.length() > 0) return thumbUrl;

        if (StringUtils.isEmpty(cloudFile.url)) return "";
        thumbUrl = null;
        if (cloudFile.cloud == CloudBrand.ali_oss.cloud) {
            if (cloudFile.type == FileType.video.type) {
                // The replace calls run on the query literal before it is concatenated, so only
                // the {w}/{h} placeholders are filled and the file URL is left untouched. For
                // example, the query becomes "...,w_270,h_270,m_fast".
                thumbUrl = cloudFile.url + "?x-oss-process=video/snapshot,t_0,f_jpg,w_{w},h_{h},m_fast"
                        .replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            } else if (cloudFile.type == FileType.image.type) {
                thumbUrl = cloudFile.url + "?x-oss-process=image/resize,h_{h},w_{w},m_lfit"
                        .replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
        } else if (cloudFile.cloud == CloudBrand.huawei_obs.cloud) {
            if (cloudFile.type == FileType.video.type) {
                // This video query carries no size, unlike the other branches.
                thumbUrl = cloudFile.url + "?vframe/jpeg/offset/1";
            } else if (cloudFile.type == FileType.image.type) {
                thumbUrl = cloudFile.url + "?x-image-process=image/resize,w_{w},h_{h},m_lfit"
                        .replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
        } else if (cloudFile.cloud == CloudBrand.qiniu_kodo.cloud) {
            if (cloudFile.type == FileType.video.type) {
                thumbUrl = cloudFile.url + "?vframe/jpg/offset/1/w/{w}/h/{h}"
                        .replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            } else if (cloudFile.type == FileType.image.type) {
                thumbUrl = cloudFile.url + "?imageView2/2/w/{w}/h/{h}"
                        .replace("{h}", String.valueOf(THUMB_HEIGHT)).replace("{w}", String.valueOf(THUMB_WIDTH));
            }
        }

        // No query was built, either because the brand was not matched or because the type is
        // neither video nor image. Videos then get "", since there is no frame to show, and other
        // files fall back to their own URL.
        if (thumbUrl == null) {
            if (cloudFile.type == FileType.video.type) {
                return "";
            } else {
                return cloudFile.url;
            }
        }

        // In a local configuration the service URL is returned directly. Otherwise it is handed to
        // the cache under cfid as the source to fetch from.
        if (AppConfig.isLocal()) {
            return thumbUrl;
        } else {
            String cachedThumb = cloudThumb.getCachedPath(String.valueOf(cloudFile.cfid), thumbUrl, THUMB_SUFFIX);
            return cachedThumb;
        }
    }

    public static String getThumb(RemoteFile remoteFile) {
        // Device thumbnails are looked up by the remote file's name. parseThumb stores them under
        // FileUtils.toFileKey(name), so the two keys must agree for a thumbnail to be found.
        return deviceThumb.getPath(remoteFile.name, THUMB_SUFFIX);
    }

    public static boolean hasThumb(RemoteFile remoteFile) {
        return new File(getThumb(remoteFile)).exists();
    }

    public static void parseThumb(long certid, int method, String thumbsfile, JSONArray items) throws IOException {
        if (items == null) return;
        // The archive is obtained through the cache under certid with the ".tar" suffix. An empty
        // result ends the parse without extracting anything.
        String thumbtar = deviceThumb.getCachedPath(String.valueOf(certid), thumbsfile, ".tar");
        if (StringUtils.isEmpty(thumbtar)) return;
        // With method 1 the whole archive is untarred into the cache directory and each entry's
        // thumbname is renamed to its keyed path. Any other method treats the archive as a flat
        // file of concatenated images.
        if (method == 1) {
            FileUtils.untar(thumbtar, deviceThumb.getDir());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                String fileName = item.optString("name");
                String thumbName = item.optString("thumbname");
                String thumbkey = FileUtils.toFileKey(fileName);
                File extractedThumb = new File(deviceThumb.getDir(), thumbName);
                // Entries whose thumbname resolves outside the cache directory, for example
                // "../x.jpg", are skipped. The File(dir, ".") form makes the canonical base equal
                // to the directory itself.
                if (!isInDir(new File(deviceThumb.getDir(), "."), extractedThumb)) continue;
                File thumb = new File(deviceThumb.getPath(thumbkey, THUMB_SUFFIX));
                extractedThumb.renameTo(thumb);
            }
        } else {
            try (RandomAccessFile accessFile = new RandomAccessFile(thumbtar, "r")) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    String filename = item.optString("name");
                    String thumbrange = item.optString("thumbrange");
                    String thumbkey = FileUtils.toFileKey(filename);
                    // thumbrange is read as "start-end" byte offsets with the end exclusive. For
                    // example, "100-250" seeks to 100 and reads 150 bytes.
                    int start = Integer.valueOf(thumbrange.split("-")[0]);
                    int end = Integer.valueOf(thumbrange.split("-")[1]);
                    byte[] buff = new byte[end - start];
                    accessFile.seek(start);
                    accessFile.read(buff);
                    deviceThumb.save(thumbkey, THUMB_SUFFIX, buff);
                }
            }
        }
    }

    /**
     * Both paths are canonicalised and compared as prefixes. The separator is appended so that
     * "/a/thumb" does not match "/a/thumbs/x".
     */
    private static boolean isInDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    public static void saveUploadFlag(CloudFile file) {
        // The marker is an empty-suffix file named certid_name holding a single byte. Its
        // existence, not its content, is the flag.
        String fkey = file.certid + "_" + file.name;
        deviceUpload.save(fkey, "", new byte[]{0x01});
    }

    public static void deleteUploadFlag(CloudFile file) {
        String fkey = file.certid + "_" + file.name;
        FileUtils.delete(deviceUpload.getPath(fkey, ""));
    }

    public static boolean hasUploadFlag(CloudFile file) {
        String fkey = file.certid + "_" + file.name;
        String path = deviceUpload.getPath(fkey, "");
        return new File(path).exists();
    }

}
