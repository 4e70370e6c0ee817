/*
 * Wraps one headless MicroEmulator launch for the tests: launch starts BattlePlane and keeps it in
 * midlet, current reads what its display shows, and the wait methods poll that screen or any
 * condition until it holds. get and set reach private fields by reflection so tests can check or
 * force game state, and savedScores reads the ranking store through GameUtil.loadRecords.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

/**
 * Starts BattlePlane in MicroEmulator, headless, as the tests' phone, and reads what it shows.
 * MicroEmulator holds one MIDlet per JVM, so each test class launches once.
 */
class Phone {
	static BattlePlane midlet;

	static BattlePlane launch() {
		System.setProperty("java.awt.headless", "true");
		// Record stores are kept in memory, so each JVM starts with none.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "BattlePlane" });
		midlet = (BattlePlane) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to ten seconds for the condition. */
	static void waitUntil(String what, Condition condition) throws Exception {
		// A condition that already holds returns at once; otherwise it is polled every 20 ms, and
		// fail throws once the deadline has passed.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Waits for a screen of the given class to be current and returns it. */
	static <T> T waitFor(final Class<T> screen) throws Exception {
		waitUntil(screen.getName(), new Condition() {
			public boolean holds() {
				return screen.isInstance(current());
			}
		});
		return screen.cast(current());
	}

	/** Waits for the game's loop to stop and checks that the MIDlet has ended. */
	static void assertEnded(GameThread loop) throws Exception {
		// join gives the loop up to five seconds; once the MIDlet has ended, MicroEmulator no
		// longer reports it as the current MIDlet.
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	/** The rows of the ranking's record store, read as the game reads them. */
	static String[][] savedScores() throws Exception {
		RecordStore store = RecordStore.openRecordStore("taxis", false);
		// One four-column row per record, so the array fits the store exactly.
		String[][] rows = new String[store.getNumRecords()][4];
		new GameUtil().loadRecords(store, rows);
		store.closeRecordStore();
		return rows;
	}

	/** Reads a field the game keeps to itself. */
	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		// Walks up the superclasses so that inherited fields are found too; setAccessible opens
		// private ones.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
