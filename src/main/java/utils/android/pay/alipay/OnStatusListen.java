package utils.android.pay.alipay;

/**
 * Reports status code, message and Result together in one call.
 */
public interface OnStatusListen {
	/**
	 * 
	 * @param code 状态码
	 * @param resultInfo 错误消息
	 * @param result 结果
	 */
	public void onStatus (int code,String resultInfo,Result result);
}
