package jaltetix.hearts.utils;

import java.util.HashMap;
import java.util.Observer;
import java.util.Vector;

import jaltetix.hearts.logic.Card;
import jaltetix.hearts.logic.IllegalCardColorException;

/**
 * The class FastCardAccessMap is an implementation of a HashMap, wich holds
 * Cards.<br>
 * It has the ability to store Cards in the HashMap with fast acces, i.e. the
 * Cards are sorted in the Map considering their color.<br>
 * This way the time to access a group of cards wich all have the same color
 * property is reduced to linear time.<br>
 * This class is not part of the Hearts Card Game, it is merely a helper class
 * to store Cards with fast access.<br>
 */
public class FastCardAccessMap {

	/**
	 * Inner HashMap to hold all cards wich are in the hearts color
	 */
	HashMap hearts = new HashMap();

	/**
	 * Inner HashMap to hold all cards wich are in the spades color
	 */
	HashMap spades = new HashMap();

	/**
	 * Inner HashMap to hold all cards wich are in the clubs color
	 */
	HashMap clubs = new HashMap();

	/**
	 * Inner HashMap to hold all cards wich are in the diamonds color
	 */
	HashMap diamonds = new HashMap();

	/**
	 * Inner HashMap to hold all cards wich are put into this class.
	 */
	HashMap allCards = new HashMap();

	/**
	 * Default constructor, constructs a new, empty FastCardAccessMap.
	 */
	public FastCardAccessMap() {

	}

	/**
	 * Constructs a FastCardAccessMap with the given Cards array.<br>
	 * <b>Attention:</b> All the Cards are put into the new FastCardAccessMap, so
	 * after creating it the class does not hold a reference of the array anymore.
	 * 
	 * @param a_cards
	 *          The array of cards which shall be put into this class
	 * 
	 * @throws IllegalCardColorException
	 *           If the constructor found a Card in the given array which
	 *           contrains an invalid color propertify.
	 */
	public FastCardAccessMap(Card[] a_cards) throws IllegalCardColorException {
		// set up empty map
		this();

		// store the given cards
		for (int i = 0; i < a_cards.length; i++)
			this.putCard(a_cards[i]);
	}

	/**
	 * Adds the given card to the internal maps.<br>
	 * If the FastCardAccessMap already contains the given card, the old one will
	 * be replaced with the new one.
	 * 
	 * @param a_card
	 *          The Card which shall be added tho the map
	 * 
	 * @throws IllegalCardColorException
	 *           If the Card's color is not a valid color.
	 */
	public synchronized void putCard(Card a_card)
		throws IllegalCardColorException {
		// The color is checked before any map is touched, so a card with an invalid color leaves
		// every map unchanged. Each card is its own key and value, so Card's equals and hashCode
		// decide what counts as a duplicate.
		switch (a_card.getColor()) {
		case HeartsConstants.HEARTS:
			hearts.put(a_card, a_card);
			break;

		case HeartsConstants.SPADES:
			spades.put(a_card, a_card);
			break;

		case HeartsConstants.CLUBS:
			clubs.put(a_card, a_card);
			break;

		case HeartsConstants.DIAMONDS:
			diamonds.put(a_card, a_card);
			break;

		default:
			throw new IllegalCardColorException("The color code: "
				+ a_card.getColor() + " is not allowed");
		}

		// This is reached only after the card went into its color map, which keeps allCards
		// exactly the union of the four color maps.
		allCards.put(a_card, a_card);
	}

	/**
	 * Removes the given card from the map.
	 * 
	 * @param a_card
	 *          the Card which shall be removed from the map.
	 * 
	 * @throws IllegalCardColorException
	 *           if the Card's color is not a valid color.
	 */
	public synchronized void removeCard(Card a_card)
		throws IllegalCardColorException {
		// As in putCard, an invalid color throws before anything is removed. Removing a card that
		// is not present changes nothing.
		switch (a_card.getColor()) {
		case HeartsConstants.HEARTS:
			hearts.remove(a_card);
			break;

		case HeartsConstants.SPADES:
			spades.remove(a_card);
			break;

		case HeartsConstants.CLUBS:
			clubs.remove(a_card);

			break;

		case HeartsConstants.DIAMONDS:
			diamonds.remove(a_card);
			break;

		default:
			throw new IllegalCardColorException("The color code: "
				+ a_card.getColor() + " is not valid");
		}

		// Removing from allCards last keeps both views in step on every path that does not throw.
		allCards.remove(a_card);
	}

	/**
	 * Determines if the given Card is in the map.
	 * 
	 * @param a_card
	 *          The Card to search for.
	 * 
	 * @return true if the Card is in the map, false otherwise
	 * 
	 * @throws IllegalCardColorException
	 *           If the Card's color is not a valid color.
	 */
	public synchronized boolean containsCard(Card a_card)
		throws IllegalCardColorException {
		// This scans every value, so it takes time linear in the number of cards. No color is
		// checked here, so nothing is thrown.
		return allCards.containsValue(a_card);
	}

	/**
	 * Determines whether any card of the given color is contained in this map.
	 * 
	 * @param a_color
	 *          Try to find a Card with this color property.
	 * 
	 * @return True if the map contains any Card of the given color, false
	 *         otherwise.
	 * 
	 * @throws IllegalCardColorException
	 *           if the color is invalid (not a valid color).
	 */
	public synchronized boolean containsCardOfColor(int a_color)
		throws IllegalCardColorException {

		// Only the four codes in HeartsConstants are accepted. Any other value throws instead of
		// returning false.
		switch (a_color) {
		case HeartsConstants.HEARTS:
			return !hearts.isEmpty();

		case HeartsConstants.SPADES:
			return !spades.isEmpty();

		case HeartsConstants.CLUBS:
			return !clubs.isEmpty();

		case HeartsConstants.DIAMONDS:
			return !diamonds.isEmpty();

		default:
			throw new IllegalCardColorException("The color code: " + a_color
				+ " is not allowed");
		}
	}

	/**
	 * Determines the number of cards of the given color in this map.
	 * 
	 * @param a_color
	 *          Get the number of cards with this color property.
	 * 
	 * @return The number of cards in the map with the given color.
	 * 
	 * @throws IllegalCardColorException
	 *           if the color code is not valid
	 */
	public synchronized int numberOfCardsOfColor(int a_color)
		throws IllegalCardColorException {

		// By the class invariant, the four counts add up to numberOfCardsInMap().
		switch (a_color) {
		case HeartsConstants.HEARTS:

			return hearts.size();

		case HeartsConstants.SPADES:
			return spades.size();

		case HeartsConstants.CLUBS:
			return clubs.size();

		case HeartsConstants.DIAMONDS:
			return diamonds.size();

		default:
			throw new IllegalCardColorException("The color code: " + a_color
				+ " is not valid");
		}
	}

	/**
	 * Returns the number of cards currently stored in this map.
	 * 
	 * @return The number of cards stored in this map with each color property
	 *         combined
	 */
	public synchronized int numberOfCardsInMap() {
		return allCards.size();
	}

	/**
	 * Returns an array of all cards in this set.
	 * 
	 * @return The array of all cards in this map, or null if the map contains no
	 *         cards
	 */
	public synchronized Card[] getAllCards() {

		// An empty map yields null, not an empty array, so callers must check for null before
		// reading the length.
		if (allCards.size() == 0)
			return null;

		// The order follows the HashMap, not the order in which cards were put.
		return (Card[]) allCards.values().toArray(new Card[0]);
	}

	/**
	 * Removes all mappings from this FastCardAccessMap
	 */
	public synchronized void clear() {
		// All five maps are cleared together to keep the color maps and allCards in step.
		hearts.clear();
		spades.clear();
		clubs.clear();
		diamonds.clear();
		allCards.clear();
	}

	/**
	 * Removes all selected Cards from the map and returns an array of all removed
	 * cards.
	 * 
	 * @return The array of all cards wich were removed from the map because of
	 *         their selected attribute. The array is empty if no card has the
	 *         selected attribute set to true.
	 * 
	 * @throws IllegalCardColorException
	 *           if there is a card in the map which color code is not valid. The
	 *           cards which where removed until the expeception occured will still
	 *           have the selected attribute set to true.
	 */
	public synchronized Card[] removeSelectedCards()
		throws IllegalCardColorException {
		// get all cards in this map
		Card[] cards = (Card[]) allCards.keySet().toArray(new Card[0]);
		// Vector to store the cards wich are marked as selected and need to be
		// removed
		Vector selectedCards = new Vector();

		// The loop walks the copy of the keys taken above, so removeCard can change the maps
		// during iteration. Unlike getAllCards, finding no selected card returns an empty array,
		// not null.
		for (int i = 0; i < cards.length; i++) {
			// if the current card is selected...
			if (cards[i].isSelected()) {
				// ...remove it from the HashMap
				removeCard(cards[i]);
				// ...then store it for later return
				selectedCards.add(cards[i]);
			}
		}

		return (Card[]) selectedCards.toArray(new Card[0]);
	}

	/**
	 * Registers an Observers to all cards in the map, i.e. deletes the Observer
	 * and then adds it.<br>
	 * This has been implemented because the Observers were added to the cards
	 * when they were newly dealed. Later they were reordered and removed and added
	 * again from the maps. So the Observers are now registered twice on cards wich
	 * still exist in the set.<br>
	 * The only way I found to handle this problem is to delete the observer and
	 * then add it, because otherwise it is not possible to see if the Observer is
	 * already registered with the Card.
	 * 
	 * @param a_observer
	 *          the observer which should be added to the cards.
	 */
	public synchronized void addObserverToAllCards(Observer a_observer) {

		// get all cards in this map
		Card[] cards = (Card[]) allCards.keySet().toArray(new Card[0]);

		for (int i = 0; i < cards.length; i++) {
			cards[i].deleteObserver(a_observer);
			cards[i].addObserver(a_observer);
		}
	}

	
	/**
	 * Deselects all cards in this map.
	 */
	public void deselectAll() {
		
	  // A copy of the keys is iterated. setSelected changes only the cards, not the maps.
	  Card[] cards = (Card[]) allCards.keySet().toArray( new Card[0]);  
		for ( int i =0; i < cards.length; i++)
		  cards[i].setSelected(false);
	}
	
	public String toString() {
		Card[] all = getAllCards();
		
		String ret = "";
		// an empty map yields no array
		if (all == null)
			return ret;
		// Each card is followed by one space, so a non-empty result ends with a trailing space.
		for ( int i = 0; i < all.length; i++) {
			ret += all[i].toString() + " ";
		}
		
		return ret;
	}
}
