// Stand-in for the game engine runtime: no rendering and no script; it keeps what the app hands it and gives an empty view.
package layaair.game.Market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    /** The engine made last, so a run can read what it was given. */
    public static GameEngine current;

    public final Map<String, String> options = new LinkedHashMap<>();
    public IPluginRuntimeProxy runtimeProxy;
    public int initMode = -1;
    public boolean paused;
    public boolean destroyed;
    private final Context context;
    private AbsoluteLayout view;

    public GameEngine(Context context) {
        this.context = context;
        current = this;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        runtimeProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int mode) {
        initMode = mode;
        view = new AbsoluteLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        paused = true;
    }

    @Override
    public void game_plugin_onResume() {
        paused = false;
    }

    @Override
    public void game_plugin_onDestory() {
        destroyed = true;
    }
}
