package com.amazon.dcp.framework;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.widget.RemoteViews;

public final class NotificationWrapper extends Notification {
    public PendingIntentWrapper mFullScreenIntentWrapper;
    public PendingIntentWrapper mContentIntentWrapper;
    public PendingIntentWrapper mDeleteIntentWrapper;

    public interface Builder {
        /**
         * Set the time that the event occurred. Notifications in the panel are sorted by this time.
         */
        Builder setWhen(long when);

        /**
         * Set the small icon to use in the notification layouts. Different classes of devices may
         * return different sizes. See the UX guidelines for more information on how to design these
         * icons. 
         *
         * @param icon A resource ID in the application's package of the drawble to use.
         */
        Builder setSmallIcon(int icon);

        /**
         * Set the small icon to use in the notification layouts. Different classes of devices may
         * return different sizes. See the UX guidelines for more information on how to design these
         * icons. 
         * 
         * @param icon A resource ID in the application's package of the drawble to use.
         * @param level The level to use for the icon.
         *
         * @see android.graphics.drawable.LevelListDrawable
         */
        Builder setSmallIcon(int icon, int level);

        /**
         * Set the title (first row) of the notification, in a standard notification. 
         */
        Builder setContentTitle(CharSequence title);

        /**
         * Set the text (second row) of the notification, in a standard notification.
         */
        Builder setContentText(CharSequence text);

        /**
         * Set the large number at the right-hand side of the notification. This is equivalent to setContentInfo, although it might show the number in a different font size for readability.
         */
        Builder setNumber(int number);

        /**
         * Set the large text at the right-hand side of the notification.
         */
        Builder setContentInfo(CharSequence info);

        /**
         * Set the progress this notification represents.
         */
        Builder setProgress(int max, int progress, boolean indeterminate);

        /**
         * Supply a custom RemoteViews to use instead of the standard one.
         */
        Builder setContent(RemoteViews views);

        /**
         * Set the PendingIntent to send when the notification is clicked. If not set, the
         * notification does not react to clicks.
         */
        Builder setContentIntent(PendingIntentWrapper intent);

        /**
         * Supply a PendingIntent to send when the notification is cleared by the user directly from the
         * notification panel. For example, this intent is sent when the user clicks the "Clear all"
         * button, or the individual "X" buttons on notifications. This intent is not sent when the
         * application cancels the notification directly.
         *
         * @see Builder#setAutoCancel
         */
        Builder setDeleteIntent(PendingIntentWrapper intent);

        /**
         * An intent to launch instead of posting the notification to the status bar.
         *
         * @param intent The pending intent to launch.
         * @param highPriority Passing true will cause this notification to be sent even if other
         *                notifications are suppressed.
         */
        Builder setFullScreenIntent(PendingIntentWrapper intent, boolean highPriority);

        /**
         * Set the text that is shown in the status bar when the notification first arrives.
         */
        Builder setTicker(CharSequence tickerText);

        /**
         * Supply a custom RemoteViews to use instead of the default view for the ticker. The default
         * ticker only supports setting the text, using {@link #setTicker(CharSequence)}. If you want
         * to specify an icon, or multiple TextViews, you'll need to provide the RemoteViews yourself.
         */
        Builder setTicker(CharSequence tickerText, RemoteViews views);

        /**
         * Set the large icon that is shown in the ticker and notification.
         */
        Builder setLargeIcon(Bitmap icon);

        /**
         * Set the sound to play. It will play on the default stream.
         */
        Builder setSound(Uri sound);

        /**
         * Set the sound to play.
         *
         * @param streamType The audio stream type to play the sound on.
         */
        Builder setSound(Uri sound, int streamType);

        /**
         * Set the vibration pattern to use.
         * @see android.os.Vibrator for a discussion of the pattern parameter.
         */
        Builder setVibrate(long[] pattern);

        /**
         * argb - The desired ARGB color.
         * onMs - The number of milliseconds for the LED to be on.
         * offMs - The number of milliseconds for the LED to be off.
         */
        Builder setLights(int argb, int onMs, int offMs);

        /**
         * Set whether this is an "ongoing" notification.<p>
         *
         * Ongoing notifications differ from regular notifications in the following ways:
         * <ul>
         * <li>Ongoing notifications are sorted above the regular notifications in the notification panel.</li>
         * <li>Ongoing notifications cannot be dismissed by the user.</li>
         * <li>Ongoing notifications are not affected by the "Clear all" button.
         * </ul>
         */
        Builder setOngoing(boolean ongoing);

        /**
         * Set this flag if you would only like the sound, vibrate
         * and ticker to be played if the notification is not already showing.
         */
        Builder setOnlyAlertOnce(boolean onlyAlertOnce);

        /**
         * Setting this flag will make it so the notification is automatically
         * canceled when the user clicks it in the panel.  The PendingIntent
         * set with {@link #setDeleteIntent} will be broadcast when the notification
         * is canceled.
         */
        Builder setAutoCancel(boolean autoCancel);

        /**
         * Set the default notification options that will be used.
         * <p>
         * The value should be one or more of the following fields combined with
         * bitwise-or:
         * {@link Notification#DEFAULT_SOUND}, {@link Notification#DEFAULT_VIBRATE}, {@link Notification#DEFAULT_LIGHTS}.
         * <p>
         * For all default values, use {@link Notification#DEFAULT_ALL}.
         */
        Builder setDefaults(int defaults);

        /**
         * Combine all of the options that have been set and return a new Notification object.
         */
        NotificationWrapper getNotification();
    }
    
    /**
     * Creates a builder suited to the platform version.
     *
     * @return the new Builder instance
     */
    public static Builder newBuilder(final Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new BaseBuilder(context);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return new GingerbreadBuilder(context);
        } else {
            return new HoneycombBuilder(context);
        }
    }

    public NotificationWrapper() {}

    /**
     * Private so that callers go through newBuilder(context); the wrappers passed here
     * must match the intents packed in the Parcel.
     */
    private NotificationWrapper(final Parcel p, 
                        final PendingIntentWrapper contentIntent, 
                        final PendingIntentWrapper deleteIntent,
                        final PendingIntentWrapper fullScreenIntent) {
        super(p);
        mContentIntentWrapper = contentIntent;
        mDeleteIntentWrapper = deleteIntent;
        mFullScreenIntentWrapper = fullScreenIntent;
    }

    /**
     * Not supported; use the overload that takes a PendingIntentWrapper.
     * 
     * @param context       The context to use for loading resources.
     * @param contentTitle  The title (first row) of the notification.
     * @param contentText   The text (second row) of the notification.
     * @param contentIntent The intent to fire when the user clicks.
     */
    public void setLatestEventInfo(final Context context, 
                    final CharSequence contentTitle, 
                    final CharSequence contentText, 
                    final PendingIntent contentIntent) {

        throw new UnsupportedOperationException("Use the setLatestEventInfo that takes a PendingIntentWrapper.");
    }

    /**
     * Set some latest event information displayed in the notification.
     *
     * @param context       The context to use for loading resources.
     * @param contentTitle  The title (first row) of the notification.
     * @param contentText   The text (second row) of the notification.
     * @param contentIntent The intent to fire when the user clicks.
     */
    public void setLatestEventInfo(final Context context, 
                    final CharSequence contentTitle, 
                    final CharSequence contentText,
                    final PendingIntentWrapper contentIntent) {
        mContentIntentWrapper = contentIntent;
        PendingIntent  innerContentIntent = null;
        if (contentIntent != null) {
            innerContentIntent = contentIntent.getInner();
        }
        super.setLatestEventInfo(context, contentTitle, contentText, innerContentIntent);

    }
    
    public void setDeletedIntent(final PendingIntentWrapper deletedIntent) {
        super.deleteIntent = deletedIntent.getInner();
        mDeleteIntentWrapper = deletedIntent;
    }
    
    public void setFullScreenIntent(final PendingIntentWrapper fsIntent) {
        super.fullScreenIntent = fsIntent.getInner();
        mFullScreenIntentWrapper = fsIntent;
    }
    
    /**
     * the default builder
     */
    private static class BaseBuilder implements Builder {
        protected NotificationWrapper mInner;
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mText;
        private PendingIntentWrapper mContentIntent;

        public BaseBuilder(final Context context) {
            mInner = new NotificationWrapper();
            mContext = context;
        }

        public Builder setWhen(final long when) {
            mInner.when = when;
            return this;
        }

        public Builder setSmallIcon(final int icon) {
            mInner.icon = icon;
            return this;
        }

        public Builder setSmallIcon(final int icon, final int level) {
            mInner.icon = icon;
            mInner.iconLevel = level;
            return this;
        }

        public Builder setContentTitle(final CharSequence title) {
            mTitle = title;
            return this;
        }
        
        public Builder setContentText(final CharSequence text) {
            mText = text;
            return this;
        }

        public Builder setNumber(final int number) {
            mInner.number = number;
            return this;
        }
        
        public Builder setContentInfo(final CharSequence info) {
            // ignore
            return this;
        }

        public Builder setProgress(final int max, final int progress, final boolean indeterminate) {
            // ignore
            return this;
        }

        public Builder setContent(final RemoteViews views) {
            mInner.contentView = views;
            return this;
        }

        public Builder setContentIntent(final PendingIntentWrapper intent) {
            mContentIntent = intent;
            return this;
        }

        public Builder setDeleteIntent(final PendingIntentWrapper intent) {
            mInner.setDeletedIntent(intent);
            return this;
        }
        
        public Builder setFullScreenIntent(final PendingIntentWrapper intent, final boolean highPriority) {
            // ignore
            return this;
        }
        
        public Builder setTicker(final CharSequence tickerText) {
            mInner.tickerText = tickerText;
            return this;
        }
        
        public Builder setTicker(final CharSequence tickerText, final RemoteViews views) {
            mInner.tickerText = tickerText;
            return this;
        }
        
        public Builder setLargeIcon(final Bitmap icon) {
            // ignore
            return this;
        }

        public Builder setSound(final Uri sound) {
            mInner.sound = sound;
            return this;
        }

        public Builder setSound(final Uri sound, final int streamType) {
            mInner.sound = sound;
            mInner.audioStreamType = streamType;
            return this;
        }

        public Builder setVibrate(final long[] pattern) {
            mInner.vibrate = pattern;
            return this;
        }

        public Builder setLights(final int argb, final int onMs, final int offMs) {
            mInner.ledARGB = argb;
            mInner.ledOnMS = onMs;
            mInner.ledOffMS = offMs;
            return this;
        }

        public Builder setOngoing(final boolean ongoing) {
            setFlagBit(FLAG_ONGOING_EVENT, ongoing);
            return this;
        }

        public Builder setOnlyAlertOnce(final boolean onlyAlertOnce) {
            setFlagBit(FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
            return this;
        }

        public Builder setAutoCancel(final boolean autoCancel) {
            setFlagBit(FLAG_AUTO_CANCEL, autoCancel);
            return this;
        }

        public Builder setDefaults(final int defaults) {
            mInner.defaults = defaults;
            return this;
        }
        
        public NotificationWrapper getNotification() {
            mInner.setLatestEventInfo(mContext, mTitle, mText, mContentIntent);
            return mInner;
        }

        protected final void setFlagBit(final int bit, final boolean value) {
            if (value) {
                mInner.flags |= bit;
            } else {
                mInner.flags &= ~bit;
            }
        }
    }

    /**
     * Gingerbread builder.
     */
    private static final class GingerbreadBuilder extends BaseBuilder {
        public GingerbreadBuilder(final Context context) {
            super(context);
        }

        public Builder setFullScreenIntent(final PendingIntentWrapper intent, final boolean highPriority) {
            mInner.setFullScreenIntent(intent);
            return this;
        }
    }
    
    /**
     * Honeycomb builder.
     */
    private static final class HoneycombBuilder implements Builder {
        private final Notification.Builder mInner;
        private PendingIntentWrapper mContentIntentWrapper;
        private PendingIntentWrapper mDeleteIntentWrapper;
        private PendingIntentWrapper mFullScreenIntentWrapper;

        public HoneycombBuilder(final Context context) {
            mInner = new Notification.Builder(context);
        }

        public Builder setWhen(final long when) {
            mInner.setWhen(when);
            return this;
        }

        public Builder setSmallIcon(final int icon) {
            mInner.setSmallIcon(icon);
            return this;
        }

        public Builder setSmallIcon(final int icon, final int level) {
            mInner.setSmallIcon(icon, level);
            return this;
        }

        public Builder setContentTitle(final CharSequence title) {
            mInner.setContentTitle(title);
            return this;
        }

        public Builder setContentText(final CharSequence text) {
            mInner.setContentText(text);
            return this;
        }

        public Builder setNumber(final int number) {
            mInner.setNumber(number);
            return this;
        }

        public Builder setContentInfo(final CharSequence info) {
            mInner.setContentInfo(info);
            return this;
        }

        public Builder setProgress(final int max, final int progress, final boolean indeterminate) {
            mInner.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setContent(final RemoteViews views) {
            mInner.setContent(views);
            return this;
        }

        public Builder setContentIntent(final PendingIntentWrapper intent) {
            mInner.setContentIntent(intent.getInner());
            mContentIntentWrapper = intent;
            return this;
        }

        public Builder setDeleteIntent(final PendingIntentWrapper intent) {
            mInner.setDeleteIntent(intent.getInner());
            mDeleteIntentWrapper = intent;
            return this;
        }

        public Builder setFullScreenIntent(final PendingIntentWrapper intent, final boolean highPriority) {
            mInner.setFullScreenIntent(intent.getInner(), highPriority);
            mFullScreenIntentWrapper = intent;
            return this;
        }
        
        
        public Builder setTicker(final CharSequence tickerText) {
            mInner.setTicker(tickerText);
            return this;
        }

        public Builder setTicker(final CharSequence tickerText, final RemoteViews views) {
            mInner.setTicker(tickerText, views);
            return this;
        }

        public Builder setLargeIcon(final Bitmap icon) {
            mInner.setLargeIcon(icon);
            return this;
        }
        
        public Builder setSound(final Uri sound) {
            mInner.setSound(sound);
            return this;
        }

        public Builder setSound(final Uri sound, final int streamType) {
            mInner.setSound(sound, streamType);
            return this;
        }

        public Builder setVibrate(final long[] pattern) {
            mInner.setVibrate(pattern);
            return this;
        }

        public Builder setLights(final int argb, final int onMs, final int offMs) {
            mInner.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder setOngoing(final boolean ongoing) {
            mInner.setOngoing(ongoing);
            return this;
        }
        
        public Builder setOnlyAlertOnce(final boolean onlyAlertOnce) {
            mInner.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setAutoCancel(final boolean autoCancel) {
            mInner.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setDefaults(final int defaults) {
            mInner.setDefaults(defaults);
            return this;
        }
        
        public NotificationWrapper getNotification() {
            Notification notif = mInner.getNotification();
            Parcel p = Parcel.obtain();
            notif.writeToParcel(p, 0);
            p.setDataPosition(0);
            NotificationWrapper wrapper =
                new NotificationWrapper(p, mContentIntentWrapper, mDeleteIntentWrapper, mFullScreenIntentWrapper);
            p.recycle();
            return wrapper;
        }
    }
}
