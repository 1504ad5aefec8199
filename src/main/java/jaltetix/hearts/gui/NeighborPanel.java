/*
 * Draws one opponent's face-down hand as a row or column of overlapping card backs and keeps the
 * card count in step with tourney events. The constructor scales the shared back image and fixes
 * the orientation mode. paint recomputes the start point from the current panel size and then
 * steps by dx/dy for each card. update resets the count to the maximum when a full card set is
 * dealt. It subtracts one whenever a played card belongs to this panel's player, and it repaints
 * in both cases.
 */
package jaltetix.hearts.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.logic.CardPlayedObject;
import jaltetix.hearts.logic.HeartsTourneyEvent;

public class NeighborPanel extends JPanel implements Observer {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Orientation modes: the upper player's cards fan horizontally, and the left and right
	 * players' cards stack vertically.
	 */
	public static final int UPPER_PLAYER = 1;
	public static final int LEFT_PLAYER  = 2;
	public static final int RIGHT_PLAYER = 3;
	
	int cardWidth;
	int cardHeight;
	int mode;
	/**
	 * Pixel offset between consecutive card backs; margin is the gap to the panel edge.
	 */
	int delta = 15;
	int margin = 10;
	int numberOfCardsToPlay;
	int maxNumberOfCards;
	BufferedImage backTile;
	int startX;
	int startY;
	int dx;
	int dy;
	Player player;
	String playerName;
	
	
	public NeighborPanel(Player player, int numberOfCardsToPlay, int cardWidth, int cardHeight, int mode) throws FileNotFoundException, InterruptedException, IOException {
		super();
		// numberOfCardsToPlay stays at zero here and only becomes this maximum when a
		// full-card-set event arrives or setNumberOfCardsToPlay is called.
		this.maxNumberOfCards = numberOfCardsToPlay; 
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		this.mode = mode;
		this.player = player;
		setBackground(new Color(0,192,0));
		setBacktile(backTile, cardWidth, cardHeight);
		calculateStartPoint();
	}

	public void setBacktile(BufferedImage img, int targetWidth, int targetHeight) throws FileNotFoundException, InterruptedException, IOException {
		backTile = GraphicalCard.getScaledCopyOfImage(GraphicalCard.getBackTile(),targetWidth, targetHeight);
	}
	
	private void calculateStartPoint() {
		double panelWidth = getSize().getWidth();
		double panelHeight = getSize().getHeight();
		if (mode == NeighborPanel.UPPER_PLAYER) {
			startY = margin;
			// Centers the fan, whose width is one card plus (n-1) offsets; for example, 13 cards
			// with delta 15 span cardWidth+180 pixels.
			startX = (int) ((panelWidth - (cardWidth + (numberOfCardsToPlay-1)*delta))/2.0);
			dy=0;
			dx=delta;
		} else {
			dx=0;
			if  (mode == NeighborPanel.LEFT_PLAYER) { 
				startX = margin;
				startY = (int) ((panelHeight - (cardHeight + (numberOfCardsToPlay-1)*delta))/2.0);
				dy=delta;
			} else  {
				startX = getWidth() - cardWidth - margin;
				// cards are stacked upwards, so start at the lowest card
				startY = (int) ((panelHeight - (cardHeight - (numberOfCardsToPlay-1)*delta))/2.0);
				// With 13 cards the first back is drawn at (H-h+180)/2 and the last at
				// (H-h-180)/2, so the upward stack is centered vertically.
				dy=-delta;
			}
		}
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		// Recomputed on every paint because the panel's real size is only known after layout and
		// can change with the window.
		calculateStartPoint();
		int currentX = startX;
		int currentY = startY;
		for (int i=0; i<numberOfCardsToPlay; i++) {
			g.drawImage(backTile, currentX, currentY, null);
			currentY += dy;
			currentX += dx;
		}
	}
	
	public Dimension getPreferredSize() {
		if (mode==UPPER_PLAYER) {
			// BorderLayout uses only the height for NORTH/SOUTH and only the width for EAST/WEST,
			// so the layout fills in the zero dimension.
			return new Dimension(0, cardHeight+2*margin);
		} else {
			return new Dimension(cardWidth+2*margin, 0);
		}
	}

	public void update(Observable o, Object arg) {
		if (!(arg instanceof HeartsTourneyEvent)) return;
		HeartsTourneyEvent hte = (HeartsTourneyEvent) arg;
		if (hte.getType() == HeartsTourneyEvent.RECEIVED_FULL_CARD_SET) { 
			// reset cards to play
			numberOfCardsToPlay = maxNumberOfCards;
			repaint();
			return;
		}
		if (!(hte.getData() instanceof CardPlayedObject)) return;
		CardPlayedObject cpo = (CardPlayedObject) hte.getData();
		// Other events count only if they carry a CardPlayedObject whose player is the very same
		// Player object this panel was built with.
		if (cpo.getPlayer() != player) return;
		decreaseNumberOfCards();
		repaint();
	}
	
	public int getNumberOfCardsToPlay() {
		return numberOfCardsToPlay;
	}

	public void setNumberOfCardsToPlay(int numberOfCardsToPlay) {
		this.numberOfCardsToPlay = numberOfCardsToPlay;
	}
	
	public void decreaseNumberOfCards() {
		numberOfCardsToPlay--;
	}

}
