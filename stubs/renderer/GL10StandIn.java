/*
 * Stand-in for the device's OpenGL ES renderer, which a JVM does not have. Every call is a no-op
 * except glGenTextures, which hands out fresh texture ids; the calls are counted by name so a
 * caller can see what a frame asked for.
 */
package renderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class GL10StandIn implements InvocationHandler {
	private int nextTexture = 1;
	public final Map<String, Integer> calls = new HashMap<String, Integer>();

	public static GL10StandIn handler(GL10 gl) {
		return (GL10StandIn) Proxy.getInvocationHandler(gl);
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new GL10StandIn());
	}

	public int count(String name) {
		Integer n = calls.get(name);
		return n == null ? 0 : n.intValue();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		calls.put(name, count(name) + 1);
		if (name.equals("glGenTextures")) {
			int[] ids = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids[offset + i] = nextTexture++;
			}
		}
		if (method.getDeclaringClass() == Object.class) {
			return name.equals("hashCode") ? System.identityHashCode(proxy)
					: name.equals("equals") ? proxy == args[0] : "GL10StandIn";
		}
		Class<?> r = method.getReturnType();
		return r == int.class ? 0 : r == boolean.class ? false : null;
	}
}
