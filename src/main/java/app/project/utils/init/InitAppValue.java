/*
 * Process-wide settings held in one instance: init creates it, getInstance returns it, and the
 * debug-toast flag follows the test-environment flag.
 */
package app.project.utils.init;

import android.app.Application;

/**
 * 应用的运行参数
 */
public class InitAppValue {
	private static InitAppValue instance;

	private boolean testEnvironment;
	private boolean activityAnim = true;
	// 发布签名公钥的 MD5；未配置时与任何签名都不相等
	private String signPubKeyMd5 = "";

	public static void init(Application app) {
		// The Application argument is not read, and each call replaces the instance, which drops
		// any flag set before.
		instance = new InitAppValue();
	}

	/**
	 * Returns null until init has run.
	 */
	public static InitAppValue getInstance() {
		return instance;
	}

	public boolean isTestEnvironment() {
		return testEnvironment;
	}

	public void setTestEnvironment(boolean testEnvironment) {
		this.testEnvironment = testEnvironment;
	}

	/**
	 * 测试环境才显示调试吐丝
	 */
	public boolean isDebugToast() {
		return testEnvironment;
	}

	/**
	 * 界面切换是否带动画
	 */
	public boolean isActivityAnim() {
		return activityAnim;
	}

	public String getSignPubKeyMd5() {
		return signPubKeyMd5;
	}
}
