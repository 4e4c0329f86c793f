/*
 * Response body for the hot FAQ request: the shared status and msg fields plus the category list
 * that SchCloud unwraps through getFaqs.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.util.List;

public class HotFqaJson extends JsonInfo {
    private List<HotFaqTypeItem> faqs;

    public List<HotFaqTypeItem> getFaqs() {
        return faqs;
    }

    public void setFaqs(List<HotFaqTypeItem> faqs) {
        this.faqs = faqs;
    }

}
