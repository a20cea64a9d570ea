/*
 * Shared helpers for the Robolectric tests. start must run in every setUp: it creates one
 * ApiStandIn for the whole JVM and puts its URL in the weldarel.base_url system property. It also
 * clears the MySharedPref singleton. waitFor, and snackbar and loaded built on it, poll in a loop
 * that idles the main looper, because replies arrive over real sockets. row, text and shown then
 * read views once the screen has settled.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the API stand-in once for the whole suite on a free loopback port and points
 * the app at it, and waits, bounded, for replies while idling the main looper.
 */
public final class StandIn {

    /**
     * Static, so the one server outlives each test class; whileDown replaces it.
     */
    static ApiStandIn server;

    private StandIn() {
    }

    /** Starts the stand-in if it is not running, and gives the app a fresh preferences file. */
    public static ApiStandIn start() {
        try {
            // Port 0 lets the OS choose a free port. The property is set only at first start,
            // which works because whileDown restarts on the same port.
            if (server == null) {
                server = new ApiStandIn(0, Paths.get("stubs"));
                System.setProperty("weldarel.base_url", server.baseUrl());
            }
            // MySharedPref keeps the first context it is given: each test has its own.
            Field instance = MySharedPref.class.getDeclaredField("mySharedPref");
            instance.setAccessible(true);
            // A null target because the field is static; clearing it drops the instance held from
            // an earlier test.
            instance.set(null, null);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs action while the stand-in is down, then starts it again on the same port. */
    public static void whileDown(Runnable action) throws IOException {
        // The port is read before stop, so the restarted server answers at the URL already in the
        // property.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            action.run();
        } finally {
            // In finally, so a failing assertion inside action still leaves a running server for
            // later tests; if the restart also throws, its exception replaces the assertion's.
            server = new ApiStandIn(port, Paths.get("stubs"));
        }
    }

    /** Stores a login as LoginActivity does, for the member with this id, mobile and role. */
    public static void storeLogin(String id, String mobile, String role, String name) {
        MySharedPref pref = MySharedPref.getInstance(RuntimeEnvironment.getApplication());
        pref.WriteDataIntoPref(Constant.PREF_MOBILE, mobile);
        pref.WriteDataIntoPref(Constant.PREF_USER_ROLE, role);
        // device_id true matches what ApiStandIn's login reply gives a member logging in from the
        // bound device.
        pref.WriteDataIntoPref(Constant.PREF_LOGIN_DETAIL, "{\"id\":\"" + id + "\",\"member_name\":\"" + name
                + "\",\"designation_hin\":\"सदस्य\",\"member_father_name\":\"श्री प्रसाद\",\"device_id\":true}");
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // A wall-clock deadline, because idling the looper does not advance real time and the
        // reply needs real time to arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling comes first so callbacks already posted run before done is checked; a
            // condition that already holds returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within ten seconds");
            }
            // Polls every 20 ms; on interrupt the flag is restored and waitFor returns without
            // checking done again.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits for a snackbar on the activity and returns its text. */
    public static String snackbar(Activity activity) {
        waitFor(() -> snackbarView(activity) != null);
        return snackbarView(activity).getText().toString();
    }

    private static TextView snackbarView(Activity activity) {
        // Found by the design library's snackbar_text id anywhere under the decor view.
        return activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Whether the window takes touches, that is, no request holds it. */
    public static boolean touchable(Activity activity) {
        // Tests only the FLAG_NOT_TOUCHABLE bit and ignores all other flags; for example, flags
        // holding 0x10 give false.
        return (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /** The item view at position of a list, laid out as on a screen. */
    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 5000 pixels makes view holders exist, and the tall
        // height keeps every row of these short lists bound. A position that was not laid out
        // gives a null holder, and itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list has an adapter with count items. */
    public static RecyclerView loaded(RecyclerView list, int count) {
        // The count must match exactly; a list that fills with more or fewer rows times out after
        // ten seconds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown; the visibility of parent views is not
        // checked.
        return view.getVisibility() == View.VISIBLE;
    }
}
