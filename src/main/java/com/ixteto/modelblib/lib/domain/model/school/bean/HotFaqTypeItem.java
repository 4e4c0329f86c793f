/*
 * JSON model for one FAQ category name and the questions listed under it.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.util.List;

public class HotFaqTypeItem {
    public String faqCategory;
    public List<HotFqaItem> questions;
}
