package jaltetix.hearts.gui;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jaltetix.hearts.logic.HeartsTourneyEvent;

public class StatusPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;
	JLabel textField;
	
	public StatusPanel (String localPlayerName) {
		textField = new JLabel(new StringBuffer("LocalPlayer is ").append(localPlayerName).toString());
		textField.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		add(textField);
	}

	public void update(Observable o, Object arg) {
		if (!(arg instanceof HeartsTourneyEvent)) return;
		HeartsTourneyEvent hte = (HeartsTourneyEvent) arg;
		switch (hte.getType()) {
		case 3:
			switch (((Integer) hte.getData()).intValue()) {
			case 0:
				textField.setText("Select 3 cards to pass to the left player");
				break;
			case 1:
				textField.setText("Select 3 cards to pass to the top player");
				break;
			case 2:
				textField.setText("Select 3 cards to pass to the right player");
				break;
			case 4:
				textField.setText("Waiting for remote player to send exchange cards");
				break;
			case 6:
				textField.setText("It's your turn to play a card");
				break;
			}
			break;
		case 7:
			String name = (String) hte.getData();
			textField.setText(new StringBuffer("Waiting for card from player: ").append(name).toString());
			break;
		case 8:
			textField.setText("Waiting for a remote player to play 2 of clubs");
			break;
		case 1:
			textField.setText("Click OK to accept the new cards (... no you cannot reject them ;-) )");
			break;
		}
		
	}

}
