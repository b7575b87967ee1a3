/*
 * Empty instrumentation test case that only targets the Application class.
 */
package com.ecloud.pulltozoomview;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
