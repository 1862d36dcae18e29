/*
 * Base service that hands the framework namespace to RoboService on construction.
 */
package com.amazon.dcp.framework;

import com.amazon.roboguice.service.RoboService;

abstract class FrameworkService extends RoboService {

    protected FrameworkService() {
        super(FrameworkGuiceHelper.NAMESPACE);
    }
}
