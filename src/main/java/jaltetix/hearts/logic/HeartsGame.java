package jaltetix.hearts.logic;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.utils.FastCardAccessMap;
import jaltetix.hearts.utils.HeartsConstants;

/**
 * This class represents one game of Hearts
 *
 */
public class HeartsGame {
	
	/*
	 * An array holding all the players of the game
	 */
	Player[] players;
	
	/*
	 * Caches the cards that are currently lying on the table
	 */
	Card[] cardsOnTheTable;
	
	/* Caches the cards taken from the left player
	 */
	FastCardAccessMap cardsTakenByLeftPlayer;

	/* Caches the cards taken from the top player
	 */
	FastCardAccessMap cardsTakenByTopPlayer;

	/* Caches the cards taken from the right player
	 */
	FastCardAccessMap cardsTakenByRightPlayer;
	
	/* Caches the cards taken by the local player
	 */
	FastCardAccessMap cardsTakenByLocalPlayer;
	
	/*
	 * Caches the cards that are still in the current player's hand
	 */
	FastCardAccessMap localPlayerCards;
	 	
	// Indicates if a heart has been played in this game
	boolean heartHasBeenPlayed;
	
	// True if this game is over, false otherwise
	boolean gameOver;
	
	// The player that receives the current trick
	Player loserOfTheRound;
	
	// The highest card that went on the table in the current round
	Card highestCardOfTheRound;
	
	/**
	 * The constructor of this class.
	 * @param leftPlayer The left player
	 * @param topPlayer The top player
	 * @param rightPlayer The right player
	 * @param localPlayer The local player
	 * @param localPlayerCards The cards in the local player's hand
	 */
	public HeartsGame(Player leftPlayer, Player topPlayer, Player rightPlayer, Player localPlayer, FastCardAccessMap localPlayerCards)
	throws IllegalCardColorException{
		// Index order 0 left, 1 top, 2 right, 3 local is relied on by getNextPlayer, getResult and
		// the legality check for the local player.
		players = new Player[4];
		cardsOnTheTable = new Card[4];
	
		// These piles stay empty until the first trick ends, so a combined count of zero marks the
		// first trick in isAllowedToPlayCard.
		cardsTakenByLeftPlayer = new FastCardAccessMap();
		cardsTakenByTopPlayer = new FastCardAccessMap();
		cardsTakenByRightPlayer = new FastCardAccessMap();
		cardsTakenByLocalPlayer = new FastCardAccessMap();
		
		players[0] = leftPlayer;
		players[1] = topPlayer;
		players[2] = rightPlayer;
		players[3] = localPlayer;
		
		this.localPlayerCards = localPlayerCards;
		gameOver = false;
	}
	
	/** 
	 * Plays a card lying on the table and returns the next player to play.
	 * If the round is over, the player that receives the cards is returned.
	 * @param card The card to be played
	 * @param activePlayer The player playing the card
	 * @return The next player, null if the user played an illegal card
	 */
	public Player playCard(Card card, Player activePlayer) throws IllegalCardColorException, InvalidPlayerIdException{
		
		// first, check if the local player is allowed to play this card
		if (activePlayer.equals(players[3]) && !isAllowedToPlayCard(card, localPlayerCards))
			return null;
			
		// check if the card is a heart (color 3), in this case, flip the boolean
		if (card.getColor() == HeartsConstants.HEARTS)
			heartHasBeenPlayed = true;
		
		// find the next position on the table to place the card and place it there
		for (int i= 0; i < 4; i++)
			if (cardsOnTheTable[i] == null){
				// The first empty slot is this card's place in the trick; slot 0 holds the led
				// card, and only the local player's cards were checked for legality.
				cardsOnTheTable[i] = card;
				// check if this card is the highest card from the same color and update highestCardOfTheRound
				if (highestCardOfTheRound == null|| (card.getColor() == highestCardOfTheRound.getColor() && card.getValue() > highestCardOfTheRound.getValue())){
					// A card takes over only if it matches the current highest card's color and
					// beats its value, so off-color cards never take the trick. Example: Clubs-5
					// led, then Hearts-Ace, then Clubs-9: the Clubs-9 player takes it.
					highestCardOfTheRound = card;
					loserOfTheRound = activePlayer;
				}
				// if the card has been played by the local player, delete it from his cache
				if (activePlayer.equals(players[3]))
					localPlayerCards.removeCard(card);
					
				// if this is the last card of this round, end the round, return the winner of this round
				// and clean all cache fields and continue with next round
				if (i == 3)
					return endOfRound();
						
				// if not, return the next player
				break;
			}
					
		// Turn order is fixed as left, top, right, local; only the fourth card of a trick returns
		// the taker instead.
		return getNextPlayer(activePlayer);
	}
	
	/**
	 * Finds out who receives the current cards and update the data fields
	 * @return The loser of this round
	 */
	private Player endOfRound() throws IllegalCardColorException, InvalidPlayerIdException{
		// get the FastCardAccessMap of the player to receive the cards
		FastCardAccessMap fastCardAccessMap = getFastCardAccessMapForPlayer(loserOfTheRound);
		
		// put the cards from the table into the goodie-hoard
		for (int i=0; i< 4; i++){
			// Clearing the slots leaves slot 0 empty, which isAllowedToPlayCard reads as leading a
			// new trick.
			fastCardAccessMap.putCard(cardsOnTheTable[i]);
			cardsOnTheTable[i] = null;
		}
	
		// update data fields, set loserOfTheRound to null so that the player knows
		// that he will be the one to start the next round
		Player ret = loserOfTheRound;
		// With both reset, the first card of the next trick becomes the highest whatever its
		// color.
		loserOfTheRound = null;
		highestCardOfTheRound = null;
		
		// check if this was the last card of the game, in this case, mark the game as being over
		if (localPlayerCards.numberOfCardsInMap() == 0)
			gameOver = true;
	
		// The returned taker leads the next trick; the game is marked over once the local hand is
		// empty when a trick ends.
		return ret;		
	}
		
	/**
	 * Checks if the activePlay is allowed to play a specific card
	 * @param c The card to check
	 * @param fcam The FastCardAccessMap holding the cards that can be played
	 * @return False if the player is not allowed to play this card, true otherwise
	 */
	public boolean isAllowedToPlayCard(Card c, FastCardAccessMap fcam) throws IllegalCardColorException{
		
		// if the player has the 2 of clubs, he must play it in the first round
		if (fcam.containsCard(new Card(HeartsConstants.CLUBS, 2))
			&& !c.equals(new Card(HeartsConstants.CLUBS, 2)))
			return false;
		
		// if the player wants to play a heart in the first round, this is not allowed
		if (c.getColor() == HeartsConstants.HEARTS && 
			(cardsTakenByLeftPlayer.numberOfCardsInMap() +
			 cardsTakenByTopPlayer.numberOfCardsInMap() +
			 cardsTakenByRightPlayer.numberOfCardsInMap() +
			 cardsTakenByLocalPlayer.numberOfCardsInMap() == 0))
			return false;
		
		// the player cannot play the queen of spades in the first round
		if (c.getColor() == HeartsConstants.SPADES && (c.getValue() == HeartsConstants.QUEEN)
				 && (cardsTakenByLeftPlayer.numberOfCardsInMap() +
						 cardsTakenByTopPlayer.numberOfCardsInMap() +
						 cardsTakenByRightPlayer.numberOfCardsInMap() +
						 cardsTakenByLocalPlayer.numberOfCardsInMap()) == 0)
				return false;
		
		// if no player has played a heart yet, you cannot play a heart, except when you only have
		// hearts on your hand. This check is only valid if there are no cards on the table
		if (cardsOnTheTable[0] == null && c.getColor() == HeartsConstants.HEARTS
			&& !heartHasBeenPlayed
			&& fcam.numberOfCardsInMap() != fcam.numberOfCardsOfColor(HeartsConstants.HEARTS))
			return false;

		// a player who holds a card of the color of the first card on the table
		// must play that color
		if (cardsOnTheTable[0] != null && cardsOnTheTable[0].getColor() != c.getColor()
				&& fcam.containsCardOfColor(cardsOnTheTable[0].getColor()))
				return false;
	
		
		
		// Any card not rejected above is legal. A hand holding the 2 of clubs may play only that
		// card, and hearts or the queen of spades are refused until a trick has been taken.
		return true;
	}
	
	/**
	 * Checks if this game is over
	 * @return True if the game is over, false otherwise
	 */
	public boolean isGameOver(){
		return gameOver;
	}
	
	/**
	 * Return the scores of the players. If one of the results is 26, every
	 * score is replaced by its distance to 26.
	 * @return ret[0] : score of left player, ret[1] : score of the top player,
	 * ret[2] : score of the right player, ret[3] : score of the local player
	 */
	public int[] getResult() throws InvalidPlayerIdException, IllegalCardColorException{
		// Each game hands out 26 points in all: one per heart and 13 for the queen of spades.
		int[] results = new int[4];
		results[0] = getPointsForPlayer(cardsTakenByLeftPlayer);
		results[1] = getPointsForPlayer(cardsTakenByTopPlayer);
		results[2] = getPointsForPlayer(cardsTakenByRightPlayer);
		results[3] = getPointsForPlayer(cardsTakenByLocalPlayer);
		
		// check if someone scored 26. if yes, reinterpret the results
		if (results[0] == 26 || results[1] == 26 || results[2] == 26 || results[3] == 26)
			for (int i = 0; i < 4; i++)
				results[i] = Math.abs(results[i]-26);
		// If one player took all 26, every score becomes its distance to 26: 26,0,0,0 turns into
		// 0,26,26,26.
		return results;		
	}

	/**
	 * Gets the points taken by one player
	 * @param fcam The FastCardAccessMap belonging to one player
	 * @return The points belonging to this player
	 */
	public int getPointsForPlayer(FastCardAccessMap fcam) throws InvalidPlayerIdException, IllegalCardColorException{
		// Example: the queen of spades plus four hearts gives 17.
		int points = 0;
		// 13 points for the queen of spades
		if (fcam.containsCard(new Card(HeartsConstants.SPADES, HeartsConstants.QUEEN)))
				points = 13;
	
		// one point per heart card
		points += fcam.numberOfCardsOfColor(HeartsConstants.HEARTS);
	
		return points;
	}
	
	/**
	 * Returns the next player in sequence
	 * @param currentPlayer The player before the return value
	 * @return The next player, null if the parameter is not a player of this game
	 */
	public synchronized Player getNextPlayer(Player currentPlayer){
		// Matching uses Player.equals, so equal players count as the same seat.
		if (currentPlayer.equals(players[0]))
			return players[1];
		else if (currentPlayer.equals(players[1]))
			return players[2];
		else if (currentPlayer.equals(players[2]))
			return players[3];
		else if (currentPlayer.equals(players[3]))
			return players[0];
		else
			return null;
	}
		
	private FastCardAccessMap getFastCardAccessMapForPlayer(Player player) throws InvalidPlayerIdException{
	
		// Throws instead of returning null, so trick cards never go to an unknown pile.
		if (player.equals(players[0]))
			return cardsTakenByLeftPlayer;
		else if (player.equals(players[1]))
			return cardsTakenByTopPlayer;
		else if (player.equals(players[2]))
			return cardsTakenByRightPlayer;
		else if (player.equals(players[3]))
			return cardsTakenByLocalPlayer;
		else 
			throw new InvalidPlayerIdException("The ID: " + player.getId() + 
			" does not belong to any player of this game");
	}
	
}
