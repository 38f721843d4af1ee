/*
 * Holds one action record with type, source and data strings set by callers; the id and timestamp
 * getters compute new values on each call instead of returning the stored fields.
 */
package com.file.common.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 *
 * 有信的动作
 */
public class YouxinActionVO {

	private  String youxinActionGuId ;
	private  String youxinActionType ;
	private  String youxinActionFrom ;
	private  String youxinActionData ;
	private  String youxinActionDataTime ;


	// --------------------------setter getter

	// 每次调用都生成新的32位标识
	public String getYouxinActionGuId() {
		// A random UUID prints as 36 characters with four hyphens; removing them leaves 32 hex
		// characters, so the substring keeps all of them.
		return UUID.randomUUID().toString().replaceAll("-", "").substring(0, 32);
	}

	public void setYouxinActionGuId(String youxinActionGuId) {
		this.youxinActionGuId = youxinActionGuId;
	}


	public String getYouxinActionType() {
		return youxinActionType;
	}

	public void setYouxinActionType(String youxinActionType) {
		this.youxinActionType = youxinActionType;
	}

	public String getYouxinActionFrom() {
		return youxinActionFrom;
	}

	public void setYouxinActionFrom(String youxinActionFrom) {
		this.youxinActionFrom = youxinActionFrom;
	}

	public String getYouxinActionData() {
		return youxinActionData;
	}

	public void setYouxinActionData(String youxinActionData) {
		this.youxinActionData = youxinActionData;
	}

	// 返回当前时间
	public String getYouxinActionDataTime() {
		// A new formatter is built per call because SimpleDateFormat is not thread-safe; the time
		// uses the JVM default zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date());
	}

	public void setYouxinActionDataTime(String youxinActionDataTime) {
		this.youxinActionDataTime = youxinActionDataTime;
	}

}
