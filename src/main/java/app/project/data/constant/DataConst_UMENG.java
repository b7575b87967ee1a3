package app.project.data.constant;

/**用户统计**/
public class DataConst_UMENG {
}
