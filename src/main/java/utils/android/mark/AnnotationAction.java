package utils.android.mark;

/**
 * 注解 执行工具
 */
public interface AnnotationAction {
    /**
     * @param obj   被注入的对象
     * @param field 带注解的字段
     */
    public void action(Object obj, AnnotationField field);
}
