/*
 * Plain data record for a sale package's pricing, discount, texts and kind, with named constants
 * matching kind and status values.
 */
package com.dalterex.app.core.modules.netdev.model;

public class SalePacket {
	public String code;
	
	public String name;
	public String wares;
	public int discount;
	public double cost;
	public double price;
	
	public int status;
	public String warn;
	public String info;
	public int kind;
	
	public static final int KIND_VIRTUAL = 0;
	public static final int KIND_MATTER = 1;
	public static final int STATUS_ENABLE = 1;
	public static final int STATUS_DISABLE = 0;
}
