/*
 * Stand-in for the billing library's com.fourthpass.billing.midp.TrialOnLaunches, which no registry
 * serves. It answers as for a user who has not paid: every launch is counted in a record store, and
 * once the count passes the trial limit the trial has expired. Nothing here marks the game as bought.
 */
package com.fourthpass.billing.midp;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class TrialOnLaunches {
	private static final int TRIAL_LAUNCHES = 10;

	private static boolean checkedExpiration = false;

	/**
	 * Counts this launch and returns true once the trial's launches are used up. A store that
	 * cannot be read or written counts as expired.
	 */
	public static boolean expirationOnLaunches(MIDlet midlet) {
		try {
			RecordStore store = RecordStore.openRecordStore("trialLaunches", true);
			int launches = 1;
			if (store.getNumRecords() == 0) {
				store.addRecord(new byte[] { 1 }, 0, 1);
			} else {
				launches = store.getRecord(1)[0] + 1;
				store.setRecord(1, new byte[] { (byte) Math.min(launches, 127) }, 0, 1);
			}
			store.closeRecordStore();
			return launches > TRIAL_LAUNCHES;
		} catch (Exception e) {
			return true;
		}
	}

	/** Records that the expiration check has run. */
	public static void setIsCheckedExpiration() {
		checkedExpiration = true;
	}
}
