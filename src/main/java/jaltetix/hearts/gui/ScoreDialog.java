/*
 * Shows a read-only table of per-round and total scores for all four players, one column each in
 * left, top, right, local order. The table has the local player's round count plus four rows:
 * names in row 0, one row per round, an empty spacer row, a "Total:" row and the totals row.
 */
package jaltetix.hearts.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JTable;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.logic.PlayerScore;

public class ScoreDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;

	public ScoreDialog(Frame owner, boolean modal, PlayerScore leftPlayerScores, PlayerScore topPlayerScores, 
			PlayerScore rightPlayerScores, PlayerScore localPlayerScores, Player leftPlayer, Player topPlayer, 
			Player rightPlayer, Player localPlayer) throws HeadlessException {
		super(owner, modal);
		setTitle("Scores");
		setSize(600, 400);
		// For 3 rounds this gives 7 rows: names at 0, rounds at 1 to 3, blank at 4, "Total:" at 5
		// and totals at 6.
		JTable table = new JTable(localPlayerScores.size()+4, 4);
		table.setValueAt("Player " + leftPlayer.getName(), 0, 0);
		table.setValueAt("Player " + topPlayer.getName(), 0, 1);
		table.setValueAt("Player " + rightPlayer.getName(), 0, 2);
		table.setValueAt("Player " + localPlayer.getName(), 0, 3);
		table.setEnabled(false);
		// The round count comes from the local player's scores, so the other three score objects
		// must hold at least as many rounds.
		for (int i=0; i<localPlayerScores.size(); i++) {
			table.setValueAt(new Integer(leftPlayerScores.getResultForRound(i)),i+1,0);
			table.setValueAt(new Integer(topPlayerScores.getResultForRound(i)),i+1,1);
			table.setValueAt(new Integer(rightPlayerScores.getResultForRound(i)),i+1,2);
			table.setValueAt(new Integer(localPlayerScores.getResultForRound(i)),i+1,3);
		}
		for (int i=0; i<4; i++) table.setValueAt("Total:", localPlayerScores.size()+2,i);
		table.setValueAt(new Integer(leftPlayerScores.getTotal()),localPlayerScores.size()+3,0);
		table.setValueAt(new Integer(topPlayerScores.getTotal()),localPlayerScores.size()+3,1);
		table.setValueAt(new Integer(rightPlayerScores.getTotal()),localPlayerScores.size()+3,2);
		table.setValueAt(new Integer(localPlayerScores.getTotal()),localPlayerScores.size()+3,3);
		setLayout(new BorderLayout());
		add(table, BorderLayout.CENTER); 
		// For a modal dialog this call blocks the caller until the dialog is closed.
		setVisible(true);
	}
	
}
