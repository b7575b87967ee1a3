package utils.android.jpush;

/**
 * 极光推送
 */
@Deprecated
public class JpushSettingTools {}
