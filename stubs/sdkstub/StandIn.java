// Shared by the stand-ins for the store, carrier, community and SNS SDKs (none is served by a
// registry): how a billing, an exit or a share answers, and the calls the SDKs got. A billing
// answers unpaid and an exit is cancelled until a test's own call says otherwise; an SNS app takes
// the requests it is sent.
package sdkstub;

import java.util.ArrayList;
import java.util.List;

public final class StandIn {
	public enum Answer {
		PAID, UNPAID, CANCELLED
	}

	private static Answer payment = Answer.UNPAID;
	private static boolean exitConfirmed = false;
	private static boolean shareAccepted = true;
	private static final List<String> calls = new ArrayList<String>();

	private StandIn() {
	}

	/** For a test: how the next billings answer. */
	public static void answerPayments(Answer answer) {
		payment = answer;
	}

	/** For a test: whether the next exit dialogs are confirmed. */
	public static void answerExit(boolean confirm) {
		exitConfirmed = confirm;
	}

	/** For a test: whether the SNS apps take the next requests. */
	public static void answerShares(boolean accept) {
		shareAccepted = accept;
	}

	/** For a test: back to unpaid, exits cancelled, shares taken, no calls. */
	public static void reset() {
		payment = Answer.UNPAID;
		exitConfirmed = false;
		shareAccepted = true;
		calls.clear();
	}

	public static Answer payment() {
		return payment;
	}

	public static boolean exitConfirmed() {
		return exitConfirmed;
	}

	public static boolean shareAccepted() {
		return shareAccepted;
	}

	/** Notes a call an SDK got, e.g. "cmgame.doBilling 001". */
	public static synchronized void record(String call) {
		calls.add(call);
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}
}
