package com.amazon.dcp.framework;

import android.util.Log;

import com.google.inject.Inject;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.roboguice.inject.ContextSingleton;

import java.security.Security;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

/**
 * Logging class for DCP android components. It also have the ability to filter PII from appearing in release builds.
 * <p>
 * The most important thing to be aware of when using this class is that strings passed to any of the logging methods
 * will be formated via {@link String#format(String, Object...)} whenever format arguments are given.
 *
 */
public class DCPLog {
  private enum LogLevel {
    ASSERT(Log.ASSERT),
    ERROR(Log.ERROR),
    WARN(Log.WARN),
    INFO(Log.INFO),
    DEBUG(Log.DEBUG),
    VERBOSE(Log.VERBOSE);

    private final int mLevel;

    private LogLevel(int level) {
      mLevel = level;
    }

    public int getLevel() {
      return mLevel;
    }
  }

  /**
   * Flag to when passed to a logging function will print a stack trace along with the msg passed to the logging
   * function. This can be |-ed together with other flags.
   * <p>
   * Example usage: <br>
   * <code>log.v(DCPLog.PRINT_STACK_TRACE, "msg");</code>
   */
  public static final int PRINT_STACK_TRACE = 1 << 0;

  /**
   * Flag that indicates that the message contains PII. Will be printed in debug builds, but not in
   * live builds. This can be |-ed together with other flags.
   * <p>
   * Example usage: <br>
   * <code>log.v(DCPLog.PII, "msg");</code>
   */
  public static final int PII = 1 << 1;

  /**
   * Flag that will prevent log truncation by logging each line of the message separately. This can be |-ed together
   * with other flags.
   * <p>
   * Example usage: <br>
   * <code>log.v(DCPLog.DISABLE_TRUNCATION, "msg");</code>
   */
  public static final int DISABLE_TRUNCATION = 1 << 2;

  @Inject
  private Printer mPrinter;

  @Inject
  private Config mConfig;

  @Inject
  private DeviceInfo mDeviceInfo;

  /**
   * Log a verbose message
   *
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.v
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int v(final String msg, final Object... args) {
    return log(Log.VERBOSE, 0, null, msg, args);
  }

  /**
   * Log a verbose message
   *
   * @param tr An exception to log
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.v
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int v(final Throwable tr, final String msg, final Object... args) {
    return log(Log.VERBOSE, 0, tr, msg, args);
  }

  /**
   * Log a verbose message
   *
   * @param flags added options for logging. See above static flags.
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.v
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int v(final int flags, final String msg, final Object... args) {
    return log(Log.VERBOSE, flags, null, msg, args);
  }

  /**
   * Log a debug message
   *
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.d
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int d(final String msg, final Object... args) {
    return log(Log.DEBUG, 0, null, msg, args);
  }

  /**
   * Log a debug message
   *
   * @param tr An exception to log
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.d
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int d(final Throwable tr, final String msg, final Object... args) {
    return log(Log.DEBUG, 0, tr, msg, args);
  }

  /**
   * Log a debug message
   *
   * @param flags added options for logging. See above static flags.
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.d
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int d(final int flags, final String msg, final Object... args) {
    return log(Log.DEBUG, flags, null, msg, args);
  }

  /**
   * Log an info message
   *
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.i
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int i(final String msg, final Object... args) {
    return log(Log.INFO, 0, null, msg, args);
  }

  /**
   * Log an info message
   *
   * @param tr An exception to log
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.i
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int i(final Throwable tr, final String msg, final Object... args) {
    return log(Log.INFO, 0, tr, msg, args);
  }

  /**
   * Log an info message
   *
   * @param flags added options for logging. See above static flags.
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.i
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int i(final int flags, final String msg, final Object... args) {
    return log(Log.INFO, flags, null, msg, args);
  }

  /**
   * Log a warn message
   *
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.w
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int w(final String msg, final Object... args) {
    return log(Log.WARN, 0, null, msg, args);
  }

  /**
   * Log a warn message
   *
   * @param tr An exception to log
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.w
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int w(final Throwable tr, final String msg, final Object... args) {
    return log(Log.WARN, 0, tr, msg, args);
  }

  /**
   * Log a warn message
   *
   * @param flags added options for logging. See above static flags.
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.w
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int w(final int flags, final String msg, final Object... args) {
    return log(Log.WARN, flags, null, msg, args);
  }

  /**
   * Log an error message
   *
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.e
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int e(final String msg, final Object... args) {
    return log(Log.ERROR, 0, null, msg, args);
  }

  /**
   * Log an error message
   *
   * @param tr An exception to log
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.e
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int e(final Throwable tr, final String msg, final Object... args) {
    return log(Log.ERROR, 0, tr, msg, args);
  }

  /**
   * Log an error message
   *
   * @param flags added options for logging. See above static flags.
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.e
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int e(final int flags, final String msg, final Object... args) {
    return log(Log.ERROR, flags, null, msg, args);
  }

  /**
   * Log a 'what a terrible failure' message
   *
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.wtf
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int wtf(final String msg, final Object... args) {
    return log(Log.ASSERT, 0, null, msg, args);
  }

  /**
   * Log a 'what a terrible failure' message
   *
   * @param tr An exception to log
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.wtf
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int wtf(final Throwable tr, final String msg, final Object... args) {
    return log(Log.ASSERT, 0, tr, msg, args);
  }

  /**
   * Log a 'what a terrible failure' message
   *
   * @param flags added options for logging. See above static flags.
   * @param msg message to log
   * @param args format arguments to apply to {@code msg} via String.format
   * @return #see android.util.Log.wtf
   * @throws java.util.IllegalFormatException if msg does not contain valid format specifiers.
   */
  public int wtf(final int flags, final String msg, final Object... args) {
    return log(Log.ASSERT, flags, null, msg, args);
  }

  protected int log(final int logLevel, final int flags, final Throwable tr, final String msg, final Object... args) {
    if (!mConfig.shouldLog(logLevel)) {
      return 0;
    }

    if ((flags & PII) == PII && mDeviceInfo.getBuildType().isReleaseBuild()) {
      return 0;
    }

    return mPrinter.print(logLevel, flags, tr, msg, args);
  }

  /**
   * Add tags to distinguish this object from others when logging to Logcat
   * @param tag The tag to push
   *
   * @see #popTag(String)
   * @see #runWithTag(String, Runnable)
   */
  public void pushTag(String tag) {
    mConfig.pushTag(tag);
  }

  /**
   * Remove the tag pushed by {@link #pushTag(String)}
   * @param tag The tag to remove
   *
   * @see #pushTag(String)
   * @see #runWithTag(String, Runnable)
   */
  public void popTag(String tag) {
    mConfig.popTag(tag);
  }

  /**
   * Add tags to distinguish this object from others when logging to Logcat and remove them when finished.
   * @param tag The tag
   * @param runnable The runnable to run with this tag
   *
   * @see #pushTag(String)
   * @see #popTag(String)
   */
  public void runWithTag(String tag, Runnable runnable) {
    mConfig.runWithTag(tag, runnable);
  }

  /**
   * Add tags to distinguish this object from others when logging to Logcat. This tag will only show up for this
   * thread and only until {@link #popThreadLocalTag(String)} is called.
   * @param tag The tag
   *
   * @see #popThreadLocalTag(String)
   * @see #runWithThreadLocalTag(String, Runnable)
   */
  public void pushThreadLocalTag(String tag) {
    mConfig.pushThreadLocalTag(tag);
  }

  /**
   * Remove the thread-local tag pushed by {@link #pushThreadLocalTag(String)}
   * @param tag The tag to remove
   *
   * @see #pushThreadLocalTag(String)
   * @see #runWithThreadLocalTag(String, Runnable)
   */
  public void popThreadLocalTag(String tag) {
    mConfig.popThreadLocalTag(tag);
  }

  /**
   * Add tags to distinguish this object from others when logging to Logcat and remove them when finished.
   * This tag will only show up for this thread and only while the runnable is running.
   * @param tag The tag
   * @param runnable The runnable to run with this tag
   *
   * @see #pushThreadLocalTag(String)
   * @see #popThreadLocalTag(String)
   */
  public void runWithThreadLocalTag(String tag, Runnable runnable) {
    mConfig.runWithThreadLocalTag(tag, runnable);
  }

  /**
   * Formats log messages with their tags and metadata and writes them to Logcat.
   */
  @ContextSingleton
  public static class Printer {
    @Inject
    private Config mConfig;

    public int print(int logLevel, int flags, Throwable tr, String msg, Object... args) {
      final String logMetadata;
      final String mainTag;
      final String formattedMsg = formatMessage(msg, args);
      synchronized (mConfig) {
        logMetadata = formatLogMetadata(flags, tr, formattedMsg);
        mainTag = mConfig.getMainTag();
      }
      return println(logLevel, flags, mainTag, logMetadata);
    }

    protected int println(final int logLevel, final int flags, final String tag, final String msg,
                          final Object... args) {
      final String formattedMsg = formatMessage(msg, args);
      return ((flags & DCPLog.DISABLE_TRUNCATION) == DCPLog.DISABLE_TRUNCATION)
             ? sendInMultipleMessage(logLevel, tag, formattedMsg)
             : Log.println(logLevel, tag, formattedMsg);
    }

    private int sendInMultipleMessage(final int logLevel, final String tag, final String formattedMsg) {
      int length = 0;
      final String[] lines = StringUtils.splitLines(formattedMsg);
      for (final String line : lines) {
        length += Log.println(logLevel, tag, line);
      }
      return length;
    }

    private String formatMessage(final String msg, final Object... args) {
      return args.length != 0 ? String.format(msg, args) : msg;
    }

    private String formatLogMetadata(final int flags, final Throwable tr, final String msg) {
      String subtagString = mConfig.getSubtagString();
      String stackTrace = "";
      String throwableMessage = "";

      if ((flags & DCPLog.PII) == DCPLog.PII) {
        subtagString += "[PII: stripped in release builds]";
      }

      if ((flags & DCPLog.PRINT_STACK_TRACE) == DCPLog.PRINT_STACK_TRACE) {
        stackTrace = getStackTrace();
      }

      if (tr != null) {
        throwableMessage = "\n" + Log.getStackTraceString(tr);
      }

      return String.format(
          "%s%s%s%s",
          subtagString,
          msg,
          stackTrace,
          throwableMessage);
    }

    private String getStackTrace() {
      final StringBuilder builder = new StringBuilder();
      final StackTraceElement[] elements = Thread.currentThread().getStackTrace();

      // ignore the trace of the logging statement
      for (int i = 5; i < elements.length; i++) {
        builder.append('\n').append(elements[i].toString());
      }
      return builder.toString();
    }
  }


  /**
   * The {@link Printer} queries this class to decide what logs to print and how formatted.
   */
  @ContextSingleton
  public static class Config {
    private final Stack<String> mTags = new Stack<String>();
    private final ThreadLocal<Stack<String>> mThreadLocalTags = new ThreadLocal<Stack<String>>() {
      @Override
      protected Stack<String> initialValue() {
        return new Stack<String>();
      }
    };

    private ThreadLocal<String> mSubtagString = new ThreadLocal<String>() {
      @Override
      protected String initialValue() { return null; }
    };

    private int mLogLevel = Log.INFO;

    public void pushTag(final String tag) {
      synchronized(this) {
        pushTag(tag, mTags);
      }
    }

    public void popTag(final String tag) {
      synchronized(this) {
        popTag(tag, mTags);
      }
    }

    public void runWithTag(final String tag, final Runnable runnable) {
      pushTag(tag);
      try {
        runnable.run();
      } finally {
        popTag(tag);
      }
    }

    public void pushThreadLocalTag(final String tag) {
      synchronized(this) {
        pushTag(tag, mThreadLocalTags.get());
      }
    }

    public void popThreadLocalTag(final String tag) {
      synchronized(this) {
        popTag(tag, mThreadLocalTags.get());
      }
    }

    public void runWithThreadLocalTag(final String tag, final Runnable runnable) {
      pushThreadLocalTag(tag);
      try {
        runnable.run();
      } finally {
        popThreadLocalTag(tag);
      }
    }

    private void pushTag(String tag, Stack<String> tags) {
      tags.push(tag);
      computeMembers();
    }

    private void popTag(String tag, Stack<String> tags) {
      if (!tag.equals(tags.peek())) {
        throw new IllegalStateException();
      }
      tags.pop();
      computeMembers();
    }

    public boolean shouldLog(final int logLevel) {
      return logLevel >= mLogLevel;
    }

    public String getMainTag() {
      return mTags.empty() ? "DCP" : mTags.get(0);
    }

    public String getSubtagString() {
      String retVal = mSubtagString.get();
      if (retVal == null) {
        computeSubtagString();
        retVal = mSubtagString.get();
      }
      return retVal;
    }

    private void computeMembers() {
        // drop every thread's cached subtags, since the shared tags may have changed
        mSubtagString = new ThreadLocal<String>();
        computeSubtagString();
        computeLogLevel();
    }

    private void computeSubtagString() {
      final Set<String> addedTags = new HashSet<String>();
      final StringBuilder builder = new StringBuilder();
      addTags(mTags, builder, addedTags);
      addTags(mThreadLocalTags.get(), builder, addedTags);
      mSubtagString.set(builder.toString());
    }

    private void addTags(final List<String> tags, final StringBuilder builder, final Set<String> alreadyAdded) {
        for (final String tag : tags) {
          if (alreadyAdded.add(tag)) {
            builder.append('[').append(tag).append(']');
          }
        }
    }

    private void computeLogLevel() {
      final String logLevelKey = getLogLevelKey();
      final String logLevel = SettingsCache.getInstance().getValue(logLevelKey, LogLevel.INFO.toString());
      final String securityLevel = Security.getProperty(logLevelKey);
      mLogLevel = stringToLogLevel((securityLevel == null) ? logLevel : securityLevel);
    }

    private String getLogLevelKey() {
      return String.format("log.%s", getMainTag());
    }

    private static int stringToLogLevel(final String string) {
      try {
        return Enum.valueOf(LogLevel.class, string.toUpperCase(Locale.US)).getLevel();
      } catch (IllegalArgumentException e) {
        return LogLevel.INFO.getLevel();
      }
    }
  }
}
