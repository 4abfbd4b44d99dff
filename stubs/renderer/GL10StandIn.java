/*
 * Stand-in for the device's OpenGL ES renderer, which a JVM does not have. Every call is a no-op
 * except glGenTextures, which hands out fresh texture ids.
 */
package renderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GL10StandIn implements InvocationHandler {
	private int nextTexture = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new GL10StandIn());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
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
		// glGetString gives null here, while a real GL context returns a string.
		return r == int.class ? 0 : r == boolean.class ? false : null;
	}
}
