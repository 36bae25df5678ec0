package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.ui.FragmentHolderActivity;
import com.tormenix.ui.HomeActivity;
import com.tormenix.ui.LoginActivity;
import com.tormenix.utils.PrefUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/**
 * The steps every test takes: the school server's replacement on a free port, sign-in through
 * LoginActivity, screens opened from HomeActivity as a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolAppTest {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0, Path.of("stubs/school-server/seed.json"));
    }

    @After
    public void stopServer() {
        // runs what the clicks posted: ButterKnife's debounced clicks are enabled again from there
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until cond holds: answers arrive from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets a request fail after its screen has closed: the app is pointed at a silent listener;
     * send starts the request, close runs once it is on its way, then the request fails and its
     * answer runs on the main looper.
     */
    protected static void failAfterClosing(Runnable send, Runnable close) throws Exception {
        Socket[] request = new Socket[1];
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            PrefUtils.setBaseUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + silent.getLocalPort() + "/");
            silent.setSoTimeout(10);
            send.run();
            idleUntil(() -> {
                try {
                    request[0] = silent.accept();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
            close.run();
        }
        request[0].close();
        long end = System.currentTimeMillis() + 10_000;
        while (Looper.getMainLooper().getQueue().isIdle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the device's network away (false) or gives it back (true), as NetworkUtils sees it. */
    protected static void setOnline(boolean online) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Swipes to the end of the list offline: the screen says so, and asks for no page. */
    protected static void scrollToTheEndOffline(Activity screen, RecyclerView list) {
        setOnline(false);
        scrollToTheEnd(list);
        assertEquals(screen.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        setOnline(true);
    }

    /**
     * Swipes to the end of the list with the server out of reach (a port nobody listens on), then
     * once more: the page that failed the first time loads, to total rows.
     */
    protected void scrollThroughAFailedPage(Activity screen, RecyclerView list, int total) throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PrefUtils.setBaseUrl(screen, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        scrollToTheEnd(list);
        idleUntil(() -> screen.getString(R.string.not_responding).equals(ShadowToast.getTextOfLatestToast()));
        PrefUtils.setBaseUrl(screen, server.baseUrl());
        scrollToTheEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == total);
    }

    /** Runs the main looper until the screen's loading dialog has closed again. */
    protected static void awaitLoading() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks the item at this position of the list the latest dialog shows. */
    protected static void pickItem(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** Taps the day of a timetable's week strip (R.id.recyclerTime) with this short name, such as "Mon". */
    protected static void tapDay(RecyclerView week, String day) {
        texts(week);
        for (int i = 0; i < week.getChildCount(); i++) {
            if (((TextView) week.getChildAt(i).findViewById(R.id.txtDay)).getText().toString().equals(day)) {
                week.getChildAt(i).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes down to the end of the list, laid out as a screen would show it. */
    protected static void scrollToTheEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        texts(list);
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
    }

    /** Fills in LoginActivity's form with this server and taps "Sign in". */
    protected LoginActivity submitSignIn(String loginId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtServer)).setText(server.baseUrl());
        ((EditText) login.findViewById(R.id.edtLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    /** Signs in and starts the HomeActivity the sign-in opens. */
    protected HomeActivity signIn(String loginId, String password) throws InterruptedException {
        LoginActivity login = submitSignIn(loginId, password);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Forgets the signed-in session, so that another user can sign in. */
    protected static void signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TormeNix.prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Taps the home entry with this title and answers the intent it starts, not started yet. */
    protected static Intent entry(HomeActivity home, String title) {
        ViewGroup entries = home.findViewById(R.id.layoutEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(title)) {
                entries.getChildAt(i).performClick();
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the home entry with this title and starts the screen it opens. */
    protected <T extends Activity> T open(HomeActivity home, String title, Class<T> screen) {
        Intent intent = entry(home, title);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view with this id on a screen and starts the screen it opens. */
    protected static <T extends Activity> T openFrom(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens FragmentHolderActivity with this frag_tag and these extras, as the screens that open it
     * do, and answers the fragment it shows.
     */
    protected static <T extends Fragment> T showFragment(Class<T> type, String tag, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtras(extras).putExtra("TormeNix.intent.extra.frag_tag", tag);
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(holder.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The first EditText under view, such as a dialog's input field; null if none. */
    protected static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the views under root, laid out first as a screen would. */
    protected static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
