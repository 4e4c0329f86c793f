/*
 * Empty package-private class that declares no members or constants.
 */
package com.ixteto.modelb.temp;

class AnalyticsConstant {
}
