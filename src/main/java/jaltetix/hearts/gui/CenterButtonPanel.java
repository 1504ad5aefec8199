/*
 * Shows the cards of the current trick around the middle of the table, and a button that lets the
 * tourney go on. Tourney events arrive through update, possibly off the Swing thread. They are
 * handed to handleEvent on the event dispatch thread, which alone changes trick, cardsInTrick and
 * the button before repainting. A click disables the button and calls continueExecution: once as
 * Pass for the three selected cards, and once, relabelled OK, to accept the received ones.
 */
package jaltetix.hearts.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jaltetix.hearts.logic.Card;
import jaltetix.hearts.logic.CardPlayedObject;
import jaltetix.hearts.logic.HeartsTourney;
import jaltetix.hearts.logic.HeartsTourneyEvent;

/**
 * The table: the cards of the current trick, each at its player's side, and the
 * button that passes the selected cards and accepts the received ones.
 *
 */
public class CenterButtonPanel extends JPanel implements Observer, ActionListener {

	private static final long serialVersionUID = 1L;

	int margin = 2;
	HeartsTourney tourney;
	JButton button;
	JPanel buttonPanel;
	// the cards of the current trick by position: 0 left, 1 top, 2 right, 3 local
	Card[] trick = new Card[4];
	/**
	 * Counts the cards in trick; at four the trick is complete but still drawn.
	 */
	int cardsInTrick;

	public CenterButtonPanel(HeartsTourney tourney) {
		super();
		this.tourney = tourney;
		setLayout(new BorderLayout());
		setBackground(new Color(0, 192, 0));
		button = new JButton("Pass");
		button.setEnabled(false);
		button.addActionListener(this);
		buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.setOpaque(false);
		buttonPanel.add(button);
		add(buttonPanel, BorderLayout.EAST);
	}

	public void actionPerformed(ActionEvent e) {
		// The button stays off until the next event that enables it, so one click calls
		// continueExecution only once.
		button.setEnabled(false);
		tourney.continueExecution();
	}

	public void update(Observable o, Object arg) {
		if (!(arg instanceof HeartsTourneyEvent)) return;
		final HeartsTourneyEvent hte = (HeartsTourneyEvent) arg;
		// Events may come from the tourney's thread, so the trick array and the button are only
		// touched on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				handleEvent(hte);
			}
		});
	}

	private void handleEvent(HeartsTourneyEvent hte) {
		switch (hte.getType()) {
		case HeartsTourneyEvent.RECEIVED_FULL_CARD_SET:
			trick = new Card[4];
			cardsInTrick = 0;
			break;
		case HeartsTourneyEvent.REMOTE_PLAYER_PLAYED_CARD:
		case HeartsTourneyEvent.LOCAL_PLAYER_PLAYED_CARD:
			// the last trick stays on the table until the next one is led
			if (cardsInTrick == 4) {
				trick = new Card[4];
				cardsInTrick = 0;
			}
			CardPlayedObject cpo = (CardPlayedObject) hte.getData();
			trick[cpo.getPosition()] = cpo.getCard();
			cardsInTrick++;
			break;
		case HeartsTourneyEvent.GAME_STATE_CHANGED:
			button.setText("Pass");
			button.setEnabled(false);
			break;
		case HeartsTourneyEvent.THREE_CARDS_SELECTED:
			button.setEnabled(true);
			break;
		case HeartsTourneyEvent.LESS_THAN_THREE_CARDS_SELECTED:
			button.setEnabled(false);
			break;
		case HeartsTourneyEvent.RECEIVED_EXCHANGE_CARDS:
			button.setText("OK");
			button.setEnabled(true);
			break;
		}
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = GraphicalCard.WIDTH;
		int h = GraphicalCard.HEIGHT;
		// The trick is centred in the width left of the button panel. With width 400 and a button
		// panel of 80: x = (400 - 80 - 71) / 2 = 124. The left card then sits at 124 - 71 - 10 =
		// 43 and the right at 205, 10 pixels from the middle column.
		int x = (getWidth() - buttonPanel.getWidth() - w) / 2;
		int y = (getHeight() - h) / 2;
		int[][] places = { { x - w - 10, y }, { x, margin }, { x + w + 10, y }, { x, getHeight() - h - margin } };
		for (int i = 0; i < 4; i++)
			if (trick[i] != null)
				new GraphicalCard(trick[i]).paint(g, places[i][0], places[i][1]);
	}
}
