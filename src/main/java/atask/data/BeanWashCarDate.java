/*
 * Plain field holder for one schedule slot's id, full flag, and its reservation and work times.
 */
package atask.data;

public class BeanWashCarDate {
    public int is_full;
    public int schedule_id;
    public String reservation_end;
    public String reservation_start;
    public String work_start;
    public String work_end;
}
