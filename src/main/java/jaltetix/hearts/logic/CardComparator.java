package jaltetix.hearts.logic;

import java.util.Comparator;

import jaltetix.hearts.gui.GraphicalCard;

/**
 * This class is used to compare 2 cards
 *
 * Comparison is based on colors (Herz > Schaufel > Karo) and values; higher colors and values come first.
 */

public class CardComparator implements Comparator {
	
	/**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
    	// Each argument may be a Card or a GraphicalCard; anything else fails the cast.
    	Card c1;
    	if (o1 instanceof GraphicalCard)
    		c1 = ((GraphicalCard)o1).getCardModel();
    	else
    		c1 = (Card)o1;
		Card c2;
		if (o2 instanceof GraphicalCard)
			c2 = ((GraphicalCard)o2).getCardModel();
		else
			c2 = (Card)o2;

    	// Higher color first, then higher value: Hearts-2 (color 3) sorts before Spades-Ace (color
    	// 2).
    	if (c1.getColor() > c2.getColor()) 
        	return -1;
        
    	else if  (c1.getColor() == c2.getColor()){
    		if (c1.getValue() > c2.getValue())
    			return -1;
    		else
    			return 1;
    		
    	}
        else return 1;
    }
    
}
