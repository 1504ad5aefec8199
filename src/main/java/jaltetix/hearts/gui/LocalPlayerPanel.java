package jaltetix.hearts.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.logic.Card;
import jaltetix.hearts.logic.CardComparator;
import jaltetix.hearts.logic.HeartsTourney;
import jaltetix.hearts.logic.HeartsTourneyEvent;
import jaltetix.hearts.utils.FastCardAccessMap;
import jaltetix.hearts.utils.HeartsConstants;

/**
 * Shows the hand of the local player. A click on a card selects it for the pass
 * (at most three) or, when it is the local player's turn, tries to play it.
 *
 */
public class LocalPlayerPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	int margin = 10;
	// how far a selected card is raised
	int raise = 10;
	HeartsTourney tourney;
	FastCardAccessMap hand;
	// the GraphicalCards of the hand, sorted
	Vector cards = new Vector();
	// the tourney state, -1 while a played card is on its way
	int state = HeartsConstants.INVALID;

	/**
	 * The hand stays null, and the panel empty, until the first RECEIVED_FULL_CARD_SET.
	 */
	public LocalPlayerPanel(Player player, HeartsTourney tourney) {
		super();
		this.tourney = tourney;
		setBackground(new Color(0, 192, 0));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				cardClicked(e.getX(), e.getY());
			}
		});
	}

	void cardClicked(int x, int y) {
		GraphicalCard clicked = null;
		// the card drawn last lies on top
		for (int i = cards.size() - 1; i >= 0 && clicked == null; i--)
			if (((GraphicalCard) cards.get(i)).contains(x, y))
				clicked = (GraphicalCard) cards.get(i);
		// A click beside every card does nothing.
		if (clicked == null)
			return;
		Card card = clicked.getCardModel();
		// The passing states lie from STATE_SHIFT_LEFT to STATE_SHIFT_RIGHT. Deselecting always
		// works, but a fourth selection is refused. Outside these states and the local turn, a
		// click is ignored.
		if (state >= HeartsConstants.STATE_SHIFT_LEFT && state <= HeartsConstants.STATE_SHIFT_RIGHT) {
			// select up to three cards to pass
			if (card.isSelected() || countSelectedCards() < 3)
				card.setSelected(!card.isSelected());
			repaint();
		} else if (state == HeartsConstants.STATE_WAITING_FOR_LOCAL_CARD)
			tourney.tryToPlayCard(card);
	}

	/**
	 * Counts on the shown cards, which are the hand's own instances.
	 */
	private int countSelectedCards() {
		int cnt = 0;
		for (int i = 0; i < cards.size(); i++)
			if (((GraphicalCard) cards.get(i)).getCardModel().isSelected())
				cnt++;
		return cnt;
	}

	public void update(Observable o, Object arg) {
		if (!(arg instanceof HeartsTourneyEvent)) return;
		final HeartsTourneyEvent hte = (HeartsTourneyEvent) arg;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				handleEvent(hte);
			}
		});
	}

	private void handleEvent(HeartsTourneyEvent hte) {
		switch (hte.getType()) {
		case HeartsTourneyEvent.RECEIVED_FULL_CARD_SET:
			// The panel keeps the tourney's map itself, so changes to the hand show at the next
			// event.
			hand = (FastCardAccessMap) hte.getData();
			break;
		case HeartsTourneyEvent.GAME_STATE_CHANGED:
			state = ((Integer) hte.getData()).intValue();
			break;
		case HeartsTourneyEvent.LOCAL_PLAYER_PLAYED_CARD:
			// no further card until it is our turn again
			state = HeartsConstants.INVALID;
			break;
		}
		// the hand may have changed: read it anew
		cards.clear();
		// Every event rebuilds the list, so a card played or received leaves or joins the view.
		Card[] all = (hand == null) ? null : hand.getAllCards();
		for (int i = 0; all != null && i < all.length; i++)
			cards.add(new GraphicalCard(all[i]));
		// Painting and the click search both follow this order, with the last card on top.
		Collections.sort(cards, new CardComparator());
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int n = cards.size();
		if (n == 0) return;
		// Cards sit 2 pixels apart when they fit, else they overlap. With a width of 600 and 13
		// cards, (600 - 20 - 71) / 12 = 42.
		int delta = GraphicalCard.WIDTH + 2;
		if (n > 1)
			delta = Math.min(delta, (getWidth() - 2 * margin - GraphicalCard.WIDTH) / (n - 1));
		// Centres the row: 71 + 12 * 42 = 575, so x = (600 - 575) / 2 = 12.
		int x = (getWidth() - (GraphicalCard.WIDTH + (n - 1) * delta)) / 2;
		for (int i = 0; i < n; i++) {
			GraphicalCard gc = (GraphicalCard) cards.get(i);
			// Each card is painted over its left neighbour. A selected card sits raise pixels
			// higher.
			gc.paint(g, x + i * delta, gc.getCardModel().isSelected() ? margin : margin + raise);
		}
	}

	public Dimension getPreferredSize() {
		// A width of 0 leaves the width to the layout. The height holds a card plus the raise.
		return new Dimension(0, GraphicalCard.HEIGHT + 2 * margin + raise);
	}
}
