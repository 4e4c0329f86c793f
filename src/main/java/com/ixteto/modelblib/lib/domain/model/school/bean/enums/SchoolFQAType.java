/*
 * Enumerates the two school help kinds, TOPICS and GUIDE, with no extra data.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean.enums;

public enum SchoolFQAType {
    TOPICS, GUIDE;
}
