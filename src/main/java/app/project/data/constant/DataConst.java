package app.project.data.constant;

/**
 * 功能：常量集中管理类
 */
public class DataConst {
	/**删除**/
	public static final int STATE_SCHEME_DELETE = 0;
	/**开启**/
	public static final int STATE_SCHEME_OPEN = 1;
	/**关闭**/
	public static final int STATE_SCHEME_CLOSE = 2;
	
}
