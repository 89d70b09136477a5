package com.dalterex.app.core.modules.netdev.model;

/**
 * 流量明细或月账单的一行 (flow in KB)
 */
public class FlowRecord {
	public String time;
	public long flow;
}
