/*
 * Checks that ConnectionLogger reports one state metric per connection even when completion is
 * logged twice. The logger is built through reflection, and its log, system and metrics-collector
 * fields are replaced. Log output is thereby discarded, and each state map passed to
 * incrementStateMetricCounter is captured in a list. The test makes the calls in order from
 * attempt to completion, then expects a single captured map whose response_code is "200".
 */
package com.amazon.dcp.framework.iuc;

import static org.junit.Assert.assertEquals;

import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.SystemWrapper;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConnectionLoggerTest {

    @Test
    public void repeatedCompletionIsLoggedOnce() throws Exception {
        ConnectionParameters parameters = new ConnectionParameters();
        parameters.setUrl(new URL("http://localhost/call"));
        parameters.setMetricName("call");
        final List<Map<String, String>> metrics = new ArrayList<Map<String, String>>();
        // callConstructor invokes, by reflection, the constructor that takes ConnectionParameters,
        // passing the URL and metric name set above.
        ConnectionLogger logger = ReflectionHelpers.callConstructor(ConnectionLogger.class,
                ClassParameter.from(ConnectionParameters.class, parameters));
        // Only i and w are overridden, and both return 0, so the logger's messages go nowhere.
        ReflectionHelpers.setField(logger, "mLog", new DCPLog() {
            @Override
            public int i(String msg, Object... args) {
                return 0;
            }

            @Override
            public int w(String msg, Object... args) {
                return 0;
            }
        });
        ReflectionHelpers.setField(logger, "mSystem", new SystemWrapper());
        // Counter and timer calls are ignored; only state maps are kept, because the test counts
        // completions by them.
        ReflectionHelpers.setField(logger, "mCollector", new MetricsCollector() {
            public void incrementMetricCounter(MetricIdentifier id, Map<String, Integer> counters) { }
            public void incrementStateMetricCounter(MetricIdentifier id, Map<String, String> states) {
                metrics.add(states);
            }
            public void recordMetricTimerEvent(MetricIdentifier id, String timer, long elapsedTimeMs) { }
        });

        logger.logConnectionAttempt("GET");
        logger.logConnectionMade();
        logger.logUploadComplete();
        logger.logResponseReceived(200, "OK");
        logger.logDownloadComplete();
        logger.logConnectionComplete();
        // This repeated completion must not add a second state map.
        logger.logConnectionComplete();

        assertEquals(1, metrics.size());
        assertEquals("200", metrics.get(0).get("response_code"));
    }
}
