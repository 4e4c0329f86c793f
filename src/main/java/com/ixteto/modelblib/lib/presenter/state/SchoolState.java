/*
 * Declares the state a school-content screen reads and writes: the selected product type and item
 * type, four content lists (videos, hot FAQ groups, instructions and new-guide items), a file type
 * and an FAQ type, each with a getter and setter, plus resetData. Only the contract is defined
 * here; storage and reset behaviour belong to implementations.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolFQAType;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;

import java.util.List;

public interface SchoolState {
    void resetData();

    IxtetoProductType getProductType();

    /**
     * This is the only setter that returns a value; the interface leaves the meaning of that
     * boolean to implementations.
     */
    boolean setProductType(IxtetoProductType pt);

    SchoolItemType getSchoolItemType();

    void setSchoolItemType(SchoolItemType itemType);

    List<SchoolVideo> getSchoolVideos();

    void setSchoolVideos(List<SchoolVideo> list);

    List<HotFaqTypeItem> getSchoolHotFQAs();

    void setSchoolHotFQAs(List<HotFaqTypeItem> list);

    List<DownStateSchoolCommon> getSchoolInstructions();

    void setSchoolInstructions(List<DownStateSchoolCommon> list);

    List<NewGuideItem> getSchoolNewGuides();

    void setSchoolNewGuides(List<NewGuideItem> list);

    String getFileType();

    void setFileType(String fileType);

    SchoolFQAType getFQAType();

    void setFQAType(SchoolFQAType type);
}
