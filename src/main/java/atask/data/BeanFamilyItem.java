/*
 * Serializable record of one household's room, floor and owner name; its string form is the room
 * alone.
 */
package atask.data;

import java.io.Serializable;

public class BeanFamilyItem implements Serializable {

    public String xiaoqu_family_id;// "ID"
    public String room;//房间号
    public String floor;//楼层 如1户
    public String owner_name;

    @Override
    public String toString() {
        return room;
    }
}
