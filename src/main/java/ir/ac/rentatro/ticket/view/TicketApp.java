/*
 * Application entry point that stores itself in the static context field for code that has no
 * context at hand, and installs a global RxJava error handler.
 */
package ir.ac.rentatro.ticket.view;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class TicketApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // Errors RxJava cannot deliver, such as those raised after a subscription is disposed, are
        // only logged here instead of going to the default handling, which would crash the app.
        // The log uses the message, or toString when the message is null.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Throwable {

                Log.e("RxJavaPlugins", e.getMessage() == null ? e.toString() : e.getMessage());

            }
        });
    }
}
