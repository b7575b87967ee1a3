/*
 * Plain holder for one wash-car schedule slot's full flag, id and time strings.
 */
package app.project.atask.data;

public class BeanWashCarDate {
    public int is_full;
    public int schedule_id;
    public String reservation_end;
    public String reservation_start;
    public String work_start;
    public String work_end;
}
