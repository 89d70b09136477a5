/*
 * Tests CloudThumb and CloudFile against GatewayStub's local routes and files. It covers thumbnail
 * URLs built for each cloud and file type, with their download and caching; thumbnails unpacked
 * from a tar or cut by byte range out of one archive; and CloudFile's URL, upload, download, flag
 * and ordering state.
 */
package com.dalterex.app.core.modules.netdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.CloudBrand;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.FileStatus;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.GatewayStub;

@RunWith(RobolectricTestRunner.class)
public class CloudThumbTest {
    /**
     * One gateway is shared by the tests; each test adds the routes and files it needs.
     */
    GatewayStub gateway;
    final List<String> queries = new ArrayList<>();

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayStub.shared();
        // The route answers with its own query string, so each downloaded thumbnail file holds the
        // query that fetched it, and queries keeps them in request order.
        gateway.route("/files/f", req -> {
            queries.add(req.query);
            return req.query.getBytes();
        });
    }

    /**
     * A CloudFile of the given brand and type whose url is the echo route, so the query
     * getRemoteThumb adds lands in queries.
     */
    private CloudFile file(long cfid, CloudBrand brand, FileType type) {
        CloudFile f = new CloudFile();
        f.cfid = cfid;
        f.cloud = brand.cloud;
        f.type = type.type;
        f.url = gateway.url() + "/files/f";
        return f;
    }

    @Test
    public void thumbUrlsPerCloudAreDownloadedAndCached() throws Exception {
        // A fresh id, so the thumbnail file named after it isn't cached when it's first asked for.
        long id = System.nanoTime();
        String path = file(id, CloudBrand.ali_oss, FileType.video).getRemoteThumb();
        // The returned path is the local file, and its content is the query sent for a video on
        // this cloud.
        assertEquals("x-oss-process=video/snapshot,t_0,f_jpg,w_270,h_270,m_fast", new String(Files.readAllBytes(Paths.get(path))));
        assertTrue(path.endsWith(id + ".jpg"));
        // second call comes from the cache
        assertEquals(path, file(id, CloudBrand.ali_oss, FileType.video).getRemoteThumb());
        file(id + 1, CloudBrand.ali_oss, FileType.image).getRemoteThumb();
        file(id + 2, CloudBrand.huawei_obs, FileType.video).getRemoteThumb();
        file(id + 3, CloudBrand.huawei_obs, FileType.image).getRemoteThumb();
        file(id + 4, CloudBrand.qiniu_kodo, FileType.video).getRemoteThumb();
        file(id + 5, CloudBrand.qiniu_kodo, FileType.image).getRemoteThumb();
        // One query per cloud and type, in call order; images and videos get different processing
        // on each cloud.
        assertEquals(Arrays.asList("x-oss-process=video/snapshot,t_0,f_jpg,w_270,h_270,m_fast",
                "x-oss-process=image/resize,h_270,w_270,m_lfit", "vframe/jpeg/offset/1",
                "x-image-process=image/resize,w_270,h_270,m_lfit", "vframe/jpg/offset/1/w/270/h/270",
                "imageView2/2/w/270/h/270"), queries);
        // unknown cloud: images show their own url, videos nothing
        CloudFile other = file(id + 6, CloudBrand.ali_oss, FileType.image);
        // Cloud 0 matches none of the brands, and the image's own url comes back.
        other.cloud = 0;
        assertEquals(other.url, other.getRemoteThumb());
        // For a video the same unknown cloud gives an empty string, not a url.
        other.type = FileType.video.type;
        assertEquals("", other.getRemoteThumb());
    }

    @Test
    public void tarThumbsAreUnpackedAndRenamedInsideTheFolder() throws Exception {
        long certid = System.nanoTime();
        gateway.files.put("/files/t.tar", tar("t1.jpg", "one", "t2.jpg", "two"));
        // The file that ../escape.jpg would reach from the thumbnail folder, made beforehand so
        // the last check can see it is still there.
        File outside = new File(new File(CloudThumb.getThumb(remote("x"))).getParentFile().getParentFile(), "escape.jpg");
        outside.createNewFile();
        // t2.jpg is in the archive but named by no item, and B.MP4's thumbname leads out of the
        // folder.
        JSONArray items = new JSONArray("[{\"name\":\"A.MP4\",\"thumbname\":\"t1.jpg\"},"
                + "{\"name\":\"B.MP4\",\"thumbname\":\"../escape.jpg\"}]");
        CloudThumb.parseThumb(certid, 1, gateway.url() + "/files/t.tar", items);
        assertEquals("one", new String(Files.readAllBytes(Paths.get(CloudThumb.getThumb(remote("A.MP4"))))));
        // The thumbname that climbs out with ../ gives B.MP4 no thumbnail, and the outside file
        // stays in place.
        assertFalse(CloudThumb.hasThumb(remote("B.MP4")));
        assertTrue(outside.exists());
    }

    @Test
    public void rangeThumbsAreCutFromTheArchive() throws Exception {
        long certid = System.nanoTime();
        // The range end is exclusive: in "xxHELLOyyWORLD", 2-7 covers indexes 2 to 6, HELLO, and
        // 9-14 covers WORLD up to the end.
        gateway.files.put("/files/r.tar", "xxHELLOyyWORLD".getBytes());
        CloudThumb.parseThumb(certid, 0, gateway.url() + "/files/r.tar",
                new JSONArray("[{\"name\":\"C.MP4\",\"thumbrange\":\"2-7\"},{\"name\":\"D.MP4\",\"thumbrange\":\"9-14\"}]"));
        assertArrayEquals("HELLO".getBytes(), Files.readAllBytes(Paths.get(CloudThumb.getThumb(remote("C.MP4")))));
        assertArrayEquals("WORLD".getBytes(), Files.readAllBytes(Paths.get(CloudThumb.getThumb(remote("D.MP4")))));
        // the camera's next archive is fetched in its turn; names in other letters keep their own thumbnails
        gateway.files.put("/files/r2.tar", "FRONTREAR".getBytes());
        // Same certid with a second archive; the two names differ only in their first character,
        // yet each gets its own bytes, 0-5 FRONT and 5-9 REAR.
        CloudThumb.parseThumb(certid, 0, gateway.url() + "/files/r2.tar",
                new JSONArray("[{\"name\":\"前_0301.MP4\",\"thumbrange\":\"0-5\"},{\"name\":\"后_0301.MP4\",\"thumbrange\":\"5-9\"}]"));
        assertArrayEquals("FRONT".getBytes(), Files.readAllBytes(Paths.get(CloudThumb.getThumb(remote("前_0301.MP4")))));
        assertArrayEquals("REAR".getBytes(), Files.readAllBytes(Paths.get(CloudThumb.getThumb(remote("后_0301.MP4")))));
    }

    @Test
    public void cloudFileStateAndOrder() throws Exception {
        CloudFile f = file(1, CloudBrand.ali_oss, FileType.video);
        f.certid = "c" + System.nanoTime();
        f.name = "E.MP4";
        f.url = "http://h/v.mp4#t=3";
        // For a video the fragment is cut off the remote url; the image below keeps it.
        assertEquals("http://h/v.mp4", f.getRemoteUrl());
        f.type = FileType.image.type;
        assertEquals("http://h/v.mp4#t=3", f.getRemoteUrl());
        assertFalse(f.isUploaded());
        // isUploaded needs both the FINISH status and a url.
        f.status = FileStatus.FINISH.status;
        assertTrue(f.isUploaded());
        f.url = null;
        assertFalse(f.isUploaded());

        assertFalse(f.isDownloaded());
        assertTrue(f.getLocalUrl().startsWith(StorageMgr.USER_IMG_PATH));
        // An empty file at the local path is enough for isDownloaded.
        new File(f.getLocalUrl()).createNewFile();
        assertTrue(f.isDownloaded());

        assertFalse(f.hasUploadFlag());
        CloudThumb.saveUploadFlag(f);
        assertTrue(f.hasUploadFlag());
        CloudThumb.deleteUploadFlag(f);
        assertFalse(f.hasUploadFlag());

        CloudFile older = new CloudFile(), newer = new CloudFile();
        older.time = 1;
        newer.time = 2;
        List<CloudFile> list = new ArrayList<>(Arrays.asList(older, newer));
        // Sorting puts the larger time first, so the newer file leads.
        Collections.sort(list);
        assertEquals(newer, list.get(0));
    }

    private static RemoteFile remote(String name) {
        RemoteFile r = new RemoteFile();
        r.name = name;
        return r;
    }

    // a plain ustar archive of (name, text) pairs
    private static byte[] tar(String... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < entries.length; i += 2) {
            byte[] data = entries[i + 1].getBytes();
            byte[] h = new byte[512];
            // The name fills the start of the 512-byte header; the byte count equals length() only
            // for ASCII names like these.
            System.arraycopy(entries[i].getBytes(), 0, h, 0, entries[i].length());
            // Size as eleven octal digits at offset 124: 3 bytes gives 00000000003.
            byte[] size = String.format("%011o", data.length).getBytes();
            System.arraycopy(size, 0, h, 124, size.length);
            h[156] = '0';
            out.write(h);
            // Data is padded to a single 512-byte block, so each text here must fit in 512 bytes.
            out.write(Arrays.copyOf(data, 512));
        }
        // Two zero blocks close the archive.
        out.write(new byte[1024]);
        return out.toByteArray();
    }
}
