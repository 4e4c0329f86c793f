/*
 * Empty marker type that real-time mission info types extend, such as tracking info.
 */
package com.ixteto.common.mission;

public interface RealTimeInfo {
}
