/*
 * Turns config and sendCmd into HTTP GET URLs on device.ipAddrStr, each passed to HttpUtils.get
 * with its own response parser.
 */
package com.dalterex.app.core.modules.camera.service;

import android.net.Uri;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.TransportResponse;

import net.HttpUtils;

import parser.CmdParser;

import response.RawResponsePhraser;

/**
 * The camera's HTTP side: properties through /cgi-bin/Config.cgi, commands through /cgi-bin/Cmd.cgi.
 */
public class HttpDevApiSender extends AbsDevApiSender {

    @Override
    public TransportResponse config(Device device, String action, String property, String value) {
        // property and value are Uri-encoded but action is not. A null value omits the value
        // parameter, so config(d, "set", "Record", "1") builds
        // ".../Config.cgi?action=set&property=Record&value=1".
        String url = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=" + action
                + "&property=" + Uri.encode(property) + (value == null ? "" : "&value=" + Uri.encode(value));
        return HttpUtils.get(url, new RawResponsePhraser());
    }

    @Override
    public TransportResponse sendCmd(Device device, int cmd) {
        return HttpUtils.get("http://" + device.ipAddrStr + "/cgi-bin/Cmd.cgi?cmd=" + cmd, new CmdParser());
    }
}
