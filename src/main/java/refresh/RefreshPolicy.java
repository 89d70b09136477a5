package refresh;

/**
 * 设置改变后的刷新范围
 */
public class RefreshPolicy {
	// 主界面群组为 9000-9005，其它群组id属于二级页面
	public static boolean isFragmentGroup(int groupId) {
		// 43 gives true and 9003 gives false; 0 and negative ids give false.
		return groupId > 0 && (groupId < 9000 || groupId > 9005);
	}
}
