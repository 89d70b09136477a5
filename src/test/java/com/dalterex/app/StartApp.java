package com.dalterex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumParkViewLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.api.ApiResponse;
import services.DeviceAbilityService;
import stub.CameraStub;
import stub.GatewayStub;
import util.IntentExtras;

/**
 * The start example (README): runs the stand-ins on loopback, opens the manifest's activity named by
 * -Dscreen (default UserLoginActivity) as Android would, with the object of -Dextra=<json file>
 * ({"class": ..., "object": {...}}, ${gateway} = the gateway stand-in's address) as its IntentExtras extra
 * (for the Camera* screens: as the connected camera, at the camera stand-in), signed in as
 * -Dlogin=user:password when given; a cloud album page (-Dscreen=CloudAlbumVideoViewLayout, ...Snapshot..., ...Urgent...,
 * ...Park...) is hosted in a plain activity with the extra's DeviceCloud. Prints the visible texts and writes target/screens/<screen>.png. Not part of the suite: mvn -B -q test -Dtest=StartApp -Dscreen=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "UserLoginActivity");
        GatewayStub gateway = GatewayStub.shared();
        System.out.println("gateway stand-in: " + gateway.url());
        Context app = RuntimeEnvironment.getApplication();
        // an album page (CloudAlbum*ViewLayout) is hosted in a plain activity of the manifest, as the album screen would (below)
        String name = screen.startsWith("CloudAlbum") ? MainActivity.class.getName() : null;
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + screen)) name = info.name;
        }
        if (name == null) throw new IllegalArgumentException("no activity " + screen + " in the manifest");
        Intent intent = new Intent().setClassName(app, name);
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            // -Dlogin=user:password signs in through the app's account client first
            User user = new User();
            user.username = login.substring(0, login.indexOf(':'));
            user.password = login.substring(login.indexOf(':') + 1);
            System.out.println("login " + user.username + ": " + DalterexSDK.getModule(AccountService.class).userNao.login(user, null));
        }
        String extra = System.getProperty("extra");
        Object object = null;
        if (extra != null && !extra.isEmpty()) {
            // ${gateway} in the file stands for the gateway stand-in's address
            String text = new String(Files.readAllBytes(Paths.get(extra)), StandardCharsets.UTF_8);
            JsonNode json = ApiResponse.mapper.readTree(text.replace("${gateway}", gateway.url()));
            object = ApiResponse.mapper.treeToValue(json.get("object"), Class.forName(json.get("class").asText()));
        }
        if (screen.startsWith("Camera")) {
            // the camera screens work on the connected camera: the extra's Device (or a plain one) at the camera stand-in
            Device device = object instanceof Device ? (Device) object : new Device();
            device.ipAddrStr = CameraStub.shared().address();
            device.connected = true;
            DalterexSDK.getModule(CameraService.class).curConnectedDevice = device;
            // 连接时读取设备的配置表、自定义字符串与设置值
            DalterexSDK.settingTable = ServiceManager.get(DeviceAbilityService.class).getSettingTable(device);
            ServiceManager.get(DeviceAbilityService.class).loadCustomDevString(app, device);
            DalterexSDK.getModule(CameraService.class).deviceRouter.loadingItemsIntoSetting(device);
            System.out.println("camera stand-in: " + device.ipAddrStr);
        } else if (object != null) {
            IntentExtras.put(intent, object);
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        if (screen.startsWith("CloudAlbum")) {
            // the page of the extra's DeviceCloud; the Park page's constructor passes none, so they are set as a subclass would
            BaseActivity host = (BaseActivity) activity;
            DeviceCloud device = (DeviceCloud) object;
            CloudAlbumListLayout page = screen.equals("CloudAlbumParkViewLayout") ? new CloudAlbumParkViewLayout() {{ this.activity = host; deviceCloud = device; }}
                    : (CloudAlbumListLayout) Class.forName(CloudAlbumListLayout.class.getPackage().getName() + "." + screen)
                    .getConstructor(BaseActivity.class, DeviceCloud.class, boolean.class).newInstance(host, device, false);
            page.initLayout();
            host.setContentView(page.view);
            page.loadFiles(false);
        }
        UiWait.until(() -> true);
        Thread.sleep(1500); // work the screen started in the background
        UiWait.until(() -> true);

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + (activity.isFinishing() ? " (closed itself)" : ""));
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + screen + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) System.out.println(text.getText());
            else if (text.getHint() != null) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
