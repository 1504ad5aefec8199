package jaltetix.hearts.logic;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

import jaltetix.hearts.communication.HeartsCommunication;
import jaltetix.hearts.data.Player;
import jaltetix.hearts.gui.ScoreDialog;
import jaltetix.hearts.utils.FastCardAccessMap;
import jaltetix.hearts.utils.HeartsConstants;

/**
 * This class represents the 100-points tourney of Hearts. It observes the cards of the local
 * player and notifies its own observers about tourney events.
 *
 */
public class HeartsTourney extends Observable implements Observer{
	
	/**
	 * Totals are checked only between games, so a total can pass this value before the tourney
	 * stops.
	 */
	public static final int MAX_SCORE = 100;
	
	/**
	 * Successor order local, left, top, right, the same cycle as HeartsGame.getNextPlayer.
	 */
	private HashMap nextPlayerMapping; // maps a player to its succeeding player
	// the commuication interface between this instance and the remote players
	private HeartsCommunication comm;
	
	// the players of the tourney
	private Player leftPlayer;
	private Player topPlayer;
	private Player rightPlayer;
	private Player localPlayer;
	
	// the scores of all players
	private PlayerScore leftPlayerScores;
	private PlayerScore topPlayerScores;
	private PlayerScore rightPlayerScores;
	private PlayerScore localPlayerScores;
	
	// the current game that is being played
	private HeartsGame currentGame;
	
	// the FastCardAccessMap used to store the cards of the local player
	private FastCardAccessMap localPlayerCards;
	
	// how many games have been played and the current tourney state
	private int gameCounter;
	/**
	 * Holds one of the HeartsConstants STATE_ values; change it only through setState so observers
	 * hear of it.
	 */
	private int tourneyState;
	
	// the player that has to play the next card
	private Player nextPlayer;
	/**
	 * Counts selection notifications from the local player's cards; reset to 0 for each deal.
	 */
	private int cntSelectedCards;
	
	// the last card played by the local player
	private Card currentlyPlayedCard;
	
	/**
	 * Instantiates a new HeartsTourney with a blank scorecard, blank card set
	 * and blank statistics (gameCount etc.)
	 */
	public HeartsTourney(Player leftPlayer, Player topPlayer, Player rightPlayer, Player localPlayer, HeartsCommunication comm){
		// remember the players of the tourney
		this.leftPlayer = leftPlayer;
		this.topPlayer = topPlayer;
		this.rightPlayer = rightPlayer;
		this.localPlayer = localPlayer;
		
		leftPlayerScores = new PlayerScore();
		topPlayerScores = new PlayerScore();
		rightPlayerScores = new PlayerScore();
		localPlayerScores = new PlayerScore();
		
		this.nextPlayerMapping = new HashMap();
		nextPlayerMapping.put(this.localPlayer, this.leftPlayer);
		nextPlayerMapping.put(this.leftPlayer, this.topPlayer);
		nextPlayerMapping.put(this.topPlayer, this.rightPlayer);
		nextPlayerMapping.put(this.rightPlayer, this.localPlayer);
		
		// set the communication model that is used to talk to the remote players
		this.comm = comm;
	
	}
	
	/**
	 * Initiate a hearts tourney with a set number of points.
	 * 
	 */
	public void playTourney() throws IllegalCardColorException, 
							  			InvalidPlayerIdException{
		
		// defines in the current round how many games have been played, relevant to
		// determine in which direction cards are exchanged
		gameCounter = 1;

		// play games until one of the players has reached MAX_SCORE points
		while (	 leftPlayerScores.getTotal() < MAX_SCORE 
			  && topPlayerScores.getTotal() < MAX_SCORE 
			  && rightPlayerScores.getTotal() < MAX_SCORE
			  && localPlayerScores.getTotal() < MAX_SCORE){

			// how many cards have already been selected for trading
			cntSelectedCards = 0;
			
			// in this state, the players are waiting for each other to shuffle and deal
			localPlayerCards = comm.shuffleAndDeal();
			// Every dealt card is observed so that update can count selections during the
			// exchange.
			localPlayerCards.addObserverToAllCards(this);
			
			// transfer tourney state
			setChanged();
			// tell the one who listens that we received the full card set
			notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.RECEIVED_FULL_CARD_SET, localPlayerCards));
			
			// check in which direction cards are exchanged (3 means no exchange)
			switch(gameCounter % 4){
				// gameCounter starts at 1, so games run left, top, right, no shift, then repeat;
				// game 5 shifts left again.
				case 1 : setState(HeartsConstants.STATE_SHIFT_LEFT); break;
				case 2 : setState(HeartsConstants.STATE_SHIFT_TOP); break;
				case 3 : setState(HeartsConstants.STATE_SHIFT_RIGHT); break;
				case 0 : setState(HeartsConstants.STATE_NO_SHIFT); break;
			}
			
			// if the player is allowed to exchange a card, let him do so if he
			// has three cards selected.
			if (tourneyState != HeartsConstants.STATE_NO_SHIFT){
				// wait releases this lock so continueExecution or tryToPlayCard can enter and call
				// notify. Any exception here ends the process with status 1.
				synchronized (this){
					try{
						// wait until three cards have been selected
						this.wait();
						
						// send the cards to the other players and receive their cards
						exchangeCards();
					}
					catch (Exception e){
						e.printStackTrace();
						System.exit(1);
					}
					
				}
				
			} // end of the calls belonging to the exchange mode
			
			// create a new game and play the setting
			currentGame = new HeartsGame(leftPlayer, topPlayer, rightPlayer, localPlayer, localPlayerCards);
			
			// if the player has the 2 of clubs, let him start, otherwise wait for
			// the opponent to start
			if (!localPlayerCards.containsCard(new Card(HeartsConstants.CLUBS, 2))){
				// waiting for a card from another player
				setState(HeartsConstants.STATE_WAITING_FOR_REMOTE_CARD);
				// notify the graphical representation communication with remote player
				setChanged();
				// Argument is null; the thread then blocks in waitFor2ofClubs until the opening
				// card arrives.
				notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.WAITING_FOR_2_OF_CLUBS, null));
				// wait for the 2 of clubs
				nextPlayer = comm.waitFor2ofClubs();
				// play the 2 of clubs locally
				Player _nextPlayer = currentGame.playCard(new Card(HeartsConstants.CLUBS, 2),
										             nextPlayer);
				// The remote 2 of clubs goes through HeartsGame like any card, so the table,
				// highest card and taker are set.
				setChanged();
				notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.REMOTE_PLAYER_PLAYED_CARD, 
								new CardPlayedObject(nextPlayer, getPositionForPlayer(nextPlayer), 
								new Card(HeartsConstants.CLUBS, 2))));
				// the next player ID is now the ID after the one who started the game
				nextPlayer = _nextPlayer;
			}
			// the local player holds the 2 of clubs and starts the game
			else
				nextPlayer = localPlayer;		
			
			// Ends when HeartsGame finds the local hand empty after a trick.
			while (!currentGame.isGameOver()){
								
				// if it is the local player's turn...
				if (nextPlayer == localPlayer){
					synchronized(this){
						try{
							// waiting for a card from the local player
							setState(HeartsConstants.STATE_WAITING_FOR_LOCAL_CARD);
							// wait for the player to place a card on the table
							// and for playCard to be called successfully
							Player _nextPlayer;
							// Each wake-up tries currentlyPlayedCard; an illegal card yields null
							// and the thread waits for another choice, so nothing is announced or
							// sent before a legal card.
							do {
								this.wait();
								_nextPlayer = playCard(currentlyPlayedCard);
							}
							while (_nextPlayer == null);
							setChanged();
							// notify the data sink that the local player played this card
							notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.LOCAL_PLAYER_PLAYED_CARD, 
									new CardPlayedObject(localPlayer,  getPositionForPlayer(localPlayer), currentlyPlayedCard))); 
							// send the card to the other players
							comm.sendCard(currentlyPlayedCard);
							nextPlayer = _nextPlayer;
						}
						catch (InterruptedException e){
							e.printStackTrace();
							System.exit(1);
						}
					}
				}
				else {
					// waiting for a card from another player
					setState(HeartsConstants.STATE_WAITING_FOR_REMOTE_CARD);
					// receive the card that the remote player has sent, play it and set this player
					// to be the next player
					setChanged();
					// notify the data sink that a packet is about to be received
					notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.WAITING_FOR_CARD_FROM_PLAYER, 
							nextPlayer.getName()));
					
					// Blocks until the remote card arrives; HeartsGame places remote cards without
					// a legality check.
					Card tmpCard = comm.getCardFromPlayer(nextPlayer);
					Player _nextPlayer = currentGame.playCard(tmpCard, nextPlayer);
					setChanged();
					// notify the data sink that the remote player played this card
					notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.REMOTE_PLAYER_PLAYED_CARD, 
							new CardPlayedObject(nextPlayer, getPositionForPlayer(nextPlayer), tmpCard))); 
					nextPlayer = _nextPlayer;
				}				
			} // end of the while loop that carries on while there are cards to be played
			
			// get the player scores of that game and add them to the corresponding scores
			int[] results = currentGame.getResult();
			// Indices follow HeartsGame order: 0 left, 1 top, 2 right, 3 local.
			leftPlayerScores.addResult(results[0]);
			topPlayerScores.addResult(results[1]);
			rightPlayerScores.addResult(results[2]);
			localPlayerScores.addResult(results[3]);

			// show a small dialog that shows the current score
			new ScoreDialog(new JFrame(), true, leftPlayerScores, topPlayerScores, rightPlayerScores,
						localPlayerScores, leftPlayer, topPlayer, rightPlayer, localPlayer);
			setState(HeartsConstants.STATE_END_OF_GAME);
			
			// update the number of games played so far
			gameCounter++;
		}
	}

	
	/**
	 * Stores the card the local player wants to play and wakes up the tourney thread,
	 * which then checks if the card may be played.
	 * @param card
	 */
	public synchronized void tryToPlayCard(Card card){
		// Only stores the card and wakes the tourney thread; the legality check runs on that
		// thread.
		currentlyPlayedCard = card;
		notify();
	}
	
	/**
	 * Tries to play a card of the local player in the current game.
	 * @param card
	 * @return The next player, null if the card may not be played
	 * @throws IllegalCardColorException
	 * @throws InvalidPlayerIdException
	 */
	private Player playCard(Card card) throws IllegalCardColorException, InvalidPlayerIdException{
		if (nextPlayer != localPlayer)
			return nextPlayer;
		// try to play the card
		
		Player _nextPlayer = currentGame.playCard(card, localPlayer);
		// if this operation was successful, remove this tourney as observer
		// because the card cannot be marked as selected anymore
		if (_nextPlayer != null)
			card.deleteObserver(this);
		
		// The observer is dropped only after a legal play, so a rejected card can still be
		// selected.
		return _nextPlayer;		
	}
	
	
	/** This method can only be called by playTourney().
	 * It sends the selected cards of the local player to the player determined by the
	 * current tourney state and receives 3 cards from another player. Afterwards it waits
	 * until continueExecution() is called.
	 * @throws IllegalOperationException If the current tourney state allows no card exchange
	 * @throws IllegalCardColorException
	 */
	private synchronized void exchangeCards() throws IllegalOperationException, IllegalCardColorException{
		Player toPlayer, fromPlayer;
		// Left shift sends left and receives from the right; right shift is the mirror; top shift
		// trades both ways with top.
		if (tourneyState == HeartsConstants.STATE_SHIFT_LEFT){
			toPlayer = leftPlayer;
			fromPlayer = rightPlayer;
		}
		else if (tourneyState == HeartsConstants.STATE_SHIFT_TOP){
			toPlayer = topPlayer;
			fromPlayer = topPlayer;
		}
		else if (tourneyState == HeartsConstants.STATE_SHIFT_RIGHT){
			toPlayer = rightPlayer;
			fromPlayer = leftPlayer;
		}
		else throw new IllegalOperationException("In the current game state no card exchange is allowed");
		
		// transfer the selected cards to the other player and receive 
		setState(HeartsConstants.STATE_CARD_EXCHANGE);
		// The cards leave the hand before sending; three are expected, matching the
		// THREE_CARDS_SELECTED event.
		Card[] cardsToShift = localPlayerCards.removeSelectedCards();
		
		// delete this observer from these cards as no there will be no selection marking on them
		for (int i = 0; i < cardsToShift.length; i++)
			cardsToShift[i].deleteObserver(this);
		
		// send the three cards and receive three cards from the other player
		Card[] cardsReceived = comm.exchangeCards(fromPlayer, toPlayer, cardsToShift);
		
		// add the received cards to the local hand and observe them
		for (int i=0; i<3; i++){
			// Exactly three received cards are read and observed like dealt cards, so they can be
			// selected later.
			localPlayerCards.putCard(cardsReceived[i]);
			cardsReceived[i].addObserver(this);
		}
				
		// tell the data sink that we recieved the cards from the opponent, which
		// ones these are
		setChanged();
		notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.RECEIVED_EXCHANGE_CARDS, cardsReceived));
		//
		// wait until somebody calls the TourneyThread.notify()-Method, when the cardexchange is supposed
		// to be finished
		try {
			// Holds here until continueExecution is called; an interrupt is only printed and the
			// exchange then completes.
			this.wait();
		}
		catch (InterruptedException e){
			e.printStackTrace();
		}
		
		// deselect all cards
		localPlayerCards.deselectAll();
		
		setState(HeartsConstants.STATE_CARD_EXCHANGE_DONE);
		
	}

	
	/**
	 * Attribute tourneyState is changed. Also the notifyObservers-Method of the Observable class is called,
	 * so that the observers learn about the new state
	 * @param state The new tourney state
	 */
	private void setState(int state){
	 	// inform the GameDataSink about where we are in the tourney
	 	// specifically interesting in which state we are in the cardexchange
	 	tourneyState = state;
	 	// Every state change is announced, with the new state as an Integer.
	 	setChanged();
	 	notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.GAME_STATE_CHANGED, new Integer(tourneyState)));
	 }

	
	/**
	 * Returns the value of tourneyState.
	 * @return int Status of Tourney
	 */
	public int getState(){
		return tourneyState;
	}

	
	/** 
	 * Implementation of the update method in the Observer-Interface. This method provides the
	 * playTourney method knowledge about the fact that three cards must be selected in order
	 * to do the factual card exchange
	 * @param o The Observable Object. In the particular use in the Hearts game, this is always a Card object
	 * @param arg In the particular use in the Hearts game, this is always null
	 */
	public void update(Observable o, Object arg){
		// if the observed object is a Card, count how many cards are selected
		if (o instanceof Card){
			
			// Counts notifications, not the cards' flags; events fire only when the count goes
			// from 2 to 3 or from 3 to 2.
			if (((Card)o).isSelected()){
				cntSelectedCards++;
				// if there are three cards selected, notify the observers
				if (cntSelectedCards == 3){
					setChanged();
					notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.THREE_CARDS_SELECTED,null));
				}
			}
			else{
				cntSelectedCards--;
				// if there are 2 cards selected, notify the observers again
				if (cntSelectedCards == 2){
					setChanged();
					notifyObservers(new HeartsTourneyEvent(HeartsTourneyEvent.LESS_THAN_THREE_CARDS_SELECTED,null));
				}
			}
		}
		
	}
	
	/**
	 *  Is called by the UI when it has finished processing card messages. Wakes up the waiting tourney thread.
	 */
	public synchronized void continueExecution(){
		// notify wakes one thread waiting on this instance, in playTourney or exchangeCards.
		notify();
	}
	
	/**
	 * Returns the position of the player. LEFT = 0, TOP = 1, RIGHT = 2, LOCAL = 3, -1 if unknown
	 * @param player
	 * @return
	 */
	public int getPositionForPlayer(Player player){
		// Returns HeartsConstants.INVALID for a player not in this tourney.
		if (player.equals(leftPlayer))
			return HeartsConstants.POSITION_LEFT;
		else if (player.equals(topPlayer))
			return HeartsConstants.POSITION_TOP;
		else if (player.equals(rightPlayer))
			return HeartsConstants.POSITION_RIGHT;
		else if (player.equals(localPlayer))
			return HeartsConstants.POSITION_LOCAL;
		else return HeartsConstants.INVALID;
	}
}
