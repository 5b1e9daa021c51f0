// Stand-in for the game engine runtime's Java-to-script bridge: no script; each answer is logged and kept in `calls`.
package layaair.game.browser;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportJavaFunction {
    private static final String TAG = "ExportJavaFunction";
    /** Every answer sent to the script, oldest first. */
    public static final List<Call> calls = new CopyOnWriteArrayList<>();

    public static void CallBackToJS(Class<?> cls, String methodName, Object value) {
        Call call = new Call(cls, methodName, value);
        Log.i(TAG, call.toString());
        calls.add(call);
    }

    public static final class Call {
        public final Class<?> cls;
        public final String name;
        public final Object value;

        Call(Class<?> cls, String name, Object value) {
            this.cls = cls;
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return cls.getSimpleName() + "." + name + "(" + value + ")";
        }
    }
}
