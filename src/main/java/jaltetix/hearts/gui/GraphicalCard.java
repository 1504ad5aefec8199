package jaltetix.hearts.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import jaltetix.hearts.logic.Card;

/**
 * A card on screen. It wraps the card of the hand itself, never a copy, because the
 * FastCardAccessMap of the hand finds its cards by instance. The face is a blank card
 * with the name of the card; the back is the back tile.
 *
 */
public class GraphicalCard {

	public static final int WIDTH = 71;
	public static final int HEIGHT = 96;

	// the image of the back, a blank placeholder until there is card art
	private static final String BACK_TILE = "/cards/back.png";

	private Card cardModel;

	// where the card has been drawn last, to find it again by a click
	Rectangle bounds = new Rectangle(0, 0, WIDTH, HEIGHT);

	public GraphicalCard(Card card) {
		cardModel = card;
	}

	public Card getCardModel() {
		return cardModel;
	}

	/**
	 * Draws the face of the card, a selected card in yellow.
	 */
	public void paint(Graphics g, int x, int y) {
		// The place is recorded on every paint, so contains finds a card only where it was last
		// drawn. A card never painted answers for (0, 0).
		bounds.setLocation(x, y);
		g.setColor(cardModel.isSelected() ? new Color(255, 255, 160) : Color.WHITE);
		// WIDTH - 1 and HEIGHT - 1 keep the outline inside the 71 by 96 bounds.
		g.fillRoundRect(x, y, WIDTH - 1, HEIGHT - 1, 8, 8);
		g.setColor(Color.BLACK);
		g.drawRoundRect(x, y, WIDTH - 1, HEIGHT - 1, 8, 8);
		// the name runs down the left edge, so that it can be read on overlapping cards
		Graphics2D g2 = (Graphics2D) g.create();
		// Odd colors (1 and 3) are drawn in red, even ones in black.
		g2.setColor(cardModel.getColor() % 2 == 1 ? Color.RED : Color.BLACK);
		// Only the copy g2 is rotated, so the caller's g keeps its transform. A quarter turn about
		// (x + 5, y + 5) makes the text run downwards from the corner.
		g2.rotate(Math.PI / 2, x + 5, y + 5);
		g2.drawString(cardModel.toString(), x + 5, y + 5);
		g2.dispose();
	}

	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	public static BufferedImage getBackTile() throws FileNotFoundException, IOException {
		// A missing resource gives null here, which becomes a FileNotFoundException.
		InputStream in = GraphicalCard.class.getResourceAsStream(BACK_TILE);
		if (in == null)
			throw new FileNotFoundException(BACK_TILE);
		try {
			return ImageIO.read(in);
		} finally {
			// The stream is closed even when ImageIO.read throws.
			in.close();
		}
	}

	/**
	 * Always returns a new ARGB image of the given size, whatever the type of the source.
	 */
	public static BufferedImage getScaledCopyOfImage(BufferedImage image, int width, int height) {
		BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return copy;
	}
}
