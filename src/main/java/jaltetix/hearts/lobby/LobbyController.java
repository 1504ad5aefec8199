/*
 * Carries out the lobby's user actions on the shared LobbyData and the communication layer. The
 * controller owns the data, the frame observing it and a HeartsCommunication built on that data.
 * Each action changes flags or the current game, calls the communication layer where needed and
 * notifies observers so the frame redraws.
 */
package jaltetix.hearts.lobby;

import java.util.Random;

import jaltetix.hearts.communication.HeartsCommunication;
import jaltetix.hearts.data.Player;

public class LobbyController {
	
    LobbyData data;
    HeartsCommunication comm;
    /**
     * Created before the constructor body runs, so the frame already exists when it is registered
     * as an observer.
     */
    LobbyFrame frame = new LobbyFrame(this);

    public LobbyController(Player player) {
        data = new LobbyData(player);
        data.addObserver(frame);
        // This first notification fills the frame's labels and buttons before it is shown.
        data.notifyObservers();
        comm = new HeartsCommunication(data);
        frame.setVisible(true);
    }

    public void selectOpenGame(int i) {
        data.currentGame = (Game) data.openGames.get(i);
        data.notifyObservers();
    }

    public void toggleLookForGames() {
        data.isLookingForGames = !data.isLookingForGames;
        if (data.isLookingForGames) comm.startLookingForOpenGames();
        data.notifyObservers();
    }

    public void toggleHostGame() {
        if (!data.isHostingGame) {
            data.isLookingForGames = false;
            // Hosting stops browsing, and the new game, with this player as host, becomes the only
            // entry in the open list.
            data.currentGame = new Game(data.player);
            data.openGames.clear();
            data.updateOpenGame(data.currentGame);
        } else {
            comm.abortLocalGame();
            data.openGames.clear();
            data.currentGame = null;
        }
        data.isHostingGame = !data.isHostingGame;
        data.notifyObservers();
    }

    public void changeGameState() {
        if (!data.isHostingGame) {
            if (!data.hasJoined) { //join state
                comm.joinRemoteGame(data.currentGame.getHostPlayer());
            } else { //leave state
                comm.leaveRemoteGame(data.currentGame.getHostPlayer());
                data.hasJoined = false;
                data.notifyObservers();
            }
        } else {
            // The game is marked started and observers are notified first, so the frame hides
            // itself before the start is sent out.
            data.setGameStarted();
            data.notifyObservers();
            comm.startGame(data.currentGame);
        }
    }

	public static void main(String[] args) {
        int id;
        if (args.length == 0){
            // Without an id argument a random id from 0 to 64999 is used, and without a second
            // argument the name is that id as text.
            id = new Random().nextInt(65000);
        }else{
            id = Integer.parseInt(args[0]);
        }
        Player player;
        if (args.length < 2){
            player = new Player(id, Integer.toString(id));
        }else{
            player = new Player(id, args[1]);
        }
        new LobbyController(player);
    }
}
