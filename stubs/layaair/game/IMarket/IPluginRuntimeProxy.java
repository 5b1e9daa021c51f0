// Stand-in for the game engine runtime's hook into the app; this engine runs no script, so it calls nothing on it.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
