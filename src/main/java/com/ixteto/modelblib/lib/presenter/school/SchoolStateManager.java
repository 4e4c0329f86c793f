/*
 * Holds the school screen's state in memory behind the SchoolState interface: the chosen product,
 * item type, file type, FAQ type and four content lists. All of these are set and read through
 * plain accessors. Each list is stored as given, not copied. The product type reported to callers
 * comes from the shared ApplicationState, unless that reports UNKNOWN, in which case the locally
 * selected product is used. resetData empties the stored lists in place, so a caller that still
 * holds one of those lists sees it emptied too.
 */
package com.ixteto.modelblib.lib.presenter.school;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolFQAType;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.SchoolState;

import java.util.List;

public class SchoolStateManager implements SchoolState {

    /**
     * Fallback product, returned by getProductType only while ApplicationState reports UNKNOWN.
     */
    private IxtetoProductType selectedProduct = IxtetoProductType.X_STAR;
    private SchoolItemType schoolItemType = SchoolItemType.COMMON;
    /**
     * Initial file type string, returned until setFileType replaces it.
     */
    private String fileType = "7";

    /**
     * The four content lists start null, so their getters return null until the matching setter
     * has been called.
     */
    private List<SchoolVideo> videos;
    private List<DownStateSchoolCommon> instructions;
    private List<HotFaqTypeItem> topicFQAs;
    private List<NewGuideItem> guideFQAs;
    private final ApplicationState applicationState;
    private SchoolFQAType fqaType = SchoolFQAType.GUIDE;
    private boolean initAttach = true;

    public SchoolStateManager(ApplicationState applicationState) {
        this.applicationState = applicationState;
    }

    @Override
    public IxtetoProductType getProductType() {
        // Example: if ApplicationState reports UNKNOWN and setProductType(X) was called, X is
        // returned. Once ApplicationState reports any other type, that type wins and the local
        // selection is ignored.
        return applicationState.getProductType() == IxtetoProductType.UNKNOWN ? selectedProduct : applicationState.getProductType();
    }

    @Override
    public boolean setProductType(IxtetoProductType productType) {
        // Always reports success, but the stored value only takes effect while ApplicationState
        // reports UNKNOWN.
        selectedProduct = productType;
        return true;
    }

    @Override
    public SchoolItemType getSchoolItemType() {
        return schoolItemType;
    }

    @Override
    public void setSchoolItemType(SchoolItemType type) {
        schoolItemType = type;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    @Override
    public void setFileType(String type) {
        fileType = type;
    }

    @Override
    public List<SchoolVideo> getSchoolVideos() {
        return videos;
    }

    @Override
    public void setSchoolVideos(List<SchoolVideo> videoList) {
        videos = videoList;
    }

    @Override
    public List<DownStateSchoolCommon> getSchoolInstructions() {
        return instructions;
    }

    @Override
    public void setSchoolInstructions(List<DownStateSchoolCommon> instructionsList) {
        instructions = instructionsList;
    }

    @Override
    public List<HotFaqTypeItem> getSchoolHotFQAs() {
        return topicFQAs;
    }

    @Override
    public void setSchoolHotFQAs(List<HotFaqTypeItem> hotFQAsList) {
        topicFQAs = hotFQAsList;
    }

    @Override
    public List<NewGuideItem> getSchoolNewGuides() {
        return guideFQAs;
    }

    @Override
    public void setSchoolNewGuides(List<NewGuideItem> newGuidesList) {
        guideFQAs = newGuidesList;
    }


    /**
     * Shares the videos field with getSchoolVideos and setSchoolVideos, so a write through either
     * pair is seen by the other.
     */
    public List<SchoolVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<SchoolVideo> videos) {
        this.videos = videos;
    }

    /**
     * Shares the instructions field with getSchoolInstructions and setSchoolInstructions in the
     * same way.
     */
    public List<DownStateSchoolCommon> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<DownStateSchoolCommon> instructions) {
        this.instructions = instructions;
    }


    /**
     * Calls clear() on each non-null list instead of setting the field to null, so every stored
     * list must support clear(). Null lists are skipped.
     */
    private void resetProductResource() {
        fqaType = SchoolFQAType.GUIDE;
        if (guideFQAs != null)
            guideFQAs.clear();
        if (topicFQAs != null)
            topicFQAs.clear();
        if (instructions != null)
            instructions.clear();
        if (videos != null)
            videos.clear();
    }

    public void setInitAttach(boolean initAttach) {
        this.initAttach = initAttach;
    }

    @Override
    public void setFQAType(SchoolFQAType fqaType) {
        this.fqaType = fqaType;
    }

    @Override
    public SchoolFQAType getFQAType() {
        return fqaType;
    }

    @Override
    public void resetData() {
        // Product resources are reset first, then the item type goes back to COMMON. The selected
        // product and the file type are left as they were.
        resetProductResource();
        setSchoolItemType(SchoolItemType.COMMON);
    }
}
