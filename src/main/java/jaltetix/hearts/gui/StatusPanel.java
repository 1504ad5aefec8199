/*
 * Shows a one-line prompt for the local player that follows the tourney's progress. It observes
 * the game logic and maps state changes and waiting or exchange events to a text; any other event
 * or state leaves the current text as it is.
 */
package jaltetix.hearts.gui;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jaltetix.hearts.logic.HeartsTourneyEvent;
import jaltetix.hearts.utils.HeartsConstants;

public class StatusPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;
	JLabel textField;
	
	public StatusPanel (String localPlayerName) {
		textField = new JLabel("LocalPlayer is " + localPlayerName);
		textField.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		add(textField);
	}

	public void update(Observable o, Object arg) {
		if (!(arg instanceof HeartsTourneyEvent)) return;
		HeartsTourneyEvent hte = (HeartsTourneyEvent) arg;
		switch (hte.getType()) {
		case HeartsTourneyEvent.GAME_STATE_CHANGED:
			// For this event the data must be an Integer state code; the shift states ask for
			// three cards to pass in the named direction.
			switch (((Integer) hte.getData()).intValue()) {
			case HeartsConstants.STATE_SHIFT_LEFT:
				textField.setText("Select 3 cards to pass to the left player");
				break;
			case HeartsConstants.STATE_SHIFT_TOP:
				textField.setText("Select 3 cards to pass to the top player");
				break;
			case HeartsConstants.STATE_SHIFT_RIGHT:
				textField.setText("Select 3 cards to pass to the right player");
				break;
			case HeartsConstants.STATE_CARD_EXCHANGE:
				textField.setText("Waiting for remote player to send exchange cards");
				break;
			case HeartsConstants.STATE_WAITING_FOR_LOCAL_CARD:
				textField.setText("It's your turn to play a card");
				break;
			}
			break;
		case HeartsTourneyEvent.WAITING_FOR_CARD_FROM_PLAYER:
			// Here the data is the name of the player being waited for, as a String.
			String name = (String) hte.getData();
			textField.setText("Waiting for card from player: " + name);
			break;
		case HeartsTourneyEvent.WAITING_FOR_2_OF_CLUBS:
			textField.setText("Waiting for a remote player to play 2 of clubs");
			break;
		case HeartsTourneyEvent.RECEIVED_EXCHANGE_CARDS:
			textField.setText("Click OK to accept the new cards (... no you cannot reject them ;-) )");
			break;
		}
		
	}

}
