package com.dalterex.app.core.modules.netdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.netdev.fw.CloudBrand;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stub.GatewayStub;

@RunWith(RobolectricTestRunner.class)
public class CloudThumbTest {
    static GatewayStub gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayStub.shared();
    }

    @Test
    public void aliThumbIsDownloadedIntoTheCache() throws Exception {
        CloudFile file = new CloudFile();
        file.cfid = 42;
        file.cloud = CloudBrand.ali_oss.cloud;
        file.type = FileType.image.type;
        file.url = gateway.url() + "/files/a.jpg";
        gateway.files.put("/files/a.jpg", new byte[]{1, 2, 3});
        String path = file.getRemoteThumb();
        assertTrue(path.endsWith("42.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(path)));
    }
}
