/*
 * Serializable location item with id, name and nested child items; toString returns the name or
 * empty text.
 */
package app.project.atask.data;

import java.io.Serializable;
import java.util.List;

public class BeanLocationInfoItem implements Serializable{
    public String car_location_id;
    public String location_name;
    public List<BeanLocationInfoItem> info;

    @Override
    public String toString() {
        return  location_name == null ? "" : location_name;
    }
}
