/*
 * Parses a JSON settings response with Jackson into a map from namespace to key/value map, read
 * from the top-level settings field. Null or empty input throws IllegalArgumentException and
 * malformed JSON becomes a SettingsException. On any failure the given metric event loses its
 * overrides counter and gains a parse-exception counter before the error is rethrown; on success
 * it records the response length as a size counter.
 */
package com.amazon.device.settings;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.dcp.framework.Checks;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SettingsResponseParser {

  private static class SettingsResponse {

    public HashMap<String, HashMap<String, String>> settings;
  }

  static final String SETTINGS_KEY = "settings";

  /**
   * Set at the start of every parse so cleanUpAfterException updates the event passed to the call
   * that failed.
   */
  private MetricEvent mMetricEvent;

  public Map<String, Map<String, String>> parseSettings(String response,
      MetricEvent metricEvent) throws SettingsException {
    mMetricEvent = metricEvent;

    Map<String, Map<String, String>> settingMap = Collections.emptyMap();

    try {
      try {
        checkForNullResponse(response);
        checkForEmptyResponse(response);
        metricEvent.addCounter("counterSettingsSizeBytes", response.length());
        settingMap = getSettingsNamespaceMap(response);
      } catch (IOException e) {
        throw new SettingsException("Response is malformed", e);
      }
    } catch (Throwable e) {
      cleanUpAfterException();
      // Precise rethrow: only SettingsException or unchecked exceptions can reach here, so the
      // method declares nothing broader.
      throw e;
    }
    return settingMap;
  }

  private void checkForNullResponse(String response) {
    Checks.checkNotNull(response, IllegalArgumentException.class, "Response is null", new Object[0]);
  }

  private void checkForEmptyResponse(String response) {
    Checks.checkNotEmpty(response, IllegalArgumentException.class, "Response is empty", new Object[0]);
  }

  private Map<String, Map<String, String>> getSettingsNamespaceMap(String response)
      throws SettingsException, IOException {
    ObjectMapper mapper = new ObjectMapper();
    SettingsResponse settingsResponse =
        mapper.readValue(response, SettingsResponse.class);
    // The outer map is copied into a new HashMap, while the inner per-namespace maps are the ones
    // Jackson built.
    return new HashMap<String, Map<String, String>>(settingsResponse.settings);
  }


  private void cleanUpAfterException() {
    mMetricEvent.removeCounter("counterSettingsOverrides");
    mMetricEvent.addCounter("counterParseSettingsException", 1);
  }
}
