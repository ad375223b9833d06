package ir.ac.rentatro.ticket.utils;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ir.ac.rentatro.ticket.view.TicketApp;

/**
 * Static wrappers that resolve ids against the application context, not an activity, so no
 * activity theme applies. Deprecation is suppressed because getDrawable and getColorStateList are
 * called without a theme.
 */
@SuppressWarnings({"deprecation"})
public class Resources {
    public static int color(int id) {
        return ContextCompat.getColor(TicketApp.context, id);
    }

    public static String string(@StringRes int id) {
        return TicketApp.context.getResources().getString(id);
    }

    public static String[] stringArray(@ArrayRes int id) {
        return TicketApp.context.getResources().getStringArray(id);
    }

    public static Drawable drawable(@DrawableRes int id) {
        return TicketApp.context.getResources().getDrawable(id);
    }

    public static Animation anim(int id) {
        return AnimationUtils.loadAnimation(TicketApp.context, id);
    }

    public static ColorStateList colorList(@ColorRes int id) {
        return TicketApp.context.getResources().getColorStateList(id);
    }

    public static float dimen(int id) {
        return TicketApp.context.getResources().getDimension(id);
    }

    public static Typeface font(int id) {
        return ResourcesCompat.getFont(TicketApp.context, id);
    }

    // The argument goes through dimen(), so it is read as a dimension resource id rather than a
    // raw count. getDimension has already applied the density, so the value is only rounded half
    // up before truncation. For example, 8dp at density 2.0 gives 16.
    public static int dp2px(int dp) {
        return (int) (dimen(dp) + 0.5f);
    }
}
