/*
 * Seeds the camera stub's settings from "key=value" lines and adds write handlers. Entering
 * SettingMode 1 sets Record to 0. SDFormat fails with 400 when tfStatus is 2; otherwise it frees
 * the whole card and the storageList card whose index equals the value. FactoryReset copies SEED
 * back into the current properties.
 */
package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Camera stand-in, settings part: the setting properties of a seed camera (values, option lists, its
 * setting table), setting mode (entering stops recording), memory-card format and factory reset.
 * A run makes the camera refuse a write with {@code CameraStub.refuse.add(property)}.
 */
class CameraSetting {
    // property → value of the seed camera; option lists are comma-separated, the table is JSON
    static final Map<String, String> SEED = new LinkedHashMap<>();

    static {
        String[] seed = {
                "SettingMode=0", "ssid=DASHCAM_8F2A", "wifiPassword=12345678", "tfStatus=0",
                "sdCapacity=34359738368", "sdFree=17179869184", "powerSupplyMode=1",
                "voiceMicrophone=1", "wdrSwitch=1", "autoRecord=1", "videoOsd=1", "osdSpeed=0", "parkProtect=1",
                "toneSwitch=0", "startupVoiceSwitch=1", "gpsSyncTime=1", "edogSwitch=1",
                "videoGraphicQC=2", "videoGraphicQCOptions=1,2,3", "videoGraphicQCLabels=1440P,1080P,720P",
                "recordFileDuration=0", "recordFileDurationLabels=1MIN,3MIN,5MIN",
                "gSensor=1", "gSensorLabels=LOW,MIDDLE,HIGH", "parkingSensor=0", "parkingSensorLabels=LOW,MIDDLE,HIGH",
                "micSensitivity=1", "micSensitivityLabels=LOW,MIDDLE,HIGH",
                "voiceSpeaker=2", "voiceSpeakerOptions=0,1,2,3",
                "movieExposure=2", "movieExposureOptions=-2,-1,0,+1,+2",
                "parkMode=0", "parkModeOptions=OFF,ON",
                "language=0", "languageLabels=English,Deutsch,Français",
                "formateType=0", "formateTypeLabels=Quick,Full", "formateTimeDuration=1", "formateTimeDurationLabels=OFF,15 days,30 days",
                "voltage=12.4", "voltageIndex=1", "voltageLabels=11.8V,12.0V,12.2V",
                "iccid=89860412345678901234", "imei=861234567890123", "gpsSignalArray=32,28,40",
                "plateNumber=B-XY 123", "smartPark=1", "platformServer=127.0.0.1", "platformUpload=0",
                "SettingTable=[{\"id\":465,\"key\":\"plateNumber\",\"name\":\"Plate number\",\"controlType\":5,\"groupId\":9004},"
                        + "{\"id\":470,\"key\":\"smartPark\",\"name\":\"Smart parking\",\"controlType\":1,\"groupId\":9003},"
                        + "{\"id\":480,\"key\":\"setting.kaiyi.platform\",\"name\":\"Platform\",\"controlType\":8,\"groupId\":9004},"
                        + "{\"id\":481,\"key\":\"platformServer\",\"parentKey\":\"setting.kaiyi.platform\",\"name\":\"Server\",\"controlType\":5,\"groupId\":480},"
                        + "{\"id\":482,\"key\":\"platformUpload\",\"parentKey\":\"setting.kaiyi.platform\",\"name\":\"Upload events\",\"controlType\":1,\"groupId\":480}]"
        };
        for (String line : seed) {
            int i = line.indexOf('=');
            SEED.put(line.substring(0, i), line.substring(i + 1));
        }
    }

    static void install(CameraStub c) {
        c.defaults.putAll(SEED);
        c.defaults.put("SDFormat", "0");
        c.defaults.put("FactoryReset", "0");
        // 进入设置模式时停止录像
        c.onSet.put("SettingMode", (req, value) -> {
            if ("1".equals(value)) c.props.put("Record", "0");
            return CameraStub.Reply.ok("OK");
        });
        // 格式化：需插卡，之后全部空间可用
        c.onSet.put("SDFormat", (req, value) -> {
            if ("2".equals(c.props.get("tfStatus"))) return CameraStub.Reply.fail(400, "no card");
            c.props.put("tfStatus", "0");
            c.props.put("sdFree", c.props.get("sdCapacity"));
            if (c.props.containsKey("storageList")) { // 多存储：格式化编号为value的卡
                ArrayNode cards = (ArrayNode) GatewayStub.JSON.readTree(c.props.get("storageList"));
                for (JsonNode card : cards) {
                    if (card.path("index").asText().equals(value)) ((ObjectNode) card).put("sdFree", card.path("sdCapacity").asLong());
                }
                c.props.put("storageList", cards.toString());
            }
            return CameraStub.Reply.ok("OK");
        });
        // 恢复出厂：设置回到出厂值
        c.onSet.put("FactoryReset", (req, value) -> {
            c.props.putAll(SEED);
            return CameraStub.Reply.ok("OK");
        });
    }
}
