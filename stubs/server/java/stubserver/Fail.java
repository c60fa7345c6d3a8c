// Stand-in for the app's backend: a refused request, answered as {"state":1,"fieldErrors":[{field,message}]}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Fail extends Exception {
	final int field;

	public Fail(int field, String message) {
		super(message);
		this.field = field;
	}

	JsonObject json() {
		JsonObject e = new JsonObject();
		e.addProperty("field", field);
		e.addProperty("message", getMessage());
		JsonArray a = new JsonArray();
		a.add(e);
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.add("fieldErrors", a);
		return o;
	}
}
