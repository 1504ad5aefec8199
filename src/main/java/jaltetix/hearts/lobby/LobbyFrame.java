/*
 * Lobby window showing the local player's name and id, the open games and the selected game's
 * info, with three buttons for browsing, hosting and joining or starting. It observes LobbyData
 * and rebuilds every label, the list and all enabled states from the data on each update, keeping
 * no lobby state of its own. Button clicks go to a new thread that calls the controller, while
 * list selections call the controller directly. The controller changes the data, and its
 * notification returns through update. Once the selected game is started, the window hides itself.
 */
package jaltetix.hearts.lobby;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LobbyFrame extends JFrame implements Observer, ActionListener,
        ListSelectionListener {
  private static final long serialVersionUID = 1L;
    /**
     * These action commands tie each button to its controller call in ActionPerformedThread.
     */
    private static final String ACTION_LOOK = "look";
    private static final String ACTION_HOST = "host";
    private static final String ACTION_START = "start";

    private LobbyController controller;

    //buildUI
    private JLabel nameLabel;
    private JLabel idLabel;
    private JButton lookButton;
    private JButton hostButton;
    private JButton startButton;
    private JList gameList;
    private JTextArea infoField;

    public LobbyFrame(LobbyController controller){
        super("Lobby");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.controller = controller;
        buildGui();
    }

    private void buildGui(){
        JPanel mainpanel = new JPanel();
        mainpanel.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // The grid puts the "Name:" and "ID:" captions in column 1 and the value labels in column
        // 2, on rows 1 and 2.
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel subpanel = new JPanel();
        subpanel.setLayout(new GridBagLayout());
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 1; gbc.gridy=1;
        subpanel.add(new JLabel("Name: "), gbc);
        gbc.gridy=2;
        subpanel.add(new JLabel("ID: "), gbc);
        gbc.gridx=2; gbc.gridy=1;
        gbc.anchor = GridBagConstraints.CENTER; gbc.fill = GridBagConstraints.HORIZONTAL;
        nameLabel = new JLabel();
        idLabel = new JLabel();
        subpanel.add(nameLabel, gbc);
        gbc.gridy=2;
        subpanel.add(idLabel, gbc);
        panel.add(subpanel);
        mainpanel.add(panel, BorderLayout.NORTH);

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        lookButton = new JButton();
        lookButton.setActionCommand(ACTION_LOOK); lookButton.addActionListener(this);
        hostButton = new JButton();
        hostButton.setActionCommand(ACTION_HOST); hostButton.addActionListener(this);
        startButton = new JButton();
        startButton.setActionCommand(ACTION_START); startButton.addActionListener(this);
        panel.add(lookButton, BorderLayout.NORTH);
        panel.add(hostButton, BorderLayout.CENTER);
        panel.add(startButton, BorderLayout.SOUTH);
        mainpanel.add(panel, BorderLayout.SOUTH);

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        gameList = new JList();
        gameList.setVisibleRowCount(8);
        // Fixes the list's preferred height at 136 pixels.
        gameList.setPreferredSize(new Dimension(6, 4*34));
        gameList.setBorder(new BevelBorder(BevelBorder.LOWERED));
        gameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gameList.addListSelectionListener(this);
        panel.add(gameList, BorderLayout.CENTER);
        infoField = new JTextArea(4,4);
        infoField.setLineWrap(true);
        infoField.setWrapStyleWord(true);
        infoField.setBorder(new BevelBorder(BevelBorder.LOWERED));
        panel.add(infoField, BorderLayout.SOUTH);
        mainpanel.add(panel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout(2,2));
        getContentPane().add(mainpanel, BorderLayout.CENTER);
        pack();
    }

    public void update(Observable o, Object arg) {
        // The frame is registered only on LobbyData, so the cast holds; the whole view is redrawn
        // from the data and the argument is ignored.
        LobbyData data = (LobbyData)o;

        idLabel.setText(Integer.toString(data.player.getId()));
        nameLabel.setText(data.player.getName());

        // The game list can only be used while the player is neither hosting nor joined.
        boolean listenabled = !data.isHostingGame && !data.hasJoined;
        gameList.setListData(data.openGames);
        gameList.setEnabled(listenabled);

        infoField.setText((data.currentGame != null) ? data.currentGame.getInfo() : "");

        lookButton.setText((data.isLookingForGames)?"Stop":"Look for open Games");
        lookButton.setEnabled(!data.isHostingGame);
        hostButton.setText((data.isHostingGame)?"Abort":"Host a new Game");
        hostButton.setEnabled(!data.hasJoined);

        // A host can start only with exactly four players; otherwise the button is enabled
        // whenever a game is selected, for joining or leaving.
        boolean startenabled = (data.isHostingGame)? (data.currentGame.getPlayers().size() == 4) : data.currentGame != null;

        // The third button has three roles: start when hosting, join before joining and leave
        // after joining.
        startButton.setText((data.isHostingGame)?"Start Game":
                ((!data.hasJoined)?"Join Game":"Leave Game"));
        startButton.setEnabled(startenabled);

        // Packed again because the label and button texts change length.
        pack();
        
        // Hides the lobby once the current game has started, for the host and for joined players
        // alike.
        if (data.currentGame != null && data.currentGame.isStarted()){
        	setVisible(false);
        }
    }

    /**
     * Because each click runs on its own ActionPerformedThread, the observer updates the
     * controller triggers also run on that thread.
     */
    public void actionPerformed(ActionEvent e) {
        //processing is done in a separate thread, outside the gui-thread
        new ActionPerformedThread(this, e).start();
    }

    public void valueChanged(ListSelectionEvent e) {
        // getSelectedIndex gives -1 when nothing is selected, and that case is ignored; the index
        // matches openGames because the list is filled from that vector.
        int i = gameList.getSelectedIndex();
        if (i >= 0) controller.selectOpenGame(i);
    }

    /**
     * Runs one button action, choosing the controller method by the event's action command.
     */
    private static class ActionPerformedThread extends Thread {

        ActionEvent e;
        final LobbyFrame frame;

        public ActionPerformedThread(LobbyFrame frame, ActionEvent e) {
            this.frame = frame;
            this.e = e;
        }

        public void run() {
           String cmd = e.getActionCommand();
           if (cmd.equals(LobbyFrame.ACTION_LOOK)) {
               frame.controller.toggleLookForGames();
           } else if (cmd.equals(LobbyFrame.ACTION_HOST)) {
               frame.controller.toggleHostGame();
           } else if (cmd.equals(LobbyFrame.ACTION_START)){
              frame.controller.changeGameState();
           } else {
               // Any command other than the three constants only prints a message.
               System.err.println("Action '" + cmd + "' not yet implemented!");
           }
        }
    }
}
