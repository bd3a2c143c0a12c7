package com.telmelia.mkc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Test helper: starts screens as the app does and reads what they show. */
public final class Screens {
    private Screens() {
    }

    /** The manifest's launcher activity, then the screen it opens. */
    public static Activity firstScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return activity.isFinishing() ? next(activity) : activity;
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Activity start(Class<? extends Activity> screen) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen that from started last, running; fails when it started none. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(intent);
    }

    /**
     * Opens the screen with the app's requests held unanswered, does what the user does there, and
     * once it has sent that many requests leaves it; then the requests fail.
     */
    public static void leaveBeforeAnswers(Intent intent, int requests, Consumer<Activity> use) throws Exception {
        StubApi.start();
        try (StubApi.Held server = StubApi.held()) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            use.accept(controller.get());
            StubApi.await(() -> server.taken() >= requests);
            controller.pause().stop().destroy();
            server.drop();
            StubApi.settle();
        }
    }

    /** Taps the row at position of the RecyclerView. */
    public static void tap(Activity screen, int list, int position) {
        ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The preferences TeacherLoginActivity saves for a logged-in teacher. */
    public static void login(String teacherId, String teacherName, String userRole) {
        RuntimeEnvironment.getApplication().getSharedPreferences("teacher_details", Context.MODE_PRIVATE).edit()
                .putString("teacherId", teacherId).putString("teacherName", teacherName)
                .putString("teacherImg", "teacher" + teacherId + ".png").putString("user_role", userRole)
                .putString("is_login", "true").putString("collage_api", "dtsc").commit();
    }

    /** Live Volley network threads: each request queue starts its own. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
