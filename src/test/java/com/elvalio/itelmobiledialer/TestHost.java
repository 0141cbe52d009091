package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.stubs.PhoneContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

// The host's part under Robolectric: the contacts provider stand-in, the root
// activity, and the tab children built with the root as their parent.
public final class TestHost {

	public static RootActivity root() {
		// LocalBroadcastManager keeps one instance per process; Robolectric makes a new application per test
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		return Robolectric.buildActivity(RootActivity.class).setup().get();
	}

	public static <T extends Activity> T child(Class<T> cls, RootActivity root) {
		// The default intent names only the class and carries no extras.
		return child(cls, root, new Intent(root, cls));
	}

	public static <T extends Activity> T child(Class<T> cls, RootActivity root, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// The parent is set on the shadow before setup(), so onCreate already sees the root
		// through getParent().
		shadowOf(controller.get()).setParent(root);
		return controller.setup().get();
	}

	public static void waitFor(BooleanSupplier condition) {
		// The limit is 100 rounds with a 50 ms sleep each, about 5 s in all, which the failure
		// message states.
		for (int i = 0; i < 100; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle and check follow the final sleep, so a condition that becomes true during
		// that sleep still passes.
		idle();
		assertTrue("condition not met within 5 s", condition.getAsBoolean());
	}

	public static void idle() {
		// Runs the tasks already due on the main looper. Delayed tasks are not advanced.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
