package com.dalterex.app.core.modules.netdev.model;

/**
 * 物联卡信息 (flow values in KB, times in epoch ms)
 */
public class SimInfo {
	public String iccid;
	public String certid;
	public int partner; // >0 合作卡, 有账单和有效期
	public int dayline; // 结算日
	public long flowTotal; // 套餐总量
	public long flowUsage; // 已用
	public long flowRemain; // 剩余
	public long flowExpire; // 到期时间
	public int flowModel; // 1 = 不限量
	public int buyPlan; // >0 可购买, 套餐列表按此过滤
	public String funcInfo; // {func_key: 次数}
	public String cardPrompt;
	public String cardWarn;
	public String buyText;
	public String buyBadge;
}
