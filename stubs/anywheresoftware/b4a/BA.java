// Stand-in for the B4A runtime: subs found by name, events raised on them.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.*;

import java.lang.reflect.Method;
import java.util.*;

public class BA {
	public @interface Version { float value(); }
	public @interface ShortName { String value(); }
	public @interface Author { String value(); }
	public @interface ActivityObject {}
	public @interface Hide {}
	public @interface Pixel {}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public static Locale cul = Locale.US;
	public static Context applicationContext;
	public static String packageName;
	public Context context;
	public HashMap<String, Method> htSubs;
	public BA sharedProcessBA = this;
	public Object sender;
	private final Object target;

	public BA(Context context, Object target) {
		this.context = context;
		this.target = target;
		loadHtSubs(target.getClass());
	}

	public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
		this.context = parent.context;
		this.target = target;
		this.htSubs = htSubs;
	}

	public void loadHtSubs(Class<?> c) {
		htSubs = new HashMap<>();
		for (Method m : c.getMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		try {
			if (target instanceof SubDelegator) {
				Object o = ((SubDelegator) target).callSub(event, sender, params);
				if (o != SubDelegator.SubNotFound)
					return o;
			}
			Method m = htSubs.get(event.toLowerCase(cul));
			if (m != null)
				return m.invoke(target, params);
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
			boolean throwErrorIfMissingSub, Object[] params) {
		new Handler(Looper.getMainLooper()).post(() -> raiseEvent2(sender, false, event, throwErrorIfMissingSub, params));
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}
}
