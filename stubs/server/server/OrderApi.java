// Stand-in server: a member's orders of every kind, all of them or of one business type, a page at a time, as rows
// {id, icon_link, title, status, status_info, content, project_types, updated_at, class_name} made from the orders the
// other areas store (car wash, repairs, paid repairs, cleaning, clothes washing, storage).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderApi {
	/** Rows a page. */
	static final int PAGE = 10;
	/** The business types of the filter, numbered as the order link xq://orderDetail numbers them. */
	private static final Map<String, String> TYPES = Map.of("1", "CarWashORM", "2", "RepairORM", "4", "CleanORM");
	private static final String ICON = "http://static.estate-service.example/icon/";
	private final EstateServer s;

	OrderApi(EstateServer s) {
		this.s = s;
		s.on("/1.0/user/orders/list", q -> page(q, null));
		s.on("/2.0/user/orders/list", q -> {
			String type = TYPES.get(EstateServer.need(q, "type"));
			if (type == null) {
				throw new EstateServer.Failure("type错误");
			}
			return page(q, type);
		});
	}

	/** This page (from 1) of the member's rows of this class (null: every class), each kind newest first. */
	private JsonArray page(Map<String, String> q, String type) throws EstateServer.Failure {
		String user = EstateServer.need(q, "user_id");
		if (s.users.member(user) == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		int page;
		try {
			page = Integer.parseInt(EstateServer.need(q, "page"));
		} catch (NumberFormatException e) {
			throw new EstateServer.Failure("page错误");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : mine(s.data.getAsJsonArray("carwash_orders"), user)) {
			String[] status = { "取消", "待处理", "受理", "洗车中", "完成", "已评论", "", "待支付" };
			rows.add(row("CarWashORM", o, "洗车", "carwash", status[o.get("status").getAsInt()], o.get("remark"), null));
		}
		for (JsonObject o : mine(s.repairs.repairs, user)) {
			JsonObject kinds = new JsonObject();
			kinds.addProperty(o.get("repair_type_id").getAsString(), o.get("repair_type_info").getAsString());
			rows.add(row("RepairORM", o, "报修", "repair", repairStatus(o), o.get("content"), kinds));
		}
		for (JsonObject o : mine(s.repairs.payRepairs, user)) {
			JsonObject kinds = new JsonObject();
			for (JsonElement e : o.getAsJsonArray("pay_order_type_result")) {
				kinds.addProperty(String.valueOf(kinds.size()), e.getAsJsonObject().get("name").getAsString());
			}
			rows.add(row("PayOrderORM", o, "有偿维修", "payrepair", repairStatus(o), o.get("content"), kinds));
		}
		for (JsonObject o : mine(s.data.getAsJsonArray("clean_orders"), user)) {
			String[] status = { "", "待处理", "待服务", "服务中", "完成", "待评价", "取消" };
			JsonObject kinds = new JsonObject();
			for (JsonElement e : o.getAsJsonArray("project_info")) {
				kinds.addProperty(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
			}
			rows.add(row("CleanORM", o, "保洁", "clean", status[o.get("status").getAsInt()], null, kinds));
		}
		for (JsonObject o : mine(s.data.getAsJsonArray("clothwash_orders"), user)) {
			String[] status = { "", "待处理", "已收衣", "送洗中", "已洗完", "待评价", "已取消", "已完成" };
			JsonObject kinds = new JsonObject();
			for (JsonElement e : o.getAsJsonArray("projects_info")) {
				kinds.addProperty(String.valueOf(kinds.size()), e.getAsJsonObject().getAsJsonObject("project").get("name").getAsString());
			}
			rows.add(row("ClothWashOrderORM", o, "洗衣", "clothwash", status[o.get("status").getAsInt()], null, kinds));
		}
		for (JsonObject o : mine(s.data.getAsJsonArray("kaola_orders"), user)) {
			JsonObject kinds = new JsonObject();
			kinds.addProperty(o.get("id").getAsString(), o.get("house_name").getAsString());
			rows.add(row("KaolaOrderORM", o, "仓储", "kaola", o.get("statusInfo").getAsString(), null, kinds));
		}
		JsonArray r = new JsonArray();
		for (JsonObject o : rows) {
			if (type == null || type.equals(o.get("class_name").getAsString())) {
				r.add(o);
			}
		}
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * PAGE; i >= 0 && i < r.size() && i < page * PAGE; i++) {
			out.add(r.get(i));
		}
		return out;
	}

	/** The member's orders of this list, the latest first. */
	private static List<JsonObject> mine(JsonArray orders, String user) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : orders) {
			if (e.getAsJsonObject().get("user_id").getAsString().equals(user)) {
				l.add(0, e.getAsJsonObject());
			}
		}
		return l;
	}

	/** Repairs go 11 waiting, 21 sent, 31/41 in hand, 51 to rate, 61/71 done, 81 cancelled. */
	private static String repairStatus(JsonObject o) {
		return new String[] { "待处理", "已派单", "处理中", "处理中", "待评价", "完成", "完成", "已取消" }[o.get("status").getAsString().charAt(0) - '1'];
	}

	/** A row of the list; kinds null: the order has no kinds of work. */
	private static JsonObject row(String type, JsonObject o, String title, String icon, String status, JsonElement content, JsonObject kinds) {
		JsonObject r = new JsonObject();
		r.addProperty("id", o.get("id").getAsInt());
		r.addProperty("title", title);
		r.addProperty("content", content == null ? "" : content.getAsString());
		r.addProperty("icon_link", ICON + icon + ".png");
		r.addProperty("status", o.get("status").getAsInt());
		r.addProperty("status_info", status);
		r.addProperty("updated_at", o.has("created_at") ? o.get("created_at").getAsString() : "");
		r.addProperty("class_name", type);
		if (kinds != null) {
			r.add("project_types", kinds);
		}
		return r;
	}
}
