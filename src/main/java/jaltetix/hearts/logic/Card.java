package jaltetix.hearts.logic;

import java.io.Serializable;
import java.util.Observable;

import jaltetix.hearts.utils.HeartsConstants;

/**
 * This class represents a card. Observers are notified when the card gets selected or deselected.
 *
 */

public class Card extends Observable implements Serializable {

    /**
	 * Version UID of this class
	 */
	private static final long serialVersionUID = 1L;
	
	

	// the value of this card (i.e a QUEEN)
    private int value;
     
    // the color of this card (i.e. HEARTS)
    private int color;
    
    // is the card selected
    private boolean selected;
        
    /**
     * Instantiates a card object by giving color and value
     * @param color the color of the card (0 clubs, 1 diamonds, 2 spades, 3 hearts)
     * @param value the value of the card (2 to 10, 11 jack, 12 queen, 13 king, 14 ace)
     */
    public Card(int color, int value) {
    	// No range check is made; an out-of-range color or value is kept and shows as "Illegal" in
    	// toString.
    	this.color = color;
    	this.value = value;
    }

    /**
     * Gets the color of this card
     * @return int Values are 0 (clubs), 1 (diamonds), 2 (spades), 3 (hearts)
     */
    public int getColor(){
    	return color;
    }
    
    /**
     * Gets the value of of this card. Queen etc. are modeled as values of 11, 12...
     * @return int Values are 2, 3, ..., 11, 12, 13, 14
     */
    public int getValue(){
    	return value;
    }
    
    /**
     * Gets the value of the member attribute "selected"
     * @return boolean True if the card is selected, false otherwise
     */
    public boolean isSelected(){
    	return selected;
    }
    
    /**
     * This method is used by the GUI to set the selected flag of this card. It calls the setChanged
     * and notifyObservers-methods of the Observable class
     * @param b True, if the card should be marked as 'selected', false otherwise
     */
    public void setSelected(boolean b){
    	// Observers are notified on every call, even when b equals the current flag; HeartsTourney
    	// counts each notification as one selection or deselection.
    	selected = b;
    	setChanged();
    	notifyObservers();
    }
    
    /**
     * Compares this card with another card. Two cards are said to be equal if they have the same
     * value and color.
     * @param o object that is tested to be equal to this card
     */
    public boolean equals(Object o){
    	// Only color and value count; the selected flag and the observers are ignored, so a new
    	// Card(CLUBS, 2) equals the one in a hand.
    	if(!(o instanceof Card)){
    		return false;
    	}
    	else if ((((Card)o).getColor() == this.color)
    			  && ((Card)o).getValue() == this.value){
    		return true;
    	}	
    	else return false;
    }

 
     
     /**
      * Gives back a string representative for this card.
      * @return A string representation of this card (i.e. "Clubs-Queen")
      */
     public String toString(){
    	 // Example: color 2 and value 12 give "Spades-Queen"; value 7 gives "Spades-7".
    	 String ret;
    	 switch(color){
    	 	case HeartsConstants.CLUBS : ret = "Clubs-"; break;
    	 	case HeartsConstants.DIAMONDS : ret = "Diamonds-"; break;
    	 	case HeartsConstants.SPADES : ret = "Spades-"; break;
    	 	case HeartsConstants.HEARTS : ret = "Hearts-"; break;
    	 	default : ret = "Illegal-";
    	 }
    	 switch(value){
    	 	case 2 : 
    	 	case 3 :
    	 	case 4 : 
    	 	case 5 : 
    	 	case 6 :
    	 	case 7 :
    	 	case 8 : 
    	 	case 9 : 
    	 	case 10 : ret += Integer.toString(value); break;
    	 	case HeartsConstants.JACK : ret += "Jack"; break;
    	 	case HeartsConstants.QUEEN : ret += "Queen"; break;
    	 	case HeartsConstants.KING : ret += "King"; break;
    	 	case HeartsConstants.ACE : ret += "Ace"; break;
    	 	default : ret += "Illegal";
    	 }   	 
         return ret;
     }
    
}
