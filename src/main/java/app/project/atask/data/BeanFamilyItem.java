/*
 * Serializable record of one household's floor, owner name, room and id; toString shows the room.
 */
package app.project.atask.data;

import java.io.Serializable;

public class BeanFamilyItem implements Serializable {
    public String floor;
    public String owner_name;
    public String room;
    public String xiaoqu_family_id;

    @Override
    public String toString() {
        return room;
    }
}
