// Stand-in server: the square's topic classes, topics and their comments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class SquareApi {
	private final EstateServer s;
	/** The comments and replies stored so far, as sent. */
	public final JsonArray comments = new JsonArray();

	SquareApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/topic/class/list", q -> s.data.getAsJsonArray("topic_classes"));
		s.on("/2.0/topic/add", this::add);
		s.on("/2.0/topic/comment", this::comment);
	}

	public JsonArray topics() {
		return s.data.getAsJsonArray("topics");
	}

	/** A topic of a known class, with a subject; images are the upload ids joined by |. */
	private Object add(Map<String, String> q) throws EstateServer.Failure {
		String user = EstateServer.need(q, "user_id");
		String type = EstateServer.need(q, "class");
		if (find(s.data.getAsJsonArray("topic_classes"), type) == null) {
			throw new EstateServer.Failure("话题分类不存在");
		}
		if (q.getOrDefault("subject", "").trim().isEmpty()) {
			throw new EstateServer.Failure("请填写话题标题");
		}
		JsonObject t = new JsonObject();
		t.addProperty("id", topics().size() + 1);
		t.addProperty("user_id", Integer.parseInt(user));
		t.addProperty("class", Integer.parseInt(type));
		t.addProperty("subject", q.get("subject"));
		t.addProperty("content", q.getOrDefault("content", ""));
		t.add("images", images(q));
		topics().add(t);
		return t;
	}

	/** A comment on a topic, or a reply to one (comment_id, c_user_id, c_user_name), with text. */
	private Object comment(Map<String, String> q) throws EstateServer.Failure {
		String user = EstateServer.need(q, "user_id");
		String topic = EstateServer.need(q, "topic_id");
		if (find(topics(), topic) == null) {
			throw new EstateServer.Failure("话题不存在");
		}
		if (q.getOrDefault("content", "").trim().isEmpty()) {
			throw new EstateServer.Failure("请输入评论内容");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", comments.size() + 1);
		c.addProperty("topic_id", Integer.parseInt(topic));
		c.addProperty("user_id", Integer.parseInt(user));
		c.addProperty("comment_id", Integer.parseInt(q.getOrDefault("comment_id", "0")));
		c.addProperty("c_user_id", q.getOrDefault("c_user_id", "0"));
		c.addProperty("c_user_name", q.getOrDefault("c_user_name", ""));
		c.addProperty("content", q.get("content"));
		c.add("images", images(q));
		comments.add(c);
		return c;
	}

	/** The upload ids of the images parameter, each one known to the upload endpoint. */
	private JsonArray images(Map<String, String> q) throws EstateServer.Failure {
		JsonArray r = new JsonArray();
		for (String id : q.getOrDefault("images", "").split("\\|")) {
			if (!id.isEmpty()) {
				if (!s.users.files.containsKey(id)) {
					throw new EstateServer.Failure("图片不存在");
				}
				r.add(id);
			}
		}
		return r;
	}

	private static JsonObject find(JsonArray list, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
