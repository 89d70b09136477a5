/*
 * Describes one recorded image or video file with its ids, url, timing, type, camera and status.
 * getRemoteUrl, getRemoteThumb and hasUploadFlag derive remote details. getLocalUrl builds the
 * on-device path that isDownloaded checks. Instances sort newest first by time.
 */
package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileStatus;
import com.dalterex.app.core.modules.netdev.fw.FileType;

import java.io.File;
import java.io.Serializable;

import util.StringUtils;

import util.UrlHelper;

public class CloudFile implements Comparable<CloudFile>, Serializable{
	public long userid;//客户Id
	public long cfid;//文件Id，一般使用相机主控UUID的crc32
	public String certid;//验证相机id;
	public long size;
    public String url; // 文件地址，没有上传是为空
	public String name;//文件名
	public long time;//数据产生UTC时间
	private String datetime; //GUI显示的时间,(data 和 time)
	public int event = EventType.UNKNOWN.event;
	public int type = FileType.unknown.type;
	public int category;//查找方式,  0 - 本地云端都查, 1 - 只本地，2 - 只云端
	public int status;
	public int cloud; //0, 通过本App，直接上传到云端的，1:从相机上拷贝到云端的
	public int camid = DeviceLens.unknown.camid;
	public long duration;
	public VBaseFile localFile;
	public RemoteFile remoteFile;
	private int section; //0万象，5-8分为其它4块，分别为前上 前下，后上，后下

	/**
	 * Image urls and empty urls are returned as stored; for any other type the url goes through
	 * UrlHelper.parse and that result's url field is returned.
	 */
	public String getRemoteUrl()
	{
		if(StringUtils.isEmpty(url) || type==FileType.image.type)
			return url;
		return UrlHelper.parse(url).url;
	}

	public String getRemoteThumb()
	{
		return CloudThumb.getThumb(this);
	}

	public boolean hasUploadFlag()
	{
		return CloudThumb.hasUploadFlag(this);
	}

	/**
	 * Counts as downloaded only if a file already exists at the path from getLocalUrl.
	 */
	public boolean isDownloaded()
	{
		File f = new File(getLocalUrl());
		return f.exists();
	}

	/**
	 * Needs both a non-empty url and a status equal to FileStatus.FINISH; either one alone returns
	 * false.
	 */
	public boolean isUploaded()
	{
		if(StringUtils.isEmpty( url))
			return false;
		if(status == FileStatus.FINISH.status)
			return true;
		return false;
	}

	/**
	 * Orders by descending time, so a sort puts the newest file first; equal times compare as 0,
	 * and any file sorts before null.
	 */
	public int compareTo(CloudFile other) {

		if(other == null)
			return -1;
		// newest first
		if (other.time > time) {
			return 1;
		} else if (other.time == time) {
			return 0;
		} else {
			return -1;
		}
	}

	public int getSection() {
		return section;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setSection(int section) {
		this.section = section;
	}

	/**
	 * Images go under USER_IMG_PATH and every other type under USER_VIDEO_PATH, with name appended
	 * directly and no separator added.
	 */
	public String getLocalUrl()
	{
		return (type == FileType.image.type?StorageMgr.USER_IMG_PATH:StorageMgr.USER_VIDEO_PATH) + name ;
	}
}
