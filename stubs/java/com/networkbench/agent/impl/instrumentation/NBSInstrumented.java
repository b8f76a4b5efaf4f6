/*
 * Stand-in for the NetworkBench monitoring agent, whose instrumentation calls remain in the app.
 * It records nothing: each member hands on to the plain call it wraps.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
