/*
 * Observable lobby state: the local player, known open games, the selected game and three mode
 * flags. The fields are public and the controller changes them directly, then announces the change
 * through notifyObservers.
 */
package jaltetix.hearts.lobby;

import java.util.Observable;
import java.util.Vector;

import jaltetix.hearts.data.Player;

public class LobbyData extends Observable {
    public Player player;
    public Vector openGames = new Vector();
    public Game currentGame = null;
    public boolean isLookingForGames = false;
    public boolean isHostingGame = false;
    public boolean hasJoined = false;

    public LobbyData(Player player) {
        this.player = player;
    }

    public void setGameStarted() {
        currentGame.setStarted();
        setChanged();
        notifyObservers();
    }

    /**
     * Keeps one entry per host: an older game with the same host is removed and the new one
     * appended, so a refreshed game moves to the end. The selected game is swapped too, so its
     * info shows the new player count.
     */
    public void updateOpenGame(Game newgame) {
        for (int i = 0; i < openGames.size(); ++i) {
            Game game = (Game) openGames.get(i);
            if (game.getHostPlayer().equals(newgame.getHostPlayer())) {
                openGames.remove(i);
                break;
            }
        }

        openGames.add(newgame);
        if (currentGame != null && newgame.getHostPlayer().equals(currentGame.getHostPlayer())) currentGame = newgame;
        notifyObservers();
    }

    /**
     * Setting the changed flag first makes every call reach the observers; plain Observable skips
     * them unless something was marked changed.
     */
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
