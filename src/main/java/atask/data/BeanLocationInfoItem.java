/*
 * Serializable id and name pair for a car location; toString returns only the name.
 */
package atask.data;

import java.io.Serializable;

public class BeanLocationInfoItem implements Serializable{
    public String car_location_id;
    public String location_name;

    @Override
    public String toString() {
        return location_name;
    }
}
