/*
 * Plain holder with no behaviour, bundling a file's ids, name, type, camera, duration, url, info
 * JSON, listener and CloudFile.
 */
package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONObject;

import listener.TransferListener;

public class CloudSignature {
	public long cfid;//文件Id，一般使用相机主控UUID的crc32
	public String certid;//验证相机id;
	public String filename;//文件名
	public int type;//文件类型	
	public int cloud; //0, 通过本App，直接上传到云端的，1:从相机上拷贝到云端的
	public int camid;
	public int duration;
	public String url;
	public JSONObject cfinfo;
	public TransferListener listener;
	public CloudFile cfile;
}
