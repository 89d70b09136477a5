/*
 * Parses a device status JSON string into battery, GPS, SD card and lens fields, keeping the raw
 * text in basestatus and the first gpslist entry as a DevGpsPoint. Parsing errors are swallowed,
 * so fields read before a failure keep their values and the rest stay 0 or null.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevBasestatus{
	public int battery;//电量百分比，如果小于0，则是外接电源
	public int signal;//GPS信号
	public int status;
	public int starnum;//GPS星数
	public int sdcard;//Sd卡剩余容量
	public ArrayList<Integer> camids = new ArrayList<Integer>();//镜头id
	public String basestatus;
	public String gpsline;
	public DevGpsPoint point;
	public int camid;
	public DevBasestatus(String json) {
		basestatus = json;
		try {
			JSONObject obj = new JSONObject(json);
			battery = obj.optInt("battery");
			signal = obj.optInt("signal");
			status = obj.optInt("status");
			starnum = obj.optInt("starnum");
			sdcard = obj.optInt("sdcard");
			JSONArray camidArray = obj.optJSONArray("camids");
			for(int i=0;camidArray!=null && i<camidArray.length();i++) {
				camids.add(camidArray.optInt(i));
			}
			JSONArray gpsList = obj.optJSONArray("gpslist");
			if(gpsList!=null && gpsList.length()>0) {
				gpsline = gpsList.optString(0);
				point = new DevGpsPoint(gpsline);
			}
		} catch (Throwable e) {}
		// Keeps camids non-empty: camid takes the first listed lens, or else its default 0 is
		// added as the only entry.
		if(camids.size()>0) {camid = camids.get(0);}
		else {camids.add(camid);}
	}
	/**
	 * Returns the lens after camid in camids, wrapping to the first, without changing camid; e.g.
	 * camids [1,2,3] with camid 3 gives 1. With fewer than two lenses, or camid not in the list,
	 * camid itself is returned.
	 */
	public int nextCamid() {
		if(camids.size()<2) {return camid;}
		int idx = camids.indexOf(camid);
		if(idx<0) {return camid;}
		if(idx>=camids.size()-1) {idx = 0;}
		else {idx++;}
		return camids.get(idx);
	}
}
