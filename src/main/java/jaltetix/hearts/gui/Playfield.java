/*
 * Builds the main game window for one local player around a shared HeartsTourney. It creates a
 * card-back panel for each of the three opponents, a center button panel, the local hand panel and
 * a status bar. Each of these is registered as an observer of the game logic, so tourney events
 * drive all redrawing. The side panels take the west and east edges and the status bar the south.
 * The remaining center holds a nested container with the top opponent above, the buttons in the
 * middle and the local hand below, and the frame becomes visible at the end of the constructor.
 */
package jaltetix.hearts.gui;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Observable;

import javax.swing.JFrame;
import javax.swing.JPanel;

import jaltetix.hearts.communication.HeartsCommunication;
import jaltetix.hearts.data.Player;
import jaltetix.hearts.logic.HeartsTourney;

public class Playfield extends JFrame {
	
	private static final long serialVersionUID = 1L;
	
	StatusPanel statusBar;
	JPanel thePlayfield;
	JPanel centralContainerPanel;
	NeighborPanel leftPlayerPanel;
	NeighborPanel topPlayerPanel;
	NeighborPanel rightPlayerPanel;
	LocalPlayerPanel localPlayerPanel;
	CenterButtonPanel centerPanel;
	Player leftPlayer;
	Player topPlayer;
	Player rightPlayer;
	Player localPlayer;
	
	public Playfield(Player leftPlayer, Player topPlayer, Player rightPlayer, Player localPlayer, HeartsTourney gameLogic, HeartsCommunication comm) throws FileNotFoundException, InterruptedException, IOException {
		super();
		this.leftPlayer=leftPlayer;
		this.topPlayer=topPlayer;
		this.rightPlayer=rightPlayer;
		this.localPlayer=localPlayer;
		setLayout(new BorderLayout());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(640, 480);
		setLocation(0, 450);
		setTitle("H e a r t s - " + localPlayer.getName() + " (" + localPlayer.getId() + ")");
		centralContainerPanel = new JPanel();
		centralContainerPanel.setLayout(new BorderLayout());
		// Each opponent starts from 13 cards; the mode picks the edge and direction the backs are
		// drawn along.
		leftPlayerPanel = new NeighborPanel(leftPlayer, 13,GraphicalCard.WIDTH,GraphicalCard.HEIGHT,NeighborPanel.LEFT_PLAYER);
		gameLogic.addObserver(leftPlayerPanel);
		topPlayerPanel = new NeighborPanel(topPlayer, 13,GraphicalCard.WIDTH,GraphicalCard.HEIGHT,NeighborPanel.UPPER_PLAYER);
		gameLogic.addObserver(topPlayerPanel);
		rightPlayerPanel = new NeighborPanel(rightPlayer, 13,GraphicalCard.WIDTH,GraphicalCard.HEIGHT,NeighborPanel.RIGHT_PLAYER);
		gameLogic.addObserver(rightPlayerPanel);
		centerPanel = new CenterButtonPanel(gameLogic);
		gameLogic.addObserver(centerPanel);
		localPlayerPanel = new LocalPlayerPanel(localPlayer, gameLogic);
		gameLogic.addObserver(localPlayerPanel);
		statusBar = new StatusPanel(localPlayer.getName());
		gameLogic.addObserver(statusBar);
		add(leftPlayerPanel, BorderLayout.WEST);
		add(rightPlayerPanel, BorderLayout.EAST);
		add(statusBar,BorderLayout.SOUTH);
		// The top panel lives inside the central container rather than at the frame's north edge,
		// so it spans only the width between the left and right panels.
		add(centralContainerPanel, BorderLayout.CENTER);
		centralContainerPanel.add(localPlayerPanel, BorderLayout.SOUTH);
		centralContainerPanel.add(topPlayerPanel, BorderLayout.NORTH);
		centralContainerPanel.add(centerPanel, BorderLayout.CENTER);
		setVisible(true);
		repaint();
	}

	public void update(Observable o, Object arg) {
	}

}
