/*
 * Holds a community member's account data: ids, contact fields, household and shop records, cars,
 * the current room and push settings, each nested type being a serializable inner class. Two
 * computed properties resolve the xiaoqu name and id. Both prefer the room's values and fall back
 * to temporary-user values read from DataShare when the member's own ids are zero. Equality is
 * decided by comparing hashCode results.
 */
package com.community.custom.android.mode

import app.project.android.share.DataShare
import java.io.Serializable

class CustomAppMember : Serializable, Cloneable {
    var user_id: Int = 0
    var xiaoqu_family_id_type: Int = 0
    var mobile: String? = null
    var head_image: String? = null
    var baike_url: String? = null
    var nickname: String? = null
    var owner_name: String? = null
    var xiaoqu_id: Int = 0
    var xiaoqu_family_id: Int = 0
    var web_mobile_user_cookie_key: String? = null
    var unevaluated_count: Int = 0
    var shops: List<Familys>? = null
    var familys: List<Familys>? = null
    var shop: Familys? = null
    var car: List<Car>? = null
    var room: Room? = null
    var push_preference: Push_preference? = null

    var push: Push? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    var xiaoqu_name: String?
        get() {
            // A zero xiaoqu_family_id sends the lookup to the stored temporary user name.
            // Otherwise the room's name is used, and that is null when room is null. Any exception
            // yields "" instead.
            try {
                if (xiaoqu_family_id == 0) {
                    return DataShare.get(DataShare.Data.pro_temp_user_name)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

            try {
                return room?.xiaoqu_name
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

        }
        set(xiaoqu_name) {
            // With no room, the assigned name is dropped silently, and the getter keeps returning
            // the DataShare value or null.
            if (room != null)
                room!!.xiaoqu_name = xiaoqu_name
        }

    override fun equals(obj: Any?): Boolean {
        // hashCode is not overridden here, so two members count as equal only when their inherited
        // hash values match.
        return obj is CustomAppMember
                && hashCode() == obj.hashCode()
    }

    // Prefers the room's xiaoqu id; otherwise falls back to the stored temporary user's xiaoqu id.
    val handleXiaoqu_id: Int
        get() {

            // The checks run in order. First comes a nonzero room xiaoqu_id, then the temporary id
            // if xiaoqu_id is 0, then the temporary id if xiaoqu_family_id is 0, and last the own
            // xiaoqu_id. For example, with no room, xiaoqu_id 12 and xiaoqu_family_id 0, the
            // result is the parsed temporary id, not 12.
            try {
                if (room != null && room!!.xiaoqu_id != null && room!!.xiaoqu_id != 0) {
                    return room!!.xiaoqu_id
                }
            } catch (e: Exception) {
            }

            try {
                // A stored value that cannot be parsed returns 0 rather than falling through to
                // the next check.
                if (xiaoqu_id == 0) {
                    return Integer.parseInt(DataShare.get(DataShare.Data.pro_temp_user_xiaoquid))
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return 0
            }

            try {
                if (xiaoqu_family_id == 0) {
                    return Integer.parseInt(DataShare.get(DataShare.Data.pro_temp_user_xiaoquid))
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return 0
            }

            return xiaoqu_id
        }

    /**
     * Each inner instance keeps a reference to its enclosing CustomAppMember, so serializing one
     * also serializes that member.
     */
    inner class Push : Serializable {
        var alias: String? = null
        var tag: List<String>? = null
    }

    /**
     * This class is Serializable, so a member whose push_preference is non-null can be
     * serialized.
     */
    inner class Push_preference : Serializable {

        var id: Int = 0
        var user_id: Int = 0
        var receive_message: Int = 0
        var receive_topic: Int = 0
        var receive_radio: Int = 0
        var not_disturb: Int = 0
        var created_at: String? = null
        var updated_at: String? = null
    }


    /**
     * One type serves the shops list, the familys list and the single shop. Unlike Room, its id
     * fields here such as xiaoqu_id are strings.
     */
    inner class Familys : Serializable {

        var id: Int = 0
        var created_at: String? = null
        var updated_at: String? = null
        var area: String? = null
        var completed_date: String? = null
        var fee_start_date: String? = null
        var fee_to_date: String? = null
        var floor: String? = null
        var house_use: String? = null
        var room: String? = null
        var rooms: String? = null
        var hall: String? = null
        var toilet: String? = null
        var rental: String? = null
        var mobile: String? = null
        var owner_name: String? = null
        var owner_gender_1: String? = null
        var owner_name_1: String? = null
        var owner_tel_1: String? = null
        var owner_company_1: String? = null
        var owner_identify_num_1: String? = null
        var owner_gender_2: String? = null
        var owner_name_2: String? = null
        var owner_tel_2: String? = null
        var owner_company_2: String? = null
        var owner_identify_num_2: String? = null

        var building_type: String? = null
        var renovation: String? = null
        var orientation: String? = null
        var property_fee: String? = null
        var room_num: String? = null
        var square: String? = null
        var xiaoqu_id: String? = null
        var status: String? = null
        var use_info: String? = null

    }

    inner class Car : Serializable {
        var id: String? = null
        var car_model: String? = null
        var license_plate_number: String? = null
    }

    inner class Room : Serializable {
        var id: Int = 0
        var fee_count: Int = 0
        var fee_start_date: String? = null
        var fee_to_date: String? = null
        var nickname: String? = null
        var completed_date: String? = null
        var updated_at: String? = null
        var xiaoqu_id: Int = 0
        var xiaoqu_name: String? = null

        var area: String? = null
        var property_fee: String? = null
        var owner_name: String? = null
        var floor: String? = null
        var status: Int = 0
        var square: Int = 0
        var mobile: String? = null
        var room: String? = null

        override fun toString(): String {
            // Only some fields are printed. The fee fields, completed_date and xiaoqu_name are
            // left out.
            return "Room [id=" + id + ", area=" + area + ", updated_at=" + updated_at + ", owner_name=" + owner_name + ",nickname=" + nickname + ", floor=" + floor + ", status=" + status + ", square=" + square + ", xiaoqu_id=" + xiaoqu_id + ", mobile=" + mobile + ", room=" + room + "]"
        }
    }


    companion object {
        /**
         * Java serialization reads this as the stream version. Changing it makes previously
         * serialized members fail to load.
         */
        const val serialVersionUID = 1L
    }
}
