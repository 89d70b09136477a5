/*
 * Parses one space-separated GPS text line into coordinates and reads its other fields on demand.
 * The constructor splits the line and sets lat, lng and two flags. getSpeed and getAltitude return
 * 0 unless isGpsOk, while getEvent and getTime depend on isLineOk. parseTrackFile runs each line
 * of a text file through the constructor and keeps only points with valid GPS.
 */
package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import util.IoUtils;
import util.Logger;

public class DevGpsPoint implements Serializable {
	private static final long serialVersionUID = -1L;
	private static final String TAG = "DevGpsPoint";
	public String line;
	public String fields[];
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	
	public static final int IDX_EVENT = 0;
	public static final int IDX_DATE = 1;
	public static final int IDX_TIME = 2;
	public static final int IDX_LATITUDE = 3;
	public static final int IDX_LONGITUDE = 4;
	public static final int IDX_SPEED_VALUE = 5;
	public static final int IDX_SPEED_UNIT = 6;
	public static final int IDX_DIRECTION = 7;
	public static final int IDX_ALTITUDE = 8;
	public static final int IDX_STAR_NUM = 9;

	boolean isLineOk;
	boolean isGpsOk;
	public double lat;
	public double lng;
	
	public DevGpsPoint(String line)
	{
		this.line = line;
		// Lines under 10 characters or with fewer than 10 fields leave both flags false, so every
		// getter falls back to its default.
		if(line == null || line.length()<10)
			return;
		fields = line.split(" ");
		if(fields.length<10)
			return;
		try{
			// Coordinate fields look like prefix:value and only the part after the colon is
			// parsed; a missing colon or bad number throws, is swallowed, and leaves isLineOk
			// false.
			lat = Double.parseDouble(fields[IDX_LATITUDE].split(":")[1]);
			lng = Double.parseDouble(fields[IDX_LONGITUDE].split(":")[1]);
			isLineOk = true;
			// The range check runs on the unsigned value before hemisphere signs are applied, so
			// zero or out-of-range values fail; e.g. "S:33.5" passes as 33.5 and then becomes
			// -33.5.
			isGpsOk = DevEvent.INVALID_LATLNG < lat && lat <=90 && DevEvent.INVALID_LATLNG < lng && lng <= 180;

			if(fields[IDX_LATITUDE].startsWith("S:"))
				lat*=-1;
			if(fields[IDX_LONGITUDE].startsWith("W:"))
				lng*=-1;
			return;
		}
		catch (Throwable ex)
		{
		}
	}
	
	/**
	 * Reads the file line by line; a read error is logged and the points collected so far are
	 * returned, possibly none, and the reader is closed in every case.
	 */
	public static List<DevGpsPoint> parseTrackFile(String fileName)
	{
		List<DevGpsPoint> list = new ArrayList<DevGpsPoint>();
		String line = null;
		 DevGpsPoint point= null;
		BufferedReader br = null;
		try {
			 br = new BufferedReader(new FileReader(fileName));
			while ((line = br.readLine()) != null) {
				point = new DevGpsPoint(line);
				if(point.isGpsOk() ){
					list.add(point);
				}
			}
		} catch (IOException e) {
			Logger.error(TAG,e);
		}finally{
			IoUtils.close(br);
		}
		return list;
	}
	
	public int getSpeed()
	{
		if(!isGpsOk)
			return 0;
		try {
			double speed = Double.parseDouble(fields[IDX_SPEED_VALUE]);
			String unit = fields[IDX_SPEED_UNIT];
			// Yields whole metres per second, truncated: m/s is kept, m/h is divided by 3600, km/h
			// multiplied by 1000/3600, any other unit by 1852/3600; e.g. 36 km/h gives 10, and 10
			// of another unit gives about 5.14, returned as 5.
			double v;
			if("m/s".equalsIgnoreCase(unit))
				v = speed;
			else{
				if("m/h".equalsIgnoreCase(unit))
					v = speed;
				else {
					if("km/h".equalsIgnoreCase(unit))
						v = 1000*speed;
					else
						v = 1000*speed*1.852f;
				}
				v/=3600;
			}
			return (int)v;
		} catch (Throwable e) {
		}
		return 0;
	}
	
	public int getAltitude()
	{
		if(!isGpsOk)
			return 0;
		try {
			return (int)Double.parseDouble(fields[IDX_ALTITUDE]);
		} catch (Throwable e) {
		}
		return 0;
	}
	
	public String getEvent()
	{
		if(isLineOk)
			return fields[IDX_EVENT];
		return "<0>";
	}
	
	
	/**
	 * Parses the date and time fields together as UTC in DATE_FORMAT and returns epoch
	 * milliseconds, or 0 if the line is invalid or parsing fails.
	 */
	public long getTime()
	{
		try {
			if(isLineOk)
			{
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);  
				format.setTimeZone(TimeZone.getTimeZone("UTC"));  
		        Date date = format.parse(fields[IDX_DATE]+" " + fields[IDX_TIME]);  
				return date.getTime();

			}
		} catch (Throwable e) {
		}
		return 0;
	}
	
	public VLatlng getLatlng()
	{
		return new VLatlng(lat,lng,0);
	}

	public boolean isGpsOk() {
		return isGpsOk;
	}

	public boolean isLineOk() {
		return isLineOk;
	}
}
