/*
 * Connects the local Hearts client to its peers over the message socket. Lobby actions (search
 * broadcasts, join, leave, updates, abort, start) are sent as HeartsMessage payloads inside
 * MHMessage packets, and onMessage dispatches incoming ones by type code. When a game starts, a
 * TourneyThread fixes each player's protocol role and seat, then runs the tourney with this object
 * as its HeartsGameActions. Those methods and onMessage share deal, exchange and trick state under
 * one lock: the network thread stores arriving data, sets a flag and signals a condition, and the
 * game thread waits on it. Dealing is a four-party exchange: the host XOR-encrypts a shuffled
 * deck, the card dealer reshuffles it and hands out sets, and the key master releases only the
 * keys of each requested set.
 */
package jaltetix.hearts.communication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jaltetix.hearts.data.Player;
import jaltetix.hearts.gui.Playfield;
import jaltetix.hearts.lobby.Game;
import jaltetix.hearts.lobby.LobbyData;
import jaltetix.hearts.logic.Card;
import jaltetix.hearts.logic.HeartsTourney;
import jaltetix.hearts.logic.IllegalCardColorException;
import jaltetix.hearts.logic.InvalidPlayerIdException;
import jaltetix.hearts.utils.FastCardAccessMap;
import jaltetix.hearts.utils.HeartsConstants;
import jaltetix.interfaces.MHMessage;
import jaltetix.interfaces.MHSocket;
import jaltetix.net.MHMessageImpl;
import jaltetix.net.MHSocketImpl;
import jaltetix.net.MessageListener;

public class HeartsCommunication implements MessageListener, HeartsGameActions {

	/**
	 * Number of search rounds; round i is sent with TTL i, so a search reaches at most five hops.
	 */
	private static final int MAX_SEARCH_DISTANCE = 5;
	/**
	 * Search requests are answered only while the hosted game has fewer players than this.
	 */
	private static final int MAX_PLAYERS = 4;
	LobbyData data;
	private Thread searchThread;

	// network layer
	private MHSocket layer;

	/**
	 * One key byte per position of the host's shuffled deck; the card at a position is XORed with
	 * the key of the same index.
	 */
	private byte[] keys = new byte[52];
	// keys of the deal not handed out yet, and the players that got theirs
	private boolean[] keyFree = new boolean[52];
	private Vector keyReceivers = new Vector();
	/**
	 * On the host, the shuffled deck after encryption; on the card dealer, the copy received as
	 * message 19, which it reshuffles.
	 */
	private byte[] encCards = new byte[52];
	private Random rand = new SecureRandom();

	/**
	 * Positions in the host's deck of the 13 local cards, so they index keys and keyFree.
	 */
	private byte[] cardIndices = new byte[13];
	/**
	 * The local 13 encrypted cards, aligned element by element with cardIndices and keySet.
	 */
	private byte[] encCardsSet = new byte[13];
	private byte[] keySet = new byte[13];
	/**
	 * Each flag is set by onMessage when its data arrives and cleared by shuffleAndDeal once
	 * consumed, so data that arrives before the game thread waits is not lost and the next deal
	 * waits afresh.
	 */
	private boolean keysHere = false;
	private boolean cardsHere = false;
	private boolean cardSetReady = false;
	private boolean keySetReady = false;

	private Card[] exchCards = new Card[3];
	private boolean exchCardsHere = false;

	/**
	 * Latest card played by each neighbour, filled by message 33 and set back to null when read,
	 * so null means nothing pending.
	 */
	Card cardLeft, cardTop, cardRight;

	/**
	 * Seats and roles are set by the TourneyThread constructor; the dealing and card methods need
	 * them set first.
	 */
	private Player left, right, top, local, cardDealer, keyMaster;

	/**
	 * Guards all deal, exchange and card state shared by the network callback thread and the game
	 * thread; the game thread waits on these conditions and onMessage signals them.
	 */
	private Lock syncLock = new ReentrantLock();
	private Condition cardsReady = syncLock.newCondition();
	private Condition keysReady = syncLock.newCondition();
	private Condition exchCardsReady = syncLock.newCondition();
	private Condition cardArrived = syncLock.newCondition();

	public HeartsCommunication(LobbyData lobbyData) {
		data = lobbyData;

		try {
			// The socket is bound to the local player's id and delivers incoming messages to
			// onMessage.
			layer = new MHSocketImpl(data.player.getId(), this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Injects an outgoing message into the message handling stack
	 */
	final void send(MHMessage mhm) {
		// Send errors are only printed; callers get no sign that a message was lost.
		try {
			layer.send(mhm);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 
	 * Start implementation of the GameLobby functionality
	 */

	public void startLookingForOpenGames() {
		searchThread = new Thread("searchThread") {
			public void run() {
				// Expanding-ring search: TTL grows from 1 to 5 with a 5 second pause after each
				// round but the last, so a full search lasts about 20 seconds.
				for (int i = 1; i <= MAX_SEARCH_DISTANCE; i++) {
					//if no one intentionally cancels the search
					if (data.isLookingForGames) {
						// broadcast message
						HeartsMessage message = new HeartsMessage(1, null);

						MHMessage mhm = new MHMessageImpl();
						mhm.setType(MHMessage.TYPE_SRMSG);
						mhm.setSender(data.player.getId());
						mhm.setReceiver(MHSocket.BROADCAST_ADDRESS);
						mhm.setData(message.toByteArray());
						mhm.setTTL(i);
						send(mhm);
						//wait for replies
						if (i < MAX_SEARCH_DISTANCE) {
							try {
								sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Reached whether the rounds ran out or the search was cancelled, so observers
				// always learn it has stopped.
				data.isLookingForGames = false;
				data.notifyObservers();
			}
		};
		searchThread.start();
	}

	// send a message to remote player to register for the corresponding Game
	public void joinRemoteGame(Player remotePlayer) {
		// Type 3 carries the local player so the host can register it; a host that accepts answers
		// with type 4.
		HeartsMessage message = new HeartsMessage(3, this.data.player);

		MHMessage mhm = new MHMessageImpl();
		mhm.setType(MHMessage.TYPE_SRMSG);
		mhm.setSender(data.player.getId());
		mhm.setReceiver(remotePlayer.getId());
		mhm.setData(message.toByteArray());

		send(mhm);
	}

	public void leaveRemoteGame(Player remotePlayer) {
		// Type 5 carries the local player; the host handles it in removeRemotePlayer.
		HeartsMessage message = new HeartsMessage(5, this.data.player);

		MHMessage mhm = new MHMessageImpl();
		mhm.setType(MHMessage.TYPE_SRMSG);
		mhm.setSender(data.player.getId());
		mhm.setReceiver(remotePlayer.getId());
		mhm.setData(message.toByteArray());

		send(mhm);
	}

	public void addRemotePlayer(Player remotePlayer) {
		// check for availability
		if (data.isHostingGame
				&& data.currentGame.addPlayer(remotePlayer)) {
			// notify new player of successfull involvement
			HeartsMessage message = new HeartsMessage(4, null);

			MHMessage mhm = new MHMessageImpl();
			mhm.setType(MHMessage.TYPE_SRMSG);
			mhm.setSender(data.player.getId());
			mhm.setReceiver(remotePlayer.getId());
			mhm.setData(message.toByteArray());

			send(mhm);
			data.notifyObservers();
			// The update reaches every registered player but the local one, the newcomer included,
			// so all lobbies show the new list.
			notifyRegisteredPlayers(2);

		}
	}

	public void removeRemotePlayer(Player remotePlayer) {
		if (data.isHostingGame) {
			data.currentGame.removePlayer(remotePlayer);
			// The removed player is no longer in the list, so it gets its own update here.
			announceGame(remotePlayer.getId(), 2);
			data.notifyObservers();
			notifyRegisteredPlayers(2);
		}
	}

	/**
	 * Sends a message of the given type carrying the current game to each player of the current
	 * game except the local one.
	 */
	private void notifyRegisteredPlayers(int command) {
		// notify already involved players
		Iterator it = data.currentGame.getPlayers().iterator();
		Player p;
		while (it.hasNext()) {
			p = (Player) it.next();
			if (!p.equals(data.player))
				announceGame(p.getId(), command);
		}
	}

	public void abortLocalGame() {
		// Type 6 makes each receiver clear hasJoined.
		notifyRegisteredPlayers(6);
	}

	/**
	 * Type 2 is used both as the reply to a search and as a lobby update.
	 */
	private void announceGame(int remoteId, int command) {
		HeartsMessage reply = new HeartsMessage(command, data.currentGame);
		MHMessage mhm = new MHMessageImpl();
		mhm.setType(MHMessage.TYPE_SRMSG);
		mhm.setSender(data.player.getId());
		mhm.setReceiver(remoteId);
		mhm.setData(reply.toByteArray());
		send(mhm);
	}

	/**
	 * Only the other players get type 7 with the game; each starts its own tourney thread on
	 * receipt, and the host starts its own last.
	 */
	public void startGame(Game game) {
		Iterator it = game.getPlayers().iterator();
		while (it.hasNext()) {
			Player p = (Player) it.next();
			// the host player is not notified
			if (!p.equals(game.getHostPlayer())) {
				HeartsMessage lm = new HeartsMessage(7, game);

				MHMessage mhm = new MHMessageImpl();
				mhm.setType(MHMessage.TYPE_SRMSG);
				mhm.setSender(data.player.getId());
				mhm.setReceiver(p.getId());
				mhm.setData(lm.toByteArray());

				send(mhm);
			}
		}
		startGameThread(game);
	}

	private void startGameThread(Game game) {
		// Each peer derives roles and seats from its own copy of the player list, so all copies
		// must list the players in the same order.
		tourneyThread = new TourneyThread(this, game.getPlayers());
		tourneyThread.start();
	}

	private TourneyThread tourneyThread;

	public void onMessage(MHMessage message) {
		// parse message bytes
		HeartsMessage m = HeartsMessage.parseBytes(message.getData());
		switch (m.getType()) {
		case 1: // search request
			// Only a host with a free seat answers a search; others stay silent.
			if (data.isHostingGame) {
				if (data.currentGame.getPlayers().size() < MAX_PLAYERS) {
					int sender = message.getSender();
					// reply to search packet
					announceGame(sender, 2);
				}
			}
			break;
		case 2: // game update
			Game game = (Game) m.getPayload();
			data.updateOpenGame(game);
			break;
		case 3: // join request
			Player p = (Player) m.getPayload();
			addRemotePlayer(p);
			break;
		case 4: // join confirmed
			data.hasJoined = true;
			data.notifyObservers();
			break;
		case 5: // leave
			Player pl = (Player) m.getPayload();
			removeRemotePlayer(pl);
			break;
		case 6: // game aborted
			data.hasJoined = false;
			data.notifyObservers();
			break;
		case 7: // game started
			data.setGameStarted();
			startGameThread((Game) m.getPayload());
			break;
		/*
		 * 
		 * Start implementation of crypto-protocol
		 */
		// decoding keys for the own card set
		case 16:
			syncLock.lock();
			try {
				System.arraycopy((byte[]) m.getPayload(), 0, keySet, 0, 13);
				keySetReady = true;
				// Wakes the game thread waiting in shuffleAndDeal for its decoding keys.
				keysReady.signal();
			} finally {
				syncLock.unlock();
			}
			break;
		// all keys, sent to the keyMaster
		case 17:
			syncLock.lock();
			try {
				System.arraycopy((byte[]) m.getPayload(), 0, keys, 0, 52);
				// A new key set starts a new deal: all 52 keys become free again and the list of
				// served players is reset.
				Arrays.fill(keyFree, true);
				keyReceivers.clear();
				keysReady.signal();
				keysHere = true;
			} finally {
				syncLock.unlock();
			}
			break;
		// own encrypted card set and its indices, sent by the cardDealer
		case 18:
			syncLock.lock();
			try {
				byte[] payload = (byte[]) m.getPayload();
				System.arraycopy(payload, 0, encCardsSet, 0, 13);
				System.arraycopy(payload, 13, cardIndices, 0, 13);
				cardSetReady = true;
				cardsReady.signal();
			} finally {
				syncLock.unlock();
			}
			break;
		// encrypted deck, sent to the cardDealer
		case 19:
			syncLock.lock();
			try {
				System.arraycopy((byte[]) m.getPayload(), 0, encCards, 0, 52);
				cardsReady.signal();
				cardsHere = true;
			} finally {
				syncLock.unlock();
			}
			break;
		// request for the keys of the given card indices: a player of the game gets
		// the keys of one card set, once a deal, and no key twice
		case 20:
			byte[] spKeys = new byte[13];
			byte[] indices = (byte[]) m.getPayload();
			syncLock.lock();
			try {
				// Any index out of range or already handed out drops the whole request, and
				// nothing is sent back.
				for (int i = 0; i < 13; i++)
					if (indices[i] < 0 || indices[i] >= 52 || !keyFree[indices[i]])
						return;
				int sender = message.getSender();
				if (keyReceivers.contains(sender)
						|| (sender != left.getId() && sender != top.getId() && sender != right.getId()))
					return;
				// Indices are marked used under the lock, but the reply is sent after unlocking,
				// with keys in the order of the request.
				keyReceivers.add(sender);
				for (int i = 0; i < 13; i++) {
					keyFree[indices[i]] = false;
					spKeys[i] = keys[indices[i]];
				}
			} finally {
				syncLock.unlock();
			}
			sendMHMessage(new HeartsMessage(16, spKeys), message.getSender());
			break;
		// exchanged cards
		case 32:
			syncLock.lock();
			try {
				exchCards = (Card[]) m.getPayload();
				exchCardsHere = true;
				exchCardsReady.signalAll();
			} finally {
				syncLock.unlock();
			}
			break;
		// played card
		case 33:
			syncLock.lock();
			try {
				Card rcv = (Card) m.getPayload();
				// The slot is picked by sender id; a card still unread in that slot is replaced.
				if (message.getSender() == left.getId()) {
					cardLeft = rcv;
				} else if (message.getSender() == right.getId()) {
					cardRight = rcv;
				} else if (message.getSender() == top.getId()) {
					cardTop = rcv;
				} else
					return; // safeguard

				// Both getCardFromPlayer and waitFor2ofClubs may be waiting, so all are woken and
				// each rechecks its own slot.
				cardArrived.signalAll();
			} finally {
				syncLock.unlock();
			}
			break;
		}
	}

	private void sendMHMessage(HeartsMessage msg, int receiver) {
		MHMessage mhm = new MHMessageImpl();
		mhm.setType(MHMessage.TYPE_SRMSG);
		mhm.setSender(data.player.getId());
		mhm.setReceiver(receiver);
		mhm.setData(msg.toByteArray());
		send(mhm);
	}

	public FastCardAccessMap shuffleAndDeal() {
		// The lock is held for the whole deal; each await releases it so onMessage can deliver
		// data meanwhile.
		syncLock.lock();
		try {
			switch (local.getRole()) {
			case HeartsConstants.ROLE_HOST:
				// generate keys and the ordered deck
				for (int i = 0; i < 52; i++) {
					keys[i] = (byte) rand.nextInt();
					// Top two bits hold the suit index and the low bits the rank 1 to 13; for i =
					// 27 this is 2 << 6 | 2 = 130.
					encCards[i] = (byte) ((i / 13) << 6 | ((i % 13) + 1));
				}

				// shuffle the cards list
				for (int i = 0; i < encCards.length; i++) {
					// Fisher–Yates step: r lies in i..51, so every order is equally likely.
					int r = i + (int) (rand.nextDouble() * (encCards.length - i));
					byte swap = encCards[r];
					encCards[r] = encCards[i];
					encCards[i] = swap;
				}

				for (int i = 0; i < 52; i++) {
					// Encryption happens after the shuffle, so key k belongs to deck position k.
					encCards[i] ^= keys[i];
				}

				sendMHMessage(new HeartsMessage(17, keys), keyMaster.getId());

				sendMHMessage(new HeartsMessage(19, encCards), cardDealer.getId());

				// The host's own set comes from the card dealer like any other seat's.
				if (!cardSetReady)
					try {
						cardsReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				cardSetReady = false;
				sendMHMessage(new HeartsMessage(20, cardIndices), keyMaster.getId());

				if (!keySetReady)
					try {
						keysReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				keySetReady = false;
				break;
			// The key master sends itself no request; it reads its keys straight from keys and
			// marks them used so no request can claim them.
			case HeartsConstants.ROLE_KEYMASTER:
				// wait for keys
				if (!keysHere)
					try {
						keysReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				keysHere = false;
				// wait for card set
				if (!cardSetReady)
					try {
						cardsReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				cardSetReady = false;

				// pick the keys of the own card set
				for (int i = 0; i < 13; i++) {
					keySet[i] = keys[cardIndices[i]];
					keyFree[cardIndices[i]] = false;
				}

				break;
			case HeartsConstants.ROLE_CARDDEALER:
				// wait for the encrypted deck
				if (!cardsHere)
					try {
						cardsReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				cardsHere = false;

				// indArray records each card's position in the host's deck; swapping both arrays
				// together keeps each encrypted byte paired with the index of its key.
				byte[] indArray = new byte[52];
				for (int i = 0; i < 52; i++)
					indArray[i] = (byte) i;
				// shuffle
				for (int i = 0; i < encCards.length; i++) {
					int r = i + (int) (rand.nextDouble() * (encCards.length - i));
					byte swap = encCards[r];
					encCards[r] = encCards[i];
					encCards[i] = swap;
					swap = indArray[r];
					indArray[r] = indArray[i];
					indArray[i] = swap;
				}
				// dispatch cards for decryption of personal set
				byte[] setOne = new byte[26];
				byte[] setTwo = new byte[26];
				byte[] setThree = new byte[26];

				// Positions 0–12 go to left, 13–25 to top, 26–38 to right, and 39–51 are kept;
				// each set is 13 cards then 13 indices, matching the split in case 18.
				System.arraycopy(encCards, 0, setOne, 0, 13);
				System.arraycopy(indArray, 0, setOne, 13, 13);
				System.arraycopy(encCards, 13, setTwo, 0, 13);
				System.arraycopy(indArray, 13, setTwo, 13, 13);
				System.arraycopy(encCards, 26, setThree, 0, 13);
				System.arraycopy(indArray, 26, setThree, 13, 13);

				// local encoded cards
				System.arraycopy(encCards, 39, encCardsSet, 0, 13);
				System.arraycopy(indArray, 39, cardIndices, 0, 13);

				sendMHMessage(new HeartsMessage(18, setOne), left.getId());

				sendMHMessage(new HeartsMessage(18, setTwo), top.getId());

				sendMHMessage(new HeartsMessage(18, setThree), right.getId());

				sendMHMessage(new HeartsMessage(20, cardIndices), keyMaster.getId());

				// wait for decoding keys
				if (!keySetReady)
					try {
						keysReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				keySetReady = false;

				break;
			case HeartsConstants.ROLE_DUMMY:
				// wait for deals
				if (!cardSetReady)
					try {
						cardsReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				cardSetReady = false;
				sendMHMessage(new HeartsMessage(20, cardIndices), keyMaster.getId());

				// wait for decoding keys
				if (!keySetReady)
					try {
						keysReady.await();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				keySetReady = false;
				break;
			default:
				// local should always have a protocol role
				System.exit(1);
				break;
			}
			FastCardAccessMap ret = new FastCardAccessMap();

			for (int i = 0; i < 13; i++) {
				// Both bytes are sign-extended to int, but the masks below read only the low six
				// bits, so the extra high bits do not matter; e.g. 130 gives 130 & 192 = 128,
				// spades, and 130 & 15 = 2.
				int decrypt = encCardsSet[i] ^ keySet[i];

				int color = 0;
				int value = 0;
				// upper two bits hold the color, lower four the value
				switch (decrypt & 192) {
				case 0:
					color = HeartsConstants.CLUBS;
					break;
				case 64:
					color = HeartsConstants.DIAMONDS;
					break;
				case 128:
					color = HeartsConstants.SPADES;
					break;
				case 192:
					color = HeartsConstants.HEARTS;
					break;
				}

				switch (decrypt & 15) {
				case 1:
					value = HeartsConstants.ACE;
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					// Ranks 2 to 10 are used as the card value as they are.
					value = decrypt & 15;
					break;
				case 11:
					value = HeartsConstants.JACK;
					break;
				case 12:
					value = HeartsConstants.QUEEN;
					break;
				case 13:
					value = HeartsConstants.KING;
					break;
				}

				try {
					ret.putCard(new Card(color, value));
				} catch (IllegalCardColorException e) {
					e.printStackTrace();
				}
			}

			return ret;
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * Waits in a loop until the neighbour's slot is filled, then clears it so the next call waits
	 * for a fresh card; returns null if p is not a neighbour or the wait is interrupted.
	 */
	public Card getCardFromPlayer(Player p) {
		syncLock.lock();
		Card ret = null;
		try {
			if (p.getId() == left.getId()) {
				while (cardLeft == null)
					cardArrived.await();
				ret = cardLeft;
				cardLeft = null;
			} else if (p.getId() == top.getId()) {
				while (cardTop == null)
					cardArrived.await();
				ret = cardTop;
				cardTop = null;
			} else if (p.getId() == right.getId()) {
				while (cardRight == null)
					cardArrived.await();
				ret = cardRight;
				cardRight = null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			syncLock.unlock();
		}
		return ret;
	}

	/**
	 * Sends the local cards to toPlayer and returns the ones received; if they already arrived it
	 * returns at once, otherwise it waits for case 32 to signal.
	 */
	public Card[] exchangeCards(Player fromPlayer, Player toPlayer,
			Card[] cardsToShift) {
		syncLock.lock();
		try {
			sendMHMessage(new HeartsMessage(32, cardsToShift), toPlayer.getId());
			if (!exchCardsHere) {
				exchCardsReady.await();
			} else {
				exchCardsHere = false;
				return exchCards;
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			syncLock.unlock();
		}
		exchCardsHere = false;
		return exchCards;
	}

	/**
	 * Each time it wakes it scans all three slots; the slot holding the 2 of clubs is cleared and
	 * that seat returned, while the other slots keep their cards.
	 */
	public Player waitFor2ofClubs() {
		syncLock.lock();
		try {
			while (true) {
				if (cardLeft != null && (cardLeft.getColor() == HeartsConstants.CLUBS)
						&& cardLeft.getValue() == 2) {
					cardLeft = null;
					return left;
				}
				if (cardRight != null && (cardRight.getColor() == HeartsConstants.CLUBS)
						&& cardRight.getValue() == 2) {
					cardRight = null;
					return right;
				}
				if (cardTop != null && (cardTop.getColor() == HeartsConstants.CLUBS)
						&& cardTop.getValue() == 2) {
					cardTop = null;
					return top;
				}
				cardArrived.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			syncLock.unlock();
		}
		return null;
	}

	/**
	 * The same card goes to all three other players; each receiver files it by sender id.
	 */
	public void sendCard(Card card) {
		sendMHMessage(new HeartsMessage(33, card), left
				.getId());
		sendMHMessage(new HeartsMessage(33, card), top
				.getId());
		sendMHMessage(new HeartsMessage(33, card), right
				.getId());
	}

	private static class TourneyThread extends Thread {
		HeartsTourney tourney;
		final HeartsCommunication communication;

		/**
		 * Roles follow list order: host, key master, card dealer, dummy; seats count forward, so
		 * at position 3 left is index 0, top index 1, right index 2.
		 */
		public TourneyThread(HeartsCommunication communication, Vector players) {
			this.communication = communication;
			// assign the protocol roles in player order

			int myPosition = -1;
			Iterator iter = players.iterator();
			Player p;
			p = (Player) iter.next();
			p.setRole(HeartsConstants.ROLE_HOST);
			p = (Player) iter.next();
			p.setRole(HeartsConstants.ROLE_KEYMASTER);
			p = (Player) iter.next();
			p.setRole(HeartsConstants.ROLE_CARDDEALER);
			p = (Player) iter.next();
			p.setRole(HeartsConstants.ROLE_DUMMY);
			for (int i = 0; i < 4; i++) {
				if (((Player) players.elementAt(i)).getId() == communication.data.player
						.getId())
					myPosition = i;
			}
			// The process exits if the local player is not in the list or the game does not have
			// exactly four players.
			if (myPosition == -1 || players.size() != 4)
				System.exit(1);
			communication.local = (Player) players.elementAt(myPosition);
			communication.left = (Player) players
					.elementAt((myPosition + 1) % 4);
			communication.top = (Player) players
					.elementAt((myPosition + 2) % 4);
			communication.right = (Player) players
					.elementAt((myPosition + 3) % 4);
			communication.keyMaster = (Player) players.elementAt(1);
			communication.cardDealer = (Player) players.elementAt(2);
		}

		public void run() {
			// The tourney gets the seats and this object for network steps; any exception is only
			// printed and ends the thread.
			tourney = new HeartsTourney(communication.left, communication.top,
					communication.right, communication.local, communication);
			try {
				new Playfield(communication.left, communication.top,
						communication.right, communication.local, tourney, communication);
				tourney.playTourney();
			} catch (IllegalCardColorException e) {
				e.printStackTrace();
			} catch (InvalidPlayerIdException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
