package jaltetix;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;

public class Poll {

	/**
	 * Waits until the condition holds, and fails the test when it does not hold in time.
	 */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		// Waits at most 15 seconds, checking every 20 ms. A condition that already holds returns
		// at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			// fail throws, which ends the loop.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}
}
